package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

/**
 * Turns a bank reply for a fund transfer into the common response JSON. This builder is also the
 * fallback for unknown response types.
 */
public class FundTransResponseBuild implements FcmbCommonErrorMsg{

	/**
	 * HTTP 200 to 205 go to the success path and any other code to the failure path. The returned
	 * JSON comes from the parse, because the builders' return values are not assigned.
	 */
	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse) {
		
		try {
			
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
			jresponse = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", "Bank Service having issue.",
					"1007", jresponse);
		}
		return jresponse;

	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson){

		String message =  "Bank Service having issue.";
		String respCode = "1007";
		
		try {
			if (repsJson.has("data")) {
				JSONObject dataObj = repsJson.getJSONObject("data");
				if (dataObj.has("creditTransfer")) {
					JSONObject creditTransferObj = dataObj.getJSONObject("creditTransfer");
				  	// The bank's own status string becomes the response code after trimming, so
				  	// "00" means success and any other value is passed through as given. A missing
				  	// "status" or "statusMessage" keeps the 1007 default.
				  	respCode = creditTransferObj.optString("status", respCode).trim();
					message =  creditTransferObj.optString("statusMessage", message).trim();
				}

			}
			
			if("00".equals(respCode)){
				repsJson = CommonHelper.buildResponseJson("00", message, message, respCode, repsJson);	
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
		String message = "Something Went wrong.Please try again later";
		try {
			
			// Defaults to 1009 and then swaps in the bank's message when an "error" key exists.
			repsJson = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", "Service Fail", "1009", repsJson);
			
			
			if (repsJson.has("error")) 
			{
				message = repsJson.has("message") ? repsJson.getString("message") : "Service Fail";
				repsJson = CommonHelper.buildResponseJson("01", message, message, "1009", repsJson);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}
}
