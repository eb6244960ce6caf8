/*
 * Builds the JSON reply for bill-payment calls whose successful body is a JSON array. For statuses
 * 200 to 205, buildResponse parses the body as an array. The success builder then passes the
 * caller's object to CommonHelper.buildResponseJson and puts the array under "bankresp" in the
 * object that call returns. For other statuses, the body is parsed as an object, replaces
 * jresponse and goes to the failure builder.
 */
package com.dorvenex.xpress.common.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaybillCommonResponseBuild implements FcmbCommonErrorMsg{
	
	public static JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse)
	{
		
		try{
			
			if(responseCode == 200 || responseCode == 201 || responseCode == 202 || responseCode == 203 || responseCode == 204
					|| responseCode == 205)
			{
				// On success the caller's jresponse is not replaced by the body. A 2xx body that
				// is an object rather than an array throws here and falls to the catch.
				JSONArray jsonArry = new JSONArray(response.toString());
				System.out.println("Transction got sucess with sucess http repcode response code"+jresponse);
				PaybillCommonResponseBuild.buildSucessRespJson(jresponse,jsonArry);
			}else{
				jresponse=new JSONObject(response.toString());  
				System.out.println("Transction failed with failed http repcode response code");
				PaybillCommonResponseBuild.buildFailRespJson(jresponse);
			}
		
			
		}catch (Exception e) {
			e.printStackTrace();
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, BANK_SERVICE_ERR_MSG, BANK_SERVICE_ERR_CODE, jresponse);
		}
		return jresponse;
	}
	
	public static JSONObject buildSucessRespJson(JSONObject repsJson,JSONArray jarr)
	{
		String message =  SUCCESS_RESP_MSG;
		String respCode = SUCCESS_RESP_CODE;
		
		try {
			repsJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, message, message, respCode, repsJson);	
			// The array is added after the helper call, so if that call throws, "bankresp" is
			// never set.
			repsJson.put("bankresp", jarr);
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
}
