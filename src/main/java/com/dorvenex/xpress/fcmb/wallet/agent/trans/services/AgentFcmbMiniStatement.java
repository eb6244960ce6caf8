/*
 * Fetches a mini statement for an agent account. miniStatement wraps the channel request, and a
 * bank request carrying account number and date range, into a RequestResponseObj tagged
 * NONFINANCIAL with response type COMMON_RESP. It then passes the object to
 * NonFinanicalBankServiceImpl.miniStatement and returns the channel response left on it.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl.NonFinanicalBankServiceImpl;

import java.util.HashMap;

import org.json.JSONObject;

public class AgentFcmbMiniStatement {

	private static String COMMON_RESP = "COMMON_RESP";

	public static JSONObject miniStatement(JSONObject request) {

		// Stays an empty object if anything throws before the channel response is read back.
		JSONObject miniStmtResp = new JSONObject();
		try {
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);

			JSONObject bankReqObj = buildRequest(request);
			reqRespObj.setBankRequest(bankReqObj);
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::" + extravalue);
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType(COMMON_RESP);

			NonFinanicalBankServiceImpl.miniStatement(reqRespObj);

			miniStmtResp = reqRespObj.getChannelResp();

			System.out.println("miniStmtResp response ::" + miniStmtResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return miniStmtResp;
	}

	private static JSONObject buildRequest(JSONObject request) {

		JSONObject bankRequest = new JSONObject();
		try {
			// All three keys are read before any put, so a missing acctnumber, startdate or
			// enddate leaves the bank request empty. The dates are passed through exactly as
			// given. RequestID is "AFM" plus the current millisecond count.
			String accountno = request.getString("acctnumber");
			String startDate = request.getString("startdate");
			String endDate = request.getString("enddate");
			
			bankRequest.put("AccountNumber", accountno);
			bankRequest.put("RequestID", "AFM" + System.currentTimeMillis());
			bankRequest.put("StartDate", startDate);
			bankRequest.put("EndDate", endDate);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bankRequest;
	}

	
}
