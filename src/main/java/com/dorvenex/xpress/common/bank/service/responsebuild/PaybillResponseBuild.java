/*
 * Handles bill-payment replies by passing every call to PaybillCommonResponseBuild.buildResponse,
 * so its array-style success parsing applies to all of them.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class PaybillResponseBuild implements FcmbCommonErrorMsg{

	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse, RequestResponseObj  reqRespObj)
	{
		
		try{
			// Both branches make the same call, so the value of getRespType does not change the
			// result. A null reqRespObj throws here and reaches the catch.
			if("COMMON_PAYBILL_RESP".equals(reqRespObj.getRespType()))
			{
				jresponse=PaybillCommonResponseBuild.buildResponse(responseCode, response, jresponse);
			}else{
				jresponse=PaybillCommonResponseBuild.buildResponse(responseCode, response, jresponse);	
			}
			
			
		}catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;
		
		
	}
}
