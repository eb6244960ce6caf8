/*
 * Sends one account-enquiry request and prints the reply: main builds a request object from a
 * fixed JSON body, tags it ACT_ENQ with a NONFINANCIAL service code, hands it with the URL under
 * NAME_ENQ_URL to RestCommonServiceCall.commonGetCall, then prints the channel response.
 */
package com.dorvenex.xpress.common.bank.service.test;

import com.dorvenex.xpress.common.bank.service.call.RestCommonServiceCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class AccountEnquiry {

    private static ResourceBundle bundle;

    /**
     * Runs once at class load; if the configs/serviceconfig bundle is missing, the class fails to
     * initialise before main runs.
     */
    static 
    { 
    	bundle = ResourceBundle.getBundle("configs/serviceconfig"); 
    } 
    
	public static void main(String[] args) 
	{
			accountEnq();
	}
	
	public static void accountEnq()
	{
		try
		{
			String jsonstr = "{'bankCode':'058','accountNumber':'0109160868','channelCode':'1'}";
			jsonstr = "{'bankCode':'044','accountNumber':'0018056244','channelCode':'1'}";
			JSONObject bankReqObj = new JSONObject(jsonstr);
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			
			System.out.println("extravalue ::" +extravalue);
			
			RequestResponseObj reqRespObj = new RequestResponseObj();
			
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("ACT_ENQ");
			
			// A missing NAME_ENQ_URL key throws MissingResourceException, which the catch below
			// only prints.
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj,FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("NAME_ENQ_URL"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
