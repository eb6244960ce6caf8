package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a bank reply for sending an SMS into the common response JSON.
 */
public class SendSMSResponseBuild implements FcmbCommonErrorMsg{

	/**
	 * HTTP 200 to 205 go to the success path. The builders' return values are discarded, and a
	 * body that is not a JSON object yields 1007.
	 */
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
			jresponse = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", "Bank Service having issue.",
					"1007", jresponse);
		}
		return jresponse;
		
	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson) {
		String message =  "Bank Service having issue.";
		String respCode = "1007";

		try {
			
			if (repsJson.has("data")) {
				JSONObject dataObj = repsJson.getJSONObject("data");
				System.out.println("dataObj >>>" + dataObj);
				if (dataObj.has("sms")) {
					JSONObject smsObj = dataObj.getJSONObject("sms");
					System.out.println("smsObj >>>" + smsObj);
					// Here "status" is a JSON array, one entry per recipient, as in the sample in
					// main.
					JSONArray statusobj =  smsObj.optJSONArray("status");
					
					// Only the first entry is checked, so the whole reply counts as "00" when the
					// first recipient's status is "SENT" even if others failed. A missing or empty
					// array counts as failed.
					if(statusobj != null && "SENT".equals(statusobj.opt(0))){
						respCode="00";
						message = "SUCCESS";
					}else{
						respCode="10011";
						message = "SMS Service Failed.";
					}
					
					
				}else{
					// A missing "sms" block keeps code 1007.
					System.out.println("SMS data is nto there");
				}
			}
			
			if("00".equals(respCode)){
				repsJson = CommonHelper.buildResponseJson("00", message, message, respCode, repsJson);	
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
		String message = "Something Went wrong.Please try again later";
		try {
			
			// The 1009 failure is the default. The bank's message replaces it only when an "error"
			// key exists.
			repsJson = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", "Service Fail", "1009", repsJson);
			
			
			if (repsJson.has("error")) 
			{
				message = repsJson.has("message") ? repsJson.getString("message") : "Service Fail";
				repsJson = CommonHelper.buildResponseJson("01", message, message, "1009", repsJson);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}
	
	/**
	 * Runs buildSucessRespJson on a sample body whose single status entry is "SENT", which maps to
	 * "00". The org.json parser accepts the single quotes in the sample.
	 */
	public static void main(String[] args) {
		try{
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
