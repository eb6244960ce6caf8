/*
 * Performs a balance enquiry for an agent. balanceEnquiry wraps the channel request, and a bank
 * request built from its acctnumber, into a RequestResponseObj tagged NONFINANCIAL with response
 * type COMMON_RESP. It then passes the object to NonFinanicalBankServiceImpl.balanceEnq and
 * returns the channel response the object holds afterwards. main sends a sample request through
 * AgentWalletFcmbServiceCaller.route instead.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl.NonFinanicalBankServiceImpl;

import java.util.HashMap;

import org.json.JSONObject;

public class AgentFcmbBalanceEnquiry {

	private static String COMMON_RESP = "COMMON_RESP";

	public static JSONObject balanceEnquiry(JSONObject request) {

		// Stays an empty object if anything throws before the channel response is read back.
		JSONObject balEnqResp = new JSONObject();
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

			NonFinanicalBankServiceImpl.balanceEnq(reqRespObj);

			balEnqResp = reqRespObj.getChannelResp();

			System.out.println("balEnqResp response ::" + balEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return balEnqResp;
	}

	/**
	 * RequestID is "AFM" plus the current millisecond count; for example, 1234 gives "AFM1234", so
	 * calls in the same millisecond share an ID. A missing acctnumber throws before any put,
	 * leaving the object empty.
	 */
	private static JSONObject buildRequest(JSONObject request) {

		JSONObject bankRequest = new JSONObject();
		try {
			String accountno = request.getString("acctnumber");

			bankRequest.put("AccountNumber", accountno);
			bankRequest.put("RequestID", "AFM" + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bankRequest;
	}

	public static void main(String[] args) {
		try {

			String accountnumber = "0000000001";
			String username = "2340000000001";
			String destinationbankcode = "044";

			JSONObject request = new JSONObject();
			request.put("username", username);
			request.put("reqtype", "NIP_ENQUIRY");
			request.put("accountnumber", accountnumber);
			request.put("destinationbankcode", destinationbankcode);
			request.put("channel", "MOBILE");

			System.out.println("Request ::" + request);
			JSONObject respJson = AgentWalletFcmbServiceCaller.route(request);

			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
