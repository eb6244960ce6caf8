/*
 * Maps the status code and body of an email-template call to a JSON reply with a response code and
 * message. buildResponse parses the body and routes statuses 200 to 205 to the success builder and
 * every other status to the failure builder. Each builder sets its fields through
 * CommonHelper.buildResponseJson. Success depends only on data.emailTemplate.status, and the
 * failure builder prefers the body's "message" when an "error" key exists.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class EmailTempleteResponseBuild implements FcmbCommonErrorMsg{
	
	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse)
	{
		try{
			jresponse=new JSONObject(response.toString());  

			if(responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203 || responseCode == 204
					|| responseCode == 205)
			{
				System.out.println("Transction got sucess with sucess http repcode response code");
				EmailTempleteResponseBuild.buildSucessRespJson(jresponse);
			}else{
				System.out.println("Transction failed with failed http repcode response code");
				EmailTempleteResponseBuild.buildFailRespJson(jresponse);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;
	}
	
	public static JSONObject buildSucessRespJson(JSONObject repsJson)
	{
		String message =  BANK_SERVICE_ERR_MSG;
		String respCode = BANK_SERVICE_ERR_CODE;

		try {
			// If "data" or "emailTemplate" exists but is not a JSON object, getJSONObject throws
			// and the catch returns repsJson without any helper call, so this method sets no code
			// or message.
			if (repsJson.has("data")) {
				JSONObject dataObj = repsJson.getJSONObject("data");
				System.out.println("dataObj >>>" + dataObj);
				if (dataObj.has("emailTemplate")) {
					JSONObject emailTemplateObj = dataObj.getJSONObject("emailTemplate");
					System.out.println("smsObj >>>" + emailTemplateObj);
					// Only the exact status "SUCCESSFUL" maps to "00". Any other status maps to
					// "10012", a missing status included, and a missing "data" or "emailTemplate"
					// leaves the code at 1007.
					String status = emailTemplateObj.optString("status");
					
					if("SUCCESSFUL".equals(status)){
						respCode=SUCCESS_RESP_CODE;
						message = SUCCESS_RESP_MSG;
					}else{
						respCode=EAMIL_TMP_ERR_CODE;
						message = EAMIL_ERR_MSG;
					}
					
				}	
			}
			
			// In the first branch respCode already equals SUCCESS_RESP_CODE, so both branches pass
			// respCode as the first and fourth arguments and message as the second and third.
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
	
	public static JSONObject buildFailRespJson(JSONObject repsJson)
	{
		String message = GEN_ERR_MSG;
		try {
			
			repsJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, SERVICE_ERR_MSG, SERVICE_ERR_CODE, repsJson);
			
			
			// The check runs on the object returned by the first helper call. If that object has
			// "error" but no "message", SERVICE_ERR_MSG replaces the generic message.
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
