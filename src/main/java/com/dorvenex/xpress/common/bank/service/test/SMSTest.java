/*
 * Two SMS checks: smstest sends a fixed message to one recipient through
 * RestCommonWithoutTokenAuthCall to SEND_SMS_URL, and smsStatustest queries a URL built from
 * SMS_STATUS_URL plus a fixed identifier through RestCommonServiceCall. Both tag the request
 * SEND_SMS with a NONFINANCIAL service code and print the channel response; main runs only
 * smstest.
 */
package com.dorvenex.xpress.common.bank.service.test;

import com.dorvenex.xpress.common.bank.service.call.RestCommonServiceCall;
import com.dorvenex.xpress.common.bank.service.call.RestCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class SMSTest {

	private static ResourceBundle bundle;

	static 
	{ 
		// Loaded once at class initialisation; both methods read their URLs from it.
		bundle = ResourceBundle.getBundle("configs/serviceconfig"); 
	} 

	public static void main(String[] args) 
	{
		smstest();
	}

	public static void smstest()
	{
		try
		{
			// recipients is a JSON array, so it parses to a JSONArray nested inside the object.
			String jsonstr =  "{'recipients': ['08000000001'],'sender': 'Xpress','message': 'test message'}";

			JSONObject bankReqObj = new JSONObject(jsonstr);
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");


			System.out.println("extravalue ::" +extravalue);

			RequestResponseObj reqRespObj = new RequestResponseObj();

			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("SEND_SMS");

			// Both methods pass the same NEW_TOKEN_REQ constant, but through different call
			// classes.
			reqRespObj = RestCommonWithoutTokenAuthCall.commonGetCall(reqRespObj,FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("SEND_SMS_URL"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void smsStatustest()
	{
		try
		{
			JSONObject bankReqObj = new JSONObject();
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");


			System.out.println("extravalue ::" +extravalue);

			RequestResponseObj reqRespObj = new RequestResponseObj();

			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("SEND_SMS");

			// The identifier is concatenated with no separator, so SMS_STATUS_URL must already end
			// where it belongs.
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj,FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("SMS_STATUS_URL").concat("c6ebc9c6-e99e-45fe-9d4d-2adebdc3415f"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
