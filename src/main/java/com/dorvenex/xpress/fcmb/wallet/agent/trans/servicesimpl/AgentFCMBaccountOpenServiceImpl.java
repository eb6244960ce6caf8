/*
 * Sends the request object to the URL stored under CREATE_ACT_URL in the fcmbserviceconfig bundle.
 * It makes the call through FCMBRestCommonServiceCall.commonGetCall with NEW_TOKEN_REQ, then
 * prints the channel response.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl;

import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FCMBRestCommonServiceCall;

import java.util.ResourceBundle;

public class AgentFCMBaccountOpenServiceImpl {
	
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/fcmbserviceconfig");
	
	public static void accountOpen(RequestResponseObj requestResponseObj) {
		try {
			 requestResponseObj = 
			   FCMBRestCommonServiceCall.commonGetCall(requestResponseObj, 
					   FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,bundle.getString("CREATE_ACT_URL"));
			 
			 System.out.println("Response Json ::"+requestResponseObj.getChannelResp());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
