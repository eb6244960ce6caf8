/*
 * Turns the HTTP status code and raw body of an account-enquiry call into a JSON reply that
 * carries a response code and a message. buildResponse parses the body and sends the parsed object
 * to the success builder for statuses 200 to 205, or to the failure builder for any other status.
 * Both builders write their fields through CommonHelper.buildResponseJson. Success depends on
 * data.accounts, while the failure builder starts from generic error fields and uses "message"
 * when an "error" key is present.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class AccountEnquiryResponseBuild implements FcmbCommonErrorMsg{

	/**
	 * If the body is not valid JSON, or response is null, the parse throws before jresponse is
	 * reassigned. The catch then writes the generic bank-service error fields onto the object the
	 * caller passed in.
	 */
	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse) {
		try {
			
			jresponse=new JSONObject(response.toString());
		
			System.out.println("Bank Exact Response ::"+jresponse);
			
			// Only 200 to 205 count as success, so 206, redirects and every 4xx or 5xx status take
			// the failure path even when the body holds account data.
			if (responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203
					|| responseCode == 204 || responseCode == 205) {
				System.out.println("Transction got sucess with sucess http repcode response code");
				AccountEnquiryResponseBuild.buildSucessRespJson(jresponse);
			} else {
				System.out.println("Transction failed with failed http repcode response code");
				AccountEnquiryResponseBuild.buildFailRespJson(jresponse);
			}

		} catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;

	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson) {
		String message =  BANK_SERVICE_ERR_MSG;
		String respCode = BANK_SERVICE_ERR_CODE;

		try {
			if (repsJson.has("data")) {
				// If "data" or "accounts" holds something other than an object, getJSONObject
				// throws and the catch returns repsJson with no helper call, so none of the
				// defaults are applied.
				JSONObject dataObj = repsJson.getJSONObject("data");
				System.out.println("dataObj >>>" + dataObj);
				if (dataObj.has("accounts")) {
					JSONObject actObj = dataObj.getJSONObject("accounts");
					System.out.println("actObj >>>" + actObj);	
					// The boolean "success" under data.accounts sets the code, so true gives "00"
					// and false gives "1010". If "data" or "accounts" is absent, the code stays
					// 1007 with the default message.
					// A missing "success" counts as false, and a missing "statusMessage" keeps the
					// default message.
					boolean status = actObj.optBoolean("success");
					respCode=status?SUCCESS_RESP_CODE:BANK_ACTENNQ_SERVICE_ERR_CODE;
					message = actObj.optString("statusMessage", message).trim();
				}	
			}
			
			if(SUCCESS_RESP_CODE.equals(respCode)){
				repsJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, message, message, respCode, repsJson);	
			}else{
				repsJson = CommonHelper.buildResponseJson(respCode, message, message, respCode, repsJson);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return repsJson;

	}

	public static JSONObject buildFailRespJson(JSONObject repsJson) {

		String message = GEN_ERR_MSG;
		try {
			
			repsJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, SERVICE_ERR_MSG, SERVICE_ERR_CODE, repsJson);
			
			
			if (repsJson.has("error")) 
			{
				message = repsJson.has("message") ? repsJson.getString("message") : SERVICE_ERR_MSG;
				repsJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, message, message, SERVICE_ERR_CODE, repsJson);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}
	
	
}
