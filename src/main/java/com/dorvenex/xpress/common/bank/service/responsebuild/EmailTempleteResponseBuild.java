package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

/**
 * Turns a bank reply for email template creation into the common response JSON.
 */
public class EmailTempleteResponseBuild implements FcmbCommonErrorMsg{
	
	/**
	 * HTTP 200 to 205 count as success. The builders' return values are discarded, and a body that
	 * is not a JSON object yields code 1007 from the catch.
	 */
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
			jresponse = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", "Bank Service having issue.",
					"1007", jresponse);
		}
		return jresponse;
	}
	
	public static JSONObject buildSucessRespJson(JSONObject repsJson)
	{
		String message =  "Bank Service having issue.";
		String respCode = "1007";

		try {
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
						respCode="00";
						message = "SUCCESS";
					}else{
						respCode="10012";
						message = "Email Template Creation Failed.";
					}
					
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
			
			// The 1009 failure is set up front, and it is overwritten only when an "error" key is
			// present. Then the bank's "message" is used, or "Service Fail" if there is none.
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
