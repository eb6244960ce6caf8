package com.dorvenex.xpress.wallet.agent.fundtrans.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.wallet.agent.services.core.support.ChannelCodeService;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.sms.util.AccountInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends an interbank fund transfer from a fixed debit account to the beneficiary given in the
 * request.
 */
public class AgentNipFundTransferService implements AccountInfo {

	private static String FUND_TRANSFER = "FUND_TRANSFER";

	public static JSONObject fundTransfer(JSONObject request) {

		JSONObject nipActEnqResp = new JSONObject();
		try {
			// build channel request object
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			// build request object which has to be sent to external bank service from
			// request object channel vs bank
			JSONObject bankReqObj = buildRequest(request);
			// setting bank request object
			reqRespObj.setBankRequest(bankReqObj);
			// setting extra parameters which are required to route to aggregator server
			// (servicecode --> FINANCIAL / NONFINANCIAL)
			HashMap<String, String> extravalue = new HashMap<>();
			// The service code value here is spelled differently from the other services and is
			// passed to the aggregator as written.
			extravalue.put("servicecode", "FINNANICAL");
			System.out.println("extravalue ::" + extravalue);
			reqRespObj.setExtravalue(extravalue);
			// setting request object which has to be send to bank
			reqRespObj.setBankRequest(bankReqObj);
			// setting response type
			reqRespObj.setRespType(FUND_TRANSFER);
			// calling aggregator based on request type
			FundTransBankServiceImpl.fundTransferOther(reqRespObj);
			// reading response and sending to channel
			nipActEnqResp = reqRespObj.getChannelResp();
			System.out.println("nipActEnqResp response ::" + nipActEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		// Empty object when the transfer call throws.
		return nipActEnqResp;
	}

	/**
	 * All seven request keys are required; BeneficiaryAccountNumber and destBankCode are
	 * case-sensitive and differ in style from the enquiry keys.
	 */
	private static JSONObject buildRequest(JSONObject request) {

		JSONObject bankRequest = new JSONObject();
		try {
			// Amount is forwarded as the string it arrives in, with no parsing or range check
			// here.
			String amt = request.getString("amt");
			String reqpaymentrefno = request.getString("reqpaymentrefno");
			String beneficiaryAccountName = request.getString("beneficiaryAccountName");
			String narration = request.getString("narration");
			String beneficiaryAccountNumber = request.getString("BeneficiaryAccountNumber");
			String destBankCode = request.getString("destBankCode");
			String channel = request.getString("channel");

			// fixed debit account
			String accountno = "0123456789";
			String destinationbankcode = "044";

			// value set to bank request
			bankRequest.put("debitBankCode", destinationbankcode);
			bankRequest.put("amount", amt);
			bankRequest.put("debitAccountNumber", accountno);
			bankRequest.put("referenceNumber", reqpaymentrefno);
			bankRequest.put("beneficiaryName", beneficiaryAccountName);
			bankRequest.put("narration", narration);
			bankRequest.put("creditAccountNumber", beneficiaryAccountNumber);
			bankRequest.put("creditBankCode", destBankCode);
			String aggChannelCode = ChannelCodeService.fetchChannelCode(channel);
			bankRequest.put("channelCode", aggChannelCode);
		} catch (Exception e) {
			// an incomplete request is not sent: fundTransfer answers without a respcode
			throw new IllegalArgumentException("fund transfer request incomplete", e);
		}
		return bankRequest;
	}

	/**
	 * Local runner; it sends an NIP_ENQUIRY request, not a transfer.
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
