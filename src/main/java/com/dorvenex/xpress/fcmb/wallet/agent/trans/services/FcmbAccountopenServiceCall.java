/*
 * Forwards an agent account-opening request to the bank. The channel request and its bankrequest
 * object go into a RequestResponseObj tagged NONFINANCIAL with response type COMMON_RESP.
 * AgentFCMBaccountOpenServiceImpl.accountOpen then fills in the channel response, and
 * AgentTransDao stores the exchange.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.dao.AgentTransDao;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl.AgentFCMBaccountOpenServiceImpl;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.util.HashMap;

import org.json.JSONObject;

public class FcmbAccountopenServiceCall {
	
	private static String COMMON_RESP = "COMMON_RESP";
	
	public static JSONObject agentAccountOpen(JSONObject request) {
		
		JSONObject actOpenResp = new JSONObject();
		try {
			RequestResponseObj  reqRespObj  = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			
			// A missing bankrequest throws JSONException, which is caught below, so the caller
			// gets an empty object with no respcode.
			JSONObject bankReqObj = request.getJSONObject("bankrequest");
			System.out.println("Bank Request ::" +bankReqObj);
			reqRespObj.setBankRequest(bankReqObj);
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");		
			System.out.println("extravalue ::" +extravalue);
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType(COMMON_RESP);
			
			AgentFCMBaccountOpenServiceImpl.accountOpen(reqRespObj);
			
			actOpenResp = reqRespObj.getChannelResp();
			
			// This runs after the response is read, so if storing fails the bank's answer is still
			// returned.
			AgentTransDao.insertTransData(reqRespObj);

			System.out.println("actOpenResp response ::"+actOpenResp);
			
		}catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.xpress.fcmb.wallet.agent.trans.services.FcmbAccountopenServiceCall");
		}
		
		return actOpenResp;
	}
	

}
