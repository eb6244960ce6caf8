/*
 * Maps the status code and body of a send-SMS call to a JSON reply with a response code and
 * message. buildResponse parses the body, then routes statuses 200 to 205 to the success builder
 * and others to the failure builder, which both set fields through CommonHelper.buildResponseJson.
 * The success builder reads the status array under data.sms. main runs the success builder on a
 * hard-coded sample and prints the input and the result.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendSMSResponseBuild implements FcmbCommonErrorMsg{

	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse)
	{
		try{
			jresponse=new JSONObject(response.toString());  

			if(responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203 || responseCode == 204
					|| responseCode == 205)
			{
				System.out.println("Transction got sucess with sucess http repcode response code"+jresponse);
				SendSMSResponseBuild.buildSucessRespJson(jresponse);
			}else{
				System.out.println("Transction failed with failed http repcode response code");
				SendSMSResponseBuild.buildFailRespJson(jresponse);
			}
		
			
		}catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;
		
	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson) {
		String message =  BANK_SERVICE_ERR_MSG;
		String respCode = BANK_SERVICE_ERR_CODE;

		try {
			
			if (repsJson.has("data")) {
				JSONObject dataObj = repsJson.getJSONObject("data");
				System.out.println("dataObj >>>" + dataObj);
				if (dataObj.has("sms")) {
					JSONObject smsObj = dataObj.getJSONObject("sms");
					System.out.println("smsObj >>>" + smsObj);
					// optJSONArray returns null when "status" is absent or not an array, so a
					// plain string "SENT" in place of ["SENT"] is treated as failed.
					JSONArray statusobj =  smsObj.optJSONArray("status");
					
					// Only the first entry is checked, so the whole reply counts as "00" when the
					// first recipient's status is "SENT" even if others failed. A missing or empty
					// array counts as failed.
					if(statusobj != null && "SENT".equals(statusobj.opt(0))){
						respCode=SUCCESS_RESP_CODE;
						message = SUCCESS_RESP_MSG;
					}else{
						respCode=SMS_ERR_CODE;
						message = SMS_ERR_MSG;
					}
					
					
				}else{
					// Here respCode and message keep their BANK_SERVICE_ERR_CODE and
					// BANK_SERVICE_ERR_MSG defaults. A missing "data" reaches the same result
					// without this log line.
					System.out.println("SMS data is nto there");
				}
			}
			
			// In the first branch respCode already equals SUCCESS_RESP_CODE, so both branches pass
			// respCode first and fourth and message second and third.
			if(SUCCESS_RESP_CODE.equals(respCode)){
				repsJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, message, message, respCode, repsJson);	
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
	
	public static void main(String[] args) {
		try{
			// The sample uses single-quoted JSON, which org.json's parser accepts. The first entry
			// of its status array is "SENT", so the printed result takes the SUCCESS_RESP_CODE and
			// SUCCESS_RESP_MSG branch.
			String jsonText="{'data':{'sms':{'sender':'Xpress','message':'test message','createdAt':'2020-06-02 07:49:39.576','recipient':['2340000000000'],'messageId':[null],'status':['SENT']}}}";
			JSONObject request=new JSONObject(jsonText);
			System.out.println("Request ::"+request);
			JSONObject respJson=buildSucessRespJson(request);
			
			System.out.println("Response ::"+respJson);
	
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
