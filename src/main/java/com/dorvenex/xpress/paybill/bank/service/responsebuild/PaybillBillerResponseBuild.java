/*
 * Turns a biller-lookup HTTP reply into the channel response JSON. buildResponse treats statuses
 * 200 to 205 as success. On success it parses the body as one JSON object and passes it to
 * buildSucessRespJson, which writes the success code and message through CommonHelper and nests
 * the bank body under "bankresp". Any other status sends the parsed body to buildFailRespJson, and
 * any exception falls back to the generic bank-service error.
 */
package com.dorvenex.xpress.paybill.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.paybill.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class PaybillBillerResponseBuild implements FcmbCommonErrorMsg {
	

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse) {
		try {
			// Only these six statuses count as success, so 206 or any 3xx reply takes the failure
			// branch.
			if(responseCode==200||responseCode==201||responseCode==202||responseCode==203||responseCode==204||responseCode==205) {
				// An empty body, as a 204 reply may carry, makes this parse throw, and the catch
				// then returns the bank-service error codes.
				JSONObject jsonObj=new JSONObject(response.toString());
				System.out.println("Transction got sucess with sucess http repcode response code"+jresponse);
				buildSucessRespJson(jresponse,jsonObj);
			}
			else {
				jresponse=new JSONObject(response.toString());
				System.out.println("Transction failed with failed http repcode response code");
				buildFailRespJson(jresponse);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,BANK_SERVICE_ERR_MSG,BANK_SERVICE_ERR_CODE,jresponse);

		}


		return jresponse;
	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson,JSONObject jsonObj) {
		String respCode=SUCCESS_RESP_CODE;
		String message=SUCCESS_RESP_MSG;
		
		try {
			repsJson=CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,message,message,respCode,repsJson);
			repsJson.put("bankresp", jsonObj);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}

	public static JSONObject buildFailRespJson(JSONObject repsJson) {
		String message=GEN_ERR_MSG;
		try {
			repsJson=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,SERVICE_ERR_MSG,SERVICE_ERR_CODE,repsJson);
		
			// The bank's "message" replaces the generic text only when the object returned by the
			// first call still holds an "error" key; otherwise the generic codes stand.
			if(repsJson.has("error")) {
				message=repsJson.has("message")?repsJson.getString("message"):SERVICE_ERR_MSG;
				repsJson=CommonHelper.buildResponseJson(GEN_ERR_CODE,message,message,SERVICE_ERR_CODE,repsJson);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}


}
