/*
 * Sends one core-banking posting for agent funding. buildRequest maps the channel fields onto a
 * transfer from the agent's account to the FCMB_POOL_ACT pool account. agentFund wraps that
 * transfer, together with the channel request, in a RequestResponseObj for
 * AgentFundTransBankServiceImpl and returns the channel response the service sets.
 * AgentTopupService uses it both for the debit and for its reversal.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.services.constants.PostingsConstants;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.servicesimpl.AgentFundTransBankServiceImpl;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.util.HashMap;

import org.json.JSONObject;

public class FcmbFundTransferServiceCall implements PostingsConstants {
	private static String COMMON_RESP = "COMMON_RESP";

	public static JSONObject agentFund(JSONObject request) {

		JSONObject agentFundResp = new JSONObject();
		try {
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);

			// The bank request is built before the bank call, so a missing field stops the request
			// here without contacting the bank.
			JSONObject bankReqObj = buildRequest(request);
			
			reqRespObj.setBankRequest(bankReqObj);
			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::" + extravalue);
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType(COMMON_RESP);

			AgentFundTransBankServiceImpl.agentFund(reqRespObj);

			// Only what the bank service implementation stored in reqRespObj is returned.
			agentFundResp = reqRespObj.getChannelResp();

			System.out.println("agentFundResp response ::" + agentFundResp);

		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		// Any exception leaves this an empty object. AgentTopupService's getString on respcode
		// then throws, and it replies with its generic codes.
		return agentFundResp;
	}

	private static JSONObject buildRequest(JSONObject request) {
		JSONObject bankRequest = new JSONObject();

		try {
			String amount = request.getString("amount");
			String agentaccount = request.getString("agentaccount");
			String crnarration = request.getString("crnarration");
			String payref = request.getString("payref");

			// Amount, narration and reference pass through unchanged; only the destination is
			// fixed, to the pool account.
			bankRequest.put("SourceAccount", agentaccount);
			bankRequest.put("DestAccount", FCMB_POOL_ACT);
			bankRequest.put("Amount", amount);
			bankRequest.put("Narration", crnarration);
			bankRequest.put("TranRemarks", crnarration);
			bankRequest.put("RequestID", payref);
			// AGENTFUND debits the agent's account; AGENTFUNDREV moves that money back.
			bankRequest.put("TranType", request.getString("reqtype"));

		} catch (Exception e) {
			// an incomplete request is not sent: agentFund answers without a respcode
			throw new IllegalArgumentException("agent fund request incomplete", e);
		}

		return bankRequest;
	}

	/**
	 * Manual run through the router. route has no NIP_ENQUIRY case, so it prints the default
	 * reply: 88, UNKNOWN SERVICE REQUEST.
	 */
	public static void main(String[] args) {

		try {
			String accountnumber = "0123456789";
			String username = "2340000000000";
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
