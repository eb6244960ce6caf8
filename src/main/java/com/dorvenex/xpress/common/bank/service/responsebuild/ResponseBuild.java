/*
 * Routes a bank reply to the builder for its kind, chosen by the respType string on
 * RequestResponseObj. FUND_TRANS, ACT_ENQ, LOAD_BANKS, SEND_SMS, EMAIL_TEMLETE and SEND_EMAIL each
 * map to their own builder. Any other value, null included, falls back to the fund-transfer
 * builder. Each builder parses the same body again and returns the reply.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class ResponseBuild implements FcmbCommonErrorMsg{
	

	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse, RequestResponseObj  reqRespObj)
	{
		try{
			
			// Parsing here first stops a body that is not a JSON object before any builder runs,
			// because the builders also parse it as an object.
			jresponse=new JSONObject(response.toString());

			// A null reqRespObj throws at this call, and the catch applies the generic
			// bank-service error fields to the parsed body.
			System.out.println("Response Type ::"+reqRespObj.getRespType());


			if("FUND_TRANS".equals(reqRespObj.getRespType()))
			{
				jresponse=FundTransResponseBuild.buildResponse(responseCode, response, jresponse);
			}
			else if("ACT_ENQ".equals(reqRespObj.getRespType()))
			{
				jresponse=AccountEnquiryResponseBuild.buildResponse(responseCode, response, jresponse);
			}
			else if("LOAD_BANKS".equals(reqRespObj.getRespType()))
			{
				jresponse=LoadBanksResponseBuild.buildResponse(responseCode, response, jresponse);
			}
			else if("SEND_SMS".equals(reqRespObj.getRespType()))
			{
				jresponse=SendSMSResponseBuild.buildResponse(responseCode, response, jresponse);
			}else if("EMAIL_TEMLETE".equals(reqRespObj.getRespType()))
			{ 
				jresponse=EmailTempleteResponseBuild.buildResponse(responseCode, response, jresponse);
			}else if("SEND_EMAIL".equals(reqRespObj.getRespType()))
			{ 
				jresponse=SendEmailResponseBuild.buildResponse(responseCode, response, jresponse);
			}else{
				jresponse=FundTransResponseBuild.buildResponse(responseCode, response, jresponse);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;
	}
}
