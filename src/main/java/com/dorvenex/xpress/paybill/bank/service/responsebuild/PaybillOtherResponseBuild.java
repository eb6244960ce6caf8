/*
 * Maps a bank reply whose body carries its own responseCode and responseMessage. buildResponse
 * parses the body before checking the status, so an unparsable body on any status ends in the
 * generic bank-service error. On 200 to 205, buildSucessRespJson copies the bank's own code and
 * message into the response through CommonHelper. On any other status, buildFailRespJson reports
 * the transaction as pending under code "69".
 */
package com.dorvenex.xpress.paybill.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.paybill.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class PaybillOtherResponseBuild implements FcmbCommonErrorMsg {

	

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse) {
		try {
			
			// Because the body is parsed first, both branches work on the bank's JSON rather than
			// on the object the caller passed in.
			jresponse=new JSONObject(response.toString());

			if(responseCode==200||responseCode==201||responseCode==202||responseCode==203||responseCode==204||responseCode==205) {
				System.out.println("Transction got sucess with sucess http repcode response code");
				buildSucessRespJson(jresponse);
			}
			else {
				System.out.println("Transction failed with failed http repcode response code");
				jresponse=buildFailRespJson(jresponse);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,BANK_SERVICE_ERR_MSG,BANK_SERVICE_ERR_CODE,jresponse);

		}


		return jresponse;
	}

	public static JSONObject buildSucessRespJson(JSONObject repJson) {
		String responseCode=BANK_SERVICE_ERR_CODE;
		String message=BANK_SERVICE_ERR_MSG;
		
		try {
			// Missing fields fall back to defaults. For example, a body without "responseCode" is
			// reported with GEN_ERR_CODE passed as both code arguments, and a missing
			// "responseMessage" becomes BANK_SERVICE_ERR_MSG.
			responseCode=repJson.has("responseCode")?repJson.getString("responseCode"):GEN_ERR_CODE;
			message=repJson.has("responseMessage")?repJson.getString("responseMessage"):BANK_SERVICE_ERR_MSG;
			if(SUCCESS_RESP_CODE.equals(responseCode)) {
				repJson=CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,message,message,responseCode,repJson);
			}
			else {
				repJson=CommonHelper.buildResponseJson(responseCode,message,message,responseCode,repJson);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repJson;
	}

	
	//Transaction Status Pending. Please check back for status within the hour
	
	public static JSONObject buildFailRespJson(JSONObject repsJson) {
		String message="Transaction Status Pending. Please check back for status within the hour";
		try {
			// A non-2xx status is reported as pending, not failed. When the result has an "error"
			// key, the bank's "message" (or SERVICE_ERR_MSG) replaces only the third argument,
			// while the fixed pending text stays in the second.
			repsJson=CommonHelper.buildResponseJson("69","Transaction Status Pending. Please check back for status within the hour","Transaction Status Pending. Please check back for status within the hour","69",repsJson);
		
			if(repsJson.has("error")) {
				message=repsJson.has("message")?repsJson.getString("message"):SERVICE_ERR_MSG;
				repsJson=CommonHelper.buildResponseJson("69","Transaction Status Pending. Please check back for status within the hour",message,"69",repsJson);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}


}
