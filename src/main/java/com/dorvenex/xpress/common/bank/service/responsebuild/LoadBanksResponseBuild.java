/*
 * Builds the JSON reply for a bank-list call from its status code and body. buildResponse parses
 * the body and sends statuses 200 to 205 to a success builder that sets fixed success fields. All
 * other statuses go to a failure builder that sets generic error fields and takes the message from
 * the body when it has an "error" key.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class LoadBanksResponseBuild implements FcmbCommonErrorMsg{
	
	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse)
	{
		try{
			// A body that is not a JSON object, such as a bare array, makes this constructor
			// throw, so the caller's jresponse gets the generic bank-service error fields.
			jresponse=new JSONObject(response.toString());  

			if(responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203 || responseCode == 204
					|| responseCode == 205)
			{
				System.out.println("Transction got sucess with sucess http repcode response code");
				LoadBanksResponseBuild.buildSucessRespJson(jresponse);
			}else{
				System.out.println("Transction failed with failed http repcode response code");
				LoadBanksResponseBuild.buildFailRespJson(jresponse);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;
	}
	
	/**
	 * The body's own fields are not read here, so a 200 to 205 reply with a JSON-object body gets
	 * SUCCESS_RESP_CODE and SUCCESS_RESP_MSG whatever it contains.
	 */
	public static JSONObject buildSucessRespJson(JSONObject repsJson)
	{
		String message =  SUCCESS_RESP_MSG;
		String respCode = SUCCESS_RESP_CODE;
		try {
			repsJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, message, message, respCode, repsJson);	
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
