/*
 * Turns a bank HTTP reply into the response JSON. It logs the request's response type and hands
 * the work to BvnTransResponseBuild, which parses the body again itself.
 */
package com.dorvenex.xpress.bvn.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.bvn.service.util.CommonHelper;

import org.json.JSONObject;

public class ResponseBuild implements FcmbCommonErrorMsg{

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse,RequestResponseObj reqRespObj){
		
		try{
			jresponse = new JSONObject(response.toString());			
			System.out.println("Response Type ::"+reqRespObj.getRespType());
			
			// Both branches make the same call, so the body parsed above is replaced by the
			// delegate's result. A null reqRespObj throws at the log line above and ends in the
			// generic error below.
			if("BVN_VAL".equals(reqRespObj.getRespType())){
				jresponse = BvnTransResponseBuild.buildResponse(responseCode, response, jresponse);	
			}else{
				jresponse = BvnTransResponseBuild.buildResponse(responseCode, response, jresponse);	
			}
		}catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,BANK_SERVICE_ERR_MSG,BANK_SERVICE_ERR_CODE,jresponse);
		}	
		return jresponse;
	}

	
	
}
