/*
 * Builds the channel response for a payment reply. For statuses 200 to 205, the body is parsed as
 * an object and nested under "bankresp" by buildSucessRespJson after CommonHelper sets the success
 * code and message. Other statuses go through buildFailRespJson, which uses the generic error
 * codes and swaps in the bank's "message" when an "error" key remains. main runs the success path
 * once on a sample reply and prints the JSON before and after.
 */
package com.dorvenex.xpress.paybill.bank.service.responsebuild;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.paybill.bank.service.util.CommonHelper;

import org.json.JSONObject;

public class PaybillPaymentResponseBuild implements FcmbCommonErrorMsg {
	

	public static JSONObject buildResponse(int responseCode,StringBuffer response,JSONObject jresponse) {
		try {
			// Example: status 200 with a body of {"responseCode":"99"} still counts as success
			// here, because only the HTTP status is checked and the bank's own code is only
			// nested, not read.
			if(responseCode==200||responseCode==201||responseCode==202||responseCode==203||responseCode==204||responseCode==205) {
				JSONObject jsonObj=new JSONObject(response.toString());
				System.out.println("Transction got sucess with sucess http repcode response code"+jresponse);
				buildSucessRespJson(jresponse,jsonObj);
			}
			else {
				jresponse=new JSONObject(response.toString());
				System.out.println("Transction failed with failed http repcode response code");
				buildFailRespJson(jresponse);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,BANK_SERVICE_ERR_MSG,BANK_SERVICE_ERR_CODE,jresponse);

		}


		return jresponse;
	}

	public static JSONObject buildSucessRespJson(JSONObject repsJson,JSONObject jsonObj) {
		String respCode=SUCCESS_RESP_CODE;
		String message=SUCCESS_RESP_MSG;
		
		try {
			repsJson=CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,message,message,respCode,repsJson);
			repsJson.put("bankresp", jsonObj);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}

	public static JSONObject buildFailRespJson(JSONObject repsJson) {
		String message=GEN_ERR_MSG;
		try {
			// Generic codes are written first, and the "error" check then upgrades only the
			// message. For example, {"error":"x","message":"Biller down"} keeps GEN_ERR_CODE but
			// carries "Biller down".
			repsJson=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,SERVICE_ERR_MSG,SERVICE_ERR_CODE,repsJson);
		
			if(repsJson.has("error")) {
				message=repsJson.has("message")?repsJson.getString("message"):SERVICE_ERR_MSG;
				repsJson=CommonHelper.buildResponseJson(GEN_ERR_CODE,message,message,SERVICE_ERR_CODE,repsJson);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return repsJson;
	}
	
	public static void main(String[] args) {
		try {
			// The sample uses single quotes, which the org.json parser accepts. Its null fields
			// are kept as JSONObject.NULL entries.
			String str="{'responseCode':'00','responseMessage':'Success: SUCCESSFUL','transRef':'8226387444622153','responseData':null,'userAcct':null,'acctBalance':null}";
			
			JSONObject bankresp=new JSONObject(str);
			
			System.out.println("Request ::"+bankresp);
			JSONObject jresponse= new JSONObject();
			// The reply goes in as a StringBuffer built from the parsed object's text, with a
			// fresh empty jresponse. The value returned is not kept, so the next print shows only
			// changes made in place to that object.
			PaybillPaymentResponseBuild.buildResponse(200, new StringBuffer().append(bankresp),jresponse);
			System.out.println("jresponse ::"+jresponse);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


}
