/*
 * Sends hand-built JSON requests through AgentWalletNipServiceCaller.route and prints each request
 * and its response to standard output. Each method builds one request type, chosen by its reqtype
 * field, makes one call, and prints the stack trace of any exception instead of rethrowing it.
 */
package com.torvorix.base.test;

import com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentWalletNipServiceCaller;

import org.json.JSONObject;

public class FundTransferOtherTest {
	public static void main(String[] args) {
		// Only the transfer runs; accountEnq and loadBanks are called only by editing this line.
		fundTransfer();
	}

	public static void accountEnq() {

		try {
			String accountnumber = "0000000001";
			String username = "2348000000001";
			String destinationbankcode = "044";
			JSONObject request = new JSONObject();
			request.put("username", username);
			request.put("reqtype", "NIP_ENQUIRY");
			request.put("accountnumber", accountnumber);
			request.put("destinationbankcode", destinationbankcode);
			request.put("channel", "MOBILE");
			System.out.println("Request ::" + request);

			// The enquiry sends the bank code under destinationbankcode, while the transfer
			// request uses destBankCode.
			JSONObject respJson = AgentWalletNipServiceCaller.route(request);
			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void loadBanks() {

		try {
			String username = "2348000000001";
			JSONObject request = new JSONObject();
			request.put("username", username);
			request.put("channel", "MOBILE");
			request.put("reqtype", "LOAD_BANKS");
			System.out.println("Request ::" + request);

			JSONObject respJson = AgentWalletNipServiceCaller.route(request);
			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void fundTransfer() {

		try {
			String username = "2348000000001";
			JSONObject request = new JSONObject();
			request.put("username", username);
			// Both references read the clock separately, so they may match or differ by a
			// millisecond, and each run sends new values.
			request.put("reqpaymentrefno", System.currentTimeMillis() + "");
			request.put("walletreqrefno", System.currentTimeMillis() + "");
			request.put("reqtype", "WALAGNOTBANK");
			request.put("amt", "100"); 
			request.put("beneficiaryAccountName", "testingtest");
			// Keys in org.json are case-sensitive, so the mixed capitalisation here reaches the
			// service exactly as written.
			request.put("BeneficiaryAccountNumber", "0000000002");
			request.put("custmob", "8000000001");
			request.put("bankname", "");
			request.put("TransactionLocation", "location");
			request.put("channel", "MOBILE");
			request.put("destBankCode", "058");
			request.put("OriginatorAccountNumber", "0000000001");
			request.put("OriginatorName", "soruceactname");
			request.put("sendermobno", "8000000002");
			request.put("sendername", "samplesender");
			request.put("narration", "narration");
			System.out.println("Request ::" + request);

			JSONObject respJson = AgentWalletNipServiceCaller.route(request);
			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
