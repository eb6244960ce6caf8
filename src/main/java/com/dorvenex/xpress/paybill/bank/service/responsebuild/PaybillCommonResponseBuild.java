/*
 * Builds the channel response for replies whose success body is a JSON array. On statuses 200 to
 * 205, buildResponse parses the body as an array, and buildSucessRespJson attaches it under
 * "bankresp" after CommonHelper writes the success code and message. Other statuses parse the body
 * as an object and go to buildFailRespJson, which uses the generic error codes and the bank's
 * "message" when an "error" key is present. A parse or other failure ends in the generic
 * bank-service error.
 */
package com.dorvenex.xpress.paybill.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.paybill.bank.service.util.CommonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaybillCommonResponseBuild implements FcmbCommonErrorMsg {

	

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse) {
		try {
			if(responseCode==200||responseCode==201||responseCode==202||responseCode==203||responseCode==204||responseCode==205) {
				// A success body that is an object, such as {"a":1}, is not an array, so this
				// constructor throws and the caller gets the bank-service error.
				JSONArray jsonArry=new JSONArray(response.toString());
				System.out.println("Transction got sucess with sucess http repcode response code"+jresponse);
				buildSucessRespJson(jresponse,jsonArry);
			}
			else {
				// Failure bodies are read as a single object, so an error reply that is itself an
				// array also ends in the catch.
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

	public static JSONObject buildSucessRespJson(JSONObject repsJson,JSONArray jarr) {
		String respCode=SUCCESS_RESP_CODE;
		String message=SUCCESS_RESP_MSG;
		
		try {
			repsJson=CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,message,message,respCode,repsJson);
			repsJson.put("bankresp", jarr);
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
