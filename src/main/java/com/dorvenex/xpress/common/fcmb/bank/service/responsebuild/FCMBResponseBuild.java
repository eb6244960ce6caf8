/*
 * Entry point that parses the reply body, logs the request's response type and delegates to
 * FCMBCommonResponseBuild.buildResponse for every type.
 */
package com.dorvenex.xpress.common.fcmb.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class FCMBResponseBuild implements FcmbCommonErrorMsg{

	public static JSONObject buildResponse(int responseCode,
			StringBuffer response,JSONObject jresponse,RequestResponseObj reqRespObj){
		
		try{
			// Parsing here sends a non-JSON or empty body, or a null reqRespObj below, to the
			// bank-service error before delegation.
			jresponse = new JSONObject(response.toString());
			
			System.out.println("Response Type ::"+reqRespObj.getRespType());
			if("COMMON_RESP".equals(reqRespObj.getRespType())) {
				jresponse = FCMBCommonResponseBuild.buildResponse(responseCode, response, jresponse);
			}else {
				jresponse = FCMBCommonResponseBuild.buildResponse(responseCode, response, jresponse);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		
		return jresponse;
	}
}
