/*
 * Sends one fund-transfer request and prints the reply: a fixed JSON body with the amount, the
 * debit and credit account details, a narration and a reference is tagged FUND_TRANS with a
 * NONFINANCIAL service code and passed to RestCommonServiceCall.commonGetCall with the URL under
 * FUND_TRANS_URL.
 */
package com.dorvenex.xpress.common.bank.service.test;

import com.dorvenex.xpress.common.bank.service.call.RestCommonServiceCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class FundTransferTest {
	

    private static ResourceBundle bundle;

    static 
    { 
    	// Loaded once when the class initialises; the URL used below is read from this bundle.
    	bundle = ResourceBundle.getBundle("configs/serviceconfig"); 
    } 
    
	public static void main(String[] args) 
	{
			fundTransTest();
	}
	
	public static void fundTransTest()
	{
		try
		{
			String jsonstr ="{'amount':500.0,'beneficiaryName':'testingtest','creditAccountNumber':'0109160868','creditBankCode':'058','debitAccountNumber':'0018056244','debitBankCode':'044','narration':'ThisisTONigeria','channelCode':'1','referenceNumber':'123456789'}";
			
			// The literal parses because org.json's tokenizer accepts single-quoted keys and
			// values; amount stays numeric and the other fields are strings.
			JSONObject bankReqObj = new JSONObject(jsonstr);
			System.out.println("Bank Request ::" +bankReqObj);
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			
			System.out.println("extravalue ::" +extravalue);
			
			RequestResponseObj reqRespObj = new RequestResponseObj();
			
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("FUND_TRANS");
			
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj,FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("FUND_TRANS_URL"));

			System.out.println("Response Json ::" +reqRespObj.getChannelResp());
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
