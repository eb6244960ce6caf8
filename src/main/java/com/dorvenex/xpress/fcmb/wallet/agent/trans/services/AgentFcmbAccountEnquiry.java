/*
 * Performs an account enquiry for an agent. actInquiry wraps the channel request, and a bank
 * request built from its acctnumber, into a RequestResponseObj tagged with servicecode
 * NONFINANCIAL and response type COMMON_RESP. It then hands the object to
 * AgentFundTransBankServiceImpl.actEnq and returns whatever channel response the object holds
 * afterwards. main instead sends a sample request through AgentWalletFcmbServiceCaller.route.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl.AgentFundTransBankServiceImpl;

import java.util.HashMap;

import org.json.JSONObject;

public class AgentFcmbAccountEnquiry {

	private static String COMMON_RESP = "COMMON_RESP";

	public static JSONObject actInquiry(JSONObject request) {

		// Stays an empty object if anything throws before the channel response is read back.
		JSONObject actEnqResp = new JSONObject();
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

			AgentFundTransBankServiceImpl.actEnq(reqRespObj);

			actEnqResp = reqRespObj.getChannelResp();

			System.out.println("actEnqResp response ::" + actEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actEnqResp;
	}

	/**
	 * RequestID is "AFM" plus the current millisecond count; for example, 1234 gives "AFM1234", so
	 * two calls in the same millisecond share an ID. A missing acctnumber throws before anything
	 * is put, and the empty object is returned.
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
