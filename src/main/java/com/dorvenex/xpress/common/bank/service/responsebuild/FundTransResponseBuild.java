/*
 * Converts the reply of a credit-transfer call into a JSON result with a response code and
 * message. buildResponse parses the body and hands it to the success builder for statuses 200 to
 * 205, or to the failure builder for any other status. Unlike the other success builders here,
 * this one uses the bank's own status string as the response code. Both builders write their
 * fields through CommonHelper.buildResponseJson.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class FundTransResponseBuild implements FcmbCommonErrorMsg{

	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse) {
		
		try {
			
			// The parsed object replaces the caller's jresponse. If parsing throws, the catch
			// still holds the caller's object and puts the generic bank-service error fields on
			// it.
			jresponse=new JSONObject(response.toString());
			
			if(responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203 || responseCode == 204
					|| responseCode == 205)
			{
				System.out.println("Transction got sucess with sucess http repcode response code");
				FundTransResponseBuild.buildSucessRespJson(jresponse);
			}else{
				System.out.println("Transction failed with failed http repcode response code");
				FundTransResponseBuild.buildFailRespJson(jresponse);
			}

		} catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;

	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson){

		String message =  BANK_SERVICE_ERR_MSG;
		String respCode = BANK_SERVICE_ERR_CODE;
		
		try {
			if (repsJson.has("data")) {
				JSONObject dataObj = repsJson.getJSONObject("data");
				if (dataObj.has("creditTransfer")) {
					// Reading creditTransfer throws when it is not an object, and the catch then
					// returns repsJson with no fields set. Otherwise optString turns a non-string
					// status into its text, so a numeric 0 becomes the code "0".
					JSONObject creditTransferObj = dataObj.getJSONObject("creditTransfer");
				  	// The bank's own status string becomes the response code after trimming, so
				  	// "00" means success and any other value is passed through as given. A missing
				  	// "status" or "statusMessage" keeps the 1007 default.
				  	respCode = creditTransferObj.optString("status", respCode).trim();
					message =  creditTransferObj.optString("statusMessage", message).trim();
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
	
	public static JSONObject buildFailRespJson(JSONObject repsJson)
	{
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
