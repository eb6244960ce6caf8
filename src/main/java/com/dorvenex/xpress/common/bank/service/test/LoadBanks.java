/*
 * Requests the bank list and prints the reply: an empty JSON body tagged LOAD_BANKS with a
 * NONFINANCIAL service code goes to RestCommonServiceCall.commonGetCall with the URL under
 * LOAD_BANKS_URL.
 */
package com.dorvenex.xpress.common.bank.service.test;

import com.dorvenex.xpress.common.bank.service.call.RestCommonServiceCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class LoadBanks {
	

    private static ResourceBundle bundle;

    static 
    { 
    	bundle = ResourceBundle.getBundle("configs/serviceconfig"); 
    } 
    
	public static void main(String[] args) 
	{
			loadBanks();
	}
	
	public static void loadBanks()
	{
		try
		{
			// This lookup takes no input fields, so the body stays empty.
			JSONObject bankReqObj = new JSONObject();
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			
			System.out.println("extravalue ::" +extravalue);
			
			RequestResponseObj reqRespObj = new RequestResponseObj();
			
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("LOAD_BANKS");
			
			// The returned object replaces the local one, and its channel response is printed
			// next; a missing LOAD_BANKS_URL key is caught and printed below.
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj,FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("LOAD_BANKS_URL"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
