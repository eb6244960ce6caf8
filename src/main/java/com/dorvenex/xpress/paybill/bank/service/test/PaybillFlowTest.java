/*
 * Manual driver for the DSTV2 bill flow through methods inherited from PaybillServiceCall.
 * paybillLookup and paybillPaymnetProces put the same request fields and service metadata into a
 * RequestResponseObj. They then call productlookup or paymentProcess and print the channel
 * response the object holds afterwards. main runs only the payment path and prints any exception
 * it catches.
 */
package com.dorvenex.xpress.paybill.bank.service.test;

import com.dorvenex.xpress.paybill.bank.service.impl.PaybillServiceCall;
import com.dorvenex.xpress.paybill.bank.service.model.RequestResponseObj;

import java.util.HashMap;

import org.json.JSONObject;

public class PaybillFlowTest extends PaybillServiceCall {

	public static void main(String[] args) {

		try {
			paybillPaymnetProces();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


	public static void paybillLookup() {
		JSONObject bankReqObj=new JSONObject();
		try {
			// The lookup takes a time-based requestId, so repeated runs send a new id each time.
			bankReqObj.put("requestId",System.currentTimeMillis()+"");
			bankReqObj.put("billerCode","DSTV2");

			bankReqObj.put("field4","1");
			bankReqObj.put("field5","14900");
			bankReqObj.put("field6","7018510839");


			// extravalue carries "servicecode" and "accountid" beside the bank request, and is
			// printed before the call for tracing.
			HashMap<String,String> extravalue=new HashMap<>();
			extravalue.put("servicecode","NONFINANCIAL");
			extravalue.put("accountid", "accountid");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj=new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PRDFIELDS");

			productlookup(reqRespObj);

			System.out.println("Response Json ::"+reqRespObj.getChannelResp());

		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void paybillPaymnetProces() {
		JSONObject bankReqObj=new JSONObject();
		try {
			// The payment uses a fixed requestId, so every run sends the same id, unlike the
			// lookup above.
			bankReqObj.put("requestId","1602254542577");
			bankReqObj.put("billerCode","DSTV2");

			bankReqObj.put("field4","1");
			bankReqObj.put("field5","14900");
			bankReqObj.put("field6","7018510839");


			HashMap<String,String> extravalue=new HashMap<>();
			extravalue.put("servicecode","NONFINANCIAL");
			extravalue.put("accountid", "accountid");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj=new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PRDFIELDS");

			// The result is read back through getChannelResp on the same object, so nothing is
			// taken from a return value.
			paymentProcess(reqRespObj);

			System.out.println("Response Json ::"+reqRespObj.getChannelResp());

		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
