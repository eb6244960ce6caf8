/*
 * Manual driver for a lookup and a payment through inherited PaybillServiceCall calls.
 * productlookup() builds a request for one biller with response type "PAYBILL_OTHER_RESP" and
 * passes it to the inherited one-argument productlookup. paymnetProces builds a payment request
 * with type "PRDFIELDS" and calls paymentProcess. Both print the channel response the request
 * holds afterwards. main throws an Error at once, so neither helper runs from it.
 */
package com.dorvenex.xpress.paybill.bank.service.test;

import com.dorvenex.xpress.paybill.bank.service.impl.PaybillServiceCall;
import com.dorvenex.xpress.paybill.bank.service.model.RequestResponseObj;

import java.util.HashMap;

import org.json.JSONObject;

public class PaybillTest extends PaybillServiceCall {

	public static void main(String[] str) {
		throw new Error("Unresolved compilation problem: \n\tThe method getBillers(JSONObject) in the type PaybillServiceCall is not applicable for the arguments ()\n");
	}
	
	public static void productlookup() {
		JSONObject bankReqObj=new JSONObject();
		try {
			bankReqObj.put("requestId","123456test0022");
			bankReqObj.put("billerCode","ekdc postpaid");
			bankReqObj.put("field5","034509112501");


			HashMap<String,String> extravalue=new HashMap<>();
			extravalue.put("servicecode","NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj=new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PAYBILL_OTHER_RESP");

			// This calls the inherited overload that takes a RequestResponseObj, not this
			// no-argument method, so there is no recursion.
			productlookup(reqRespObj);

			System.out.println("Response Json ::"+reqRespObj.getChannelResp());

		}
		catch(Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public static void paymnetProces() {
		JSONObject bankReqObj=new JSONObject();
		try {
			bankReqObj.put("requestId","123456test0021");
			bankReqObj.put("billerCode","KADUNA_PREPAID");
			bankReqObj.put("field1","1100");
			bankReqObj.put("field5","30630102496");
			bankReqObj.put("field7","Kaduna_Electricity_Disco");


			// Unlike the flow drivers, extravalue here holds only "servicecode", with no
			// "accountid" entry.
			HashMap<String,String> extravalue=new HashMap<>();
			extravalue.put("servicecode","NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj=new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PRDFIELDS");

			paymentProcess(reqRespObj);

			System.out.println("Response Json ::"+reqRespObj.getChannelResp());

		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
