package com.dorvenex.xpress.wallet.agent.fundtrans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Builds the bank list request for an agent channel call; no fields are read from the channel
 * request, so the bank request body is sent empty.
 */
public class AgentLoadBanksService {

	private static String LOAD_BANKS = "LOAD_BANKS";
	
	public static JSONObject loadBanks(JSONObject request) {

		JSONObject loadBanksResp = new JSONObject();
		try {
			//build channel request object 
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			//bank request object stays empty for this service
			JSONObject bankReqObj = new JSONObject();
			//setting bank request object
			reqRespObj.setBankRequest(bankReqObj);
			// setting extra parameters which are required to route to aggregator server (servicecode --> FINANCIAL / NONFINANCIAL)
			HashMap<String, String> extravalue = new HashMap<>();
			// Marks this call as non-financial so the aggregator routes it on the enquiry side.
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			reqRespObj.setExtravalue(extravalue);
			//setting request object which has to be send to bank
			reqRespObj.setBankRequest(bankReqObj);
			//setting response type
			reqRespObj.setRespType(LOAD_BANKS);
			//calling aggregator based on request type 
			FundTransBankServiceImpl.loadBanks(reqRespObj);
			// reading response and sending to channel 
			loadBanksResp = reqRespObj.getChannelResp();
			System.out.println("nipActEnqResp response ::"+loadBanksResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		// Stays an empty JSON object when any step throws before the channel response is read.
		return loadBanksResp;
	}
	
	
	
}
