package com.dorvenex.xpress.paybill.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.paybill.bank.service.util.CommonHelper;

import org.json.JSONObject;

/**
 * Turns a bank HTTP reply into the channel response JSON; success replies must parse as a JSON
 * object.
 */
public class PaybillBillerResponseBuild implements FcmbCommonErrorMsg {
	

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse) {
		try {
			// Only 200 to 205 count as success; any other code, including 206 or 3xx, takes the
			// failure path.
			if(responseCode==200||responseCode==201||responseCode==202||responseCode==203||responseCode==204||responseCode==205) {
				JSONObject jsonObj=new JSONObject(response.toString());
				System.out.println("Transction got sucess with sucess http repcode response code"+jresponse);
				// The result is not reassigned, so success data reaches the caller only through
				// changes made to the passed-in jresponse.
				buildSucessRespJson(jresponse,jsonObj);
			}
			else {
				// On failure the bank body replaces the caller's object, so the status fields are
				// written into the bank's own JSON.
				jresponse=new JSONObject(response.toString());
				System.out.println("Transction failed with failed http repcode response code");
				buildFailRespJson(jresponse);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// Reached when the body is not valid JSON, for example an empty reply; this reports
			// code 1007.
			jresponse=CommonHelper.buildResponseJson("01","Something Went wrong.Please try again later","Bank Service having issue.","1007",jresponse);

		}


		return jresponse;
	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson,JSONObject jsonObj) {
		String respCode="00";
		String message="SUCCESS";
		
		try {
			repsJson=CommonHelper.buildResponseJson("00",message,message,respCode,repsJson);
			// The raw bank object is nested under "bankresp" rather than merged into the top
			// level.
			repsJson.put("bankresp", jsonObj);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}

	public static JSONObject buildFailRespJson(JSONObject repsJson) {
		String message="Something Went wrong.Please try again later";
		try {
			repsJson=CommonHelper.buildResponseJson("01","Something Went wrong.Please try again later","Service Fail","1009",repsJson);
		
			// The generic message is replaced only when the bank body carries an "error" key.
			if(repsJson.has("error")) {
				message=repsJson.has("message")?repsJson.getString("message"):"Service Fail";
				repsJson=CommonHelper.buildResponseJson("01",message,message,"1009",repsJson);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}


}
