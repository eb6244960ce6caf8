/*
 * Turns a bank reply body and HTTP status into the common response JSON. buildResponse parses the
 * body, sends statuses 200 to 205 to buildSucessRespJson and any other status to
 * buildFailRespJson. When parsing throws, it falls back to the bank-service error.
 */
package com.dorvenex.xpress.common.fcmb.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class FCMBCommonResponseBuild implements FcmbCommonErrorMsg{
	
	public static JSONObject buildResponse(int responseCode,
			StringBuffer response,JSONObject jresponse){
		
		try{
			jresponse = new JSONObject(response.toString());
			// 206 and every 3xx, 4xx or 5xx status take the failure path, whatever the body
			// contains.
			if(responseCode == 200 ||
					responseCode == 201 || responseCode == 202 || 
					responseCode == 203 || responseCode == 204 || 
					responseCode == 205 ){
				buildSucessRespJson(jresponse);
				
			}else{
				
				buildFailRespJson(jresponse);
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		
		return jresponse;
	}
	

	public static JSONObject buildSucessRespJson(JSONObject repsJson){
		String respCode = SUCCESS_RESP_CODE;
		String message = SUCCESS_RESP_MSG;
		
		
		try {
			
			// Missing fields become empty strings. A ResponseCode of " 00 " trims to "00" and
			// takes the success branch, while a code such as "51", or an empty one, is passed
			// through as the response code.
			respCode = repsJson.has("ResponseCode") ? repsJson.getString("ResponseCode").trim() : "";
			message = repsJson.has("ResponseMessage") ? repsJson.getString("ResponseMessage").trim() : "";
			
			if(SUCCESS_RESP_CODE.equals(respCode)) {
				repsJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, message, message, respCode, repsJson);
			}else {
				repsJson = CommonHelper.buildResponseJson(respCode, message, message, respCode, repsJson);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}	
		
		return repsJson;
	}
	
	
	public static JSONObject buildFailRespJson(JSONObject repsJson){
		
		try {			
			repsJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, SERVICE_ERR_MSG, SERVICE_ERR_CODE, repsJson);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return repsJson;
	}
	
}
