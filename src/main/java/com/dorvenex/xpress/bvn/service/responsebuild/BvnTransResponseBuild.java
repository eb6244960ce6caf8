/*
 * Turns a raw HTTP body and status code from the bank into the service's response JSON by adding
 * the respcode, respdesc, servrespdesc and servrespcode keys to the parsed body. Statuses 200 to
 * 205 go to buildSucessRespJson, which reads the body's status field. Every other status goes to
 * buildFailRespJson, which reads its error and message fields.
 */
package com.dorvenex.xpress.bvn.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.bvn.service.util.CommonHelper;

import org.json.JSONObject;

public class BvnTransResponseBuild implements FcmbCommonErrorMsg{

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse){
		
		try{
			jresponse = new JSONObject(response.toString());
			
			if(responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203 || responseCode == 204 || responseCode == 205){
				System.out.println("Transction got sucess with sucess http repcode response code");
				jresponse = buildSucessRespJson(jresponse);
			}else{
				System.out.println("Transction failed with failed http repcode response code");
				jresponse = buildFailRespJson(jresponse);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Reached when the body is not valid JSON. The generic codes then land on the
			// jresponse the caller passed in, or on a new object if that is null.
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,BANK_SERVICE_ERR_MSG,BANK_SERVICE_ERR_CODE,jresponse);
		}	
		return jresponse;
	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson){
		
		String respCode = BANK_SERVICE_ERR_CODE;
		String status = "";
		try{
			if(repsJson.has("status")){
				status = repsJson.getString("status");
			}
			// Example: a 201 whose body has status SUCCESS gets SUCCESS_RESP_CODE with the
			// description SUCCESS. A missing status leaves the description empty under
			// BANK_SERVICE_ERR_CODE.
			if("SUCCESS".equals(status)){
				repsJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,status,status,SUCCESS_RESP_CODE,repsJson);
			}else{
				repsJson = CommonHelper.buildResponseJson(respCode,status,status,respCode,repsJson);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}
	
	public static JSONObject buildFailRespJson(JSONObject repsJson){
		
		String message = GEN_ERR_MSG;
		try{
			// The generic codes are written first, so they stay on the body if the error branch
			// below throws.
			repsJson = CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,SERVICE_ERR_MSG,SERVICE_ERR_CODE,repsJson);
			if(repsJson.has("error")){
				message = repsJson.has("message")?repsJson.getString("message"):SERVICE_ERR_MSG;
				repsJson = CommonHelper.buildResponseJson(GEN_ERR_CODE,message,message,SERVICE_ERR_CODE,repsJson);
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}
}
