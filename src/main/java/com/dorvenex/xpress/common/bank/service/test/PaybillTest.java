/*
 * Four bill-payment lookups share one shape: each builds an empty JSON body, a NONFINANCIAL
 * service code and a response type, then passes them with a configured URL to
 * RestCommonBillPaymentCall.commonGetCall and prints the channel response. main runs only
 * getBillers. Each method catches its own exceptions, so a failing lookup prints a stack trace and
 * returns normally to its caller. Every URL comes from the bundle loaded when the class
 * initialises.
 */
package com.dorvenex.xpress.common.bank.service.test;

import com.dorvenex.xpress.common.bank.service.call.RestCommonBillPaymentCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class PaybillTest {
	

    private static ResourceBundle bundle;

    static 
    { 
    	// Loaded once at class initialisation; a missing bundle stops the class from loading.
    	bundle = ResourceBundle.getBundle("configs/serviceconfig"); 
    } 
    
	public static void main(String[] args) 
	{
		getBillers();
	}
	
	public static void getBillers()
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
			reqRespObj.setRespType("COMMON_PAYBILL_RESP");
			
			// Unlike the test classes that call RestCommonServiceCall, this call takes no
			// token-request constant, only the request object and the URL.
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj, bundle.getString("BILLERS_URL"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public static void billersAndProducts()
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
			// Apart from this tag and the URL key, the method is the same as getBillers.
			reqRespObj.setRespType("BILLERS_AND_PRD");
			
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("BILLERS_AND_PRD_URL"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public static void billersandproductandfields()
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
			// Keep the FEILDS spelling: the URL key on the next call uses it, and the bundle
			// lookup is exact.
			reqRespObj.setRespType("BILLERS_PRD_AND_FEILDS");
			
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("BILLERS_PRD_AND_FEILDS_URL"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void productfields()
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
			reqRespObj.setRespType("PRDFIELDS");
			
			// The literal 55 is appended directly to the configured URL with no separator, so
			// PRDFIELDS_URL must already end where that segment belongs.
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("PRDFIELDS_URL").concat("55"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
