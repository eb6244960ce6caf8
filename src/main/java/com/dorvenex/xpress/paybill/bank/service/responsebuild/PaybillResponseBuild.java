/*
 * Chooses the response builder from the request's response type. "PAYBILL_OTHER_RESP",
 * "COMMON_PAYBILL_RESP", "BILLERS_PRD_FIELDS" and "PAYMENT_PROCESS" each map to their own builder,
 * and any other value, null included, goes to the array-based common builder. Each builder gets
 * the status, raw body and response object and returns the object kept here.
 */
package com.dorvenex.xpress.paybill.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.paybill.bank.service.model.RequestResponseObj;
import com.dorvenex.xpress.paybill.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class PaybillResponseBuild implements FcmbCommonErrorMsg {

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse,RequestResponseObj reqRespObj ) {
		try {

			// A null reqRespObj throws here, and the catch returns the generic bank-service error.
			// A type such as "PRDFIELDS" matches none of the four and takes the default branch.
			if("PAYBILL_OTHER_RESP".equals(reqRespObj.getRespType())) {
				jresponse=PaybillOtherResponseBuild.buildResponse(responseCode,response,jresponse);
			}
			else if("COMMON_PAYBILL_RESP".equals(reqRespObj.getRespType())) {
				jresponse=PaybillCommonResponseBuild.buildResponse(responseCode,response,jresponse);
			}
			else if("BILLERS_PRD_FIELDS".equals(reqRespObj.getRespType())) {
				jresponse=PaybillBillerResponseBuild.buildResponse(responseCode,response,jresponse);
			}
			else if("PAYMENT_PROCESS".equals(reqRespObj.getRespType())) {
				jresponse=PaybillPaymentResponseBuild.buildResponse(responseCode,response,jresponse);
			}
			else {
				jresponse=PaybillCommonResponseBuild.buildResponse(responseCode,response,jresponse);
			}
			
		}
		catch(Exception e) {
			e.printStackTrace();
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,BANK_SERVICE_ERR_MSG,BANK_SERVICE_ERR_CODE,jresponse);

		}


		return jresponse;
	}


}
