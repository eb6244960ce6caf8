package com.dorvenex.xpress.wallet.agent.fundtrans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.wallet.agent.services.core.support.ChannelCodeService;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Performs an account name enquiry against a destination bank for an agent channel request.
 */
public class AgentNipAccountEnquiry {

	private static String ACT_ENQ = "ACT_ENQ";
	
	public static JSONObject nipActInquiry(JSONObject request) {

		JSONObject nipActEnqResp = new JSONObject();
		try {
			//build channel request object 
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			//build request object which has to be sent to external bank service from request object channel vs bank
			JSONObject bankReqObj = buildRequest(request);
			//setting bank request object
			reqRespObj.setBankRequest(bankReqObj);
			// setting extra parameters which are required to route to aggregator server (servicecode --> FINANCIAL / NONFINANCIAL)
			HashMap<String, String> extravalue = new HashMap<>();
			// Enquiry moves no money, so it is routed as non-financial.
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			reqRespObj.setExtravalue(extravalue);
			//setting request object which has to be send to bank
			reqRespObj.setBankRequest(bankReqObj);
			//setting response type
			reqRespObj.setRespType(ACT_ENQ);
			//calling aggregator based on request type 
			FundTransBankServiceImpl.nipActEnq(reqRespObj);
			// reading response and sending to channel 
			nipActEnqResp = reqRespObj.getChannelResp();
			System.out.println("nipActEnqResp response ::"+nipActEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		// An empty object is returned when the enquiry throws, not an error code.
		return nipActEnqResp;
	}

	/**
	 * Maps channel fields to bank field names: accountnumber to accountNumber, destinationbankcode
	 * to bankCode, and the channel name to the aggregator channel code.
	 */
	private static JSONObject buildRequest(JSONObject request) {

		JSONObject bankRequest = new JSONObject();
		try {
			// value should be come from request
			String channel = request.getString("channel");
			String accountno = request.getString("accountnumber");
			String destinationbankcode = request.getString("destinationbankcode");
			// value set to bank request

			bankRequest.put("accountNumber", accountno);
			bankRequest.put("bankCode", destinationbankcode);

			String aggChannelCode = ChannelCodeService.fetchChannelCode(channel);
			bankRequest.put("channelCode", aggChannelCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bankRequest;
	}

	/**
	 * Local runner that sends an NIP_ENQUIRY through the router with sample values.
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
			JSONObject respJson = AgentWalletNipServiceCaller.route(request);
			System.out.println("Response ::" + respJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
