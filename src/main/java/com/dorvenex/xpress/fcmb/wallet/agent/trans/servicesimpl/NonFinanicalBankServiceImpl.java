/*
 * Two static enquiry methods follow one pattern. Each reads a URL from the fcmbserviceconfig
 * bundle (BALANCE_ENQ_URL or MINI_STATEMENT_URL), sends the request object with NEW_TOKEN_REQ
 * through FCMBRestCommonServiceCall.commonGetCall, and prints the channel response.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FCMBRestCommonServiceCall;

import java.util.ResourceBundle;

public class NonFinanicalBankServiceImpl {
	
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/fcmbserviceconfig");
	
	public static void balanceEnq(RequestResponseObj requestResponseObj) {
		try {
			 requestResponseObj = 
			   FCMBRestCommonServiceCall.commonGetCall(requestResponseObj, 
					   FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,bundle.getString("BALANCE_ENQ_URL"));
			 
			 System.out.println("Response Json ::"+requestResponseObj.getChannelResp());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	public static void miniStatement(RequestResponseObj requestResponseObj) {
		try {
			 requestResponseObj = 
			   FCMBRestCommonServiceCall.commonGetCall(requestResponseObj, 
					   FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,bundle.getString("MINI_STATEMENT_URL"));
			 
			 System.out.println("Response Json ::"+requestResponseObj.getChannelResp());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	

}
