/*
 * Manual driver for an airtime payment through the inherited paymentProcess. It fills a request
 * with a biller code and numbered fields plus service metadata, runs it, and prints the channel
 * response the request object holds afterwards. main is empty, so the flow runs only when
 * airtimePaymnetProces is called from elsewhere.
 */
package com.dorvenex.xpress.paybill.bank.service.test;

import com.dorvenex.xpress.paybill.bank.service.impl.PaybillServiceCall;
import com.dorvenex.xpress.paybill.bank.service.model.RequestResponseObj;

import java.util.HashMap;

import org.json.JSONObject;

public class AirtimeFlowTest extends PaybillServiceCall {

	public static void main(String[] args) {
	}

	
	public static void airtimePaymnetProces() {
		JSONObject bankReqObj=new JSONObject();
		try {
			

			// A requestId taken from the current time in milliseconds gives each run a new id.
			bankReqObj.put("requestId",System.currentTimeMillis()+"");
			bankReqObj.put("billerCode","airtel");
			bankReqObj.put("field1","100");
			bankReqObj.put("field3","08000000000");
			bankReqObj.put("field4","AIRTEL-VTU");


			HashMap<String,String> extravalue=new HashMap<>();
			extravalue.put("servicecode","NONFINANCIAL");
			extravalue.put("accountid", "accountid");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj=new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			// "PRDFIELDS" is stored as the response type on the same object that later carries the
			// channel response.
			reqRespObj.setRespType("PRDFIELDS");

			paymentProcess(reqRespObj);

			System.out.println("Response Json ::"+reqRespObj.getChannelResp());

		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
