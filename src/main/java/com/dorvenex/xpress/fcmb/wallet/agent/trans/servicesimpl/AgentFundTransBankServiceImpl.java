/*
 * Two static entry points each look up a URL key in the fcmbserviceconfig bundle and pass the
 * request object, NEW_TOKEN_REQ and that URL to FCMBRestCommonServiceCall.commonGetCall. Each then
 * prints the channel response. They differ only in the key used and in how they handle failure:
 * actEnq just prints the stack trace, while agentFund also stores a standard bank-service error
 * JSON as the channel response.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl;

import com.dorvenex.xpress.common.bank.service.util.CommonHelper;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonErrorMsg;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FCMBRestCommonServiceCall;

import java.util.ResourceBundle;

public class AgentFundTransBankServiceImpl {
	
	/**
	 * A missing URL key throws MissingResourceException inside the try; only agentFund then
	 * answers with an error code.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/fcmbserviceconfig");
	
	public static void actEnq(RequestResponseObj requestResponseObj) {
		try {
			 requestResponseObj = 
			   FCMBRestCommonServiceCall.commonGetCall(requestResponseObj, 
					   FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,bundle.getString("NAME_ENQ_URL"));
			 
			 System.out.println("Response Json ::"+requestResponseObj.getChannelResp());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	

	public static void agentFund(RequestResponseObj requestResponseObj) {
		try {
			 requestResponseObj = 
			   FCMBRestCommonServiceCall.commonGetCall(requestResponseObj, 
					   FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,bundle.getString("AGENT_FUND_URL"));
			 
			 System.out.println("Response Json ::"+requestResponseObj.getChannelResp());
		} catch(Exception e) {
			e.printStackTrace();
			// If getString or commonGetCall throws, the local variable still points at the
			// caller's object. The caller then receives this error JSON instead of no response.
			requestResponseObj.setChannelResp(CommonHelper.buildResponseJson(FcmbCommonErrorMsg.BANK_SERVICE_ERR_CODE,
					FcmbCommonErrorMsg.BANK_SERVICE_ERR_MSG, FcmbCommonErrorMsg.SERVICE_ERR_MSG, FcmbCommonErrorMsg.SERVICE_ERR_CODE, null));
		}
	}

}
