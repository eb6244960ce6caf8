/*
 * Builds JSON requests for agent wallet-to-bank operations and passes each one to
 * WalletSettlementServiceCaller.route, printing the request before the call and the response after
 * it. Each method is self-contained and sets its own reqtype and transtype; main runs only the
 * fetch-data request. Any exception from building or routing is caught and printed inside the
 * method, so a failed call never propagates out of main.
 */
package com.dorvenex.xpress.wallet.settlement.services.test;

import com.dorvenex.xpress.wallet.settlement.services.core.WalletSettlementServiceCaller;

import org.json.JSONObject;

public class AgentFundTransOtherUnsettledTest {
	public static void main(String[] args) {

		agentfundTransOtherFetchdata();

	}
	public static void agentfundGetStatus() {

		try {

			JSONObject request = new JSONObject();
			request.put("userid", "2340000000001");
			request.put("channel", "USSD");
			// The status lookup identifies the transaction by both the external reference and the
			// wallet reference; the fetch-data request below reuses the same pair.
			request.put("exttxnrefno", "000018190709201938238106854308");
			request.put("walletrefno", "101169776075290104");
			request.put("reqtype", "WALAGNOTBANK_GET_STATUS");
			request.put("transtype", "NONFINANCIAL");

			System.out.println("Request :::" + request);

			JSONObject response = WalletSettlementServiceCaller.route(request);

			System.out.println("Response :::" + response);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void agentfundTransOtherFetchdata() {

		try {


			JSONObject request = new JSONObject();
			request.put("userid", "2340000000001");
			request.put("channel", "MOBILE");
			request.put("exttxnrefno", "000018190709201938238106854308");
			request.put("walletrefno", "101169776075290104");
			request.put("reqtype", "WALAGNOTBANK_FETCH_DATA");
			request.put("transtype", "NONFINANCIAL");
			// Only the fetch-data request sets the extra type field, here BANK.
			request.put("type", "BANK");

			System.out.println("Request :::" + request);

			JSONObject response = WalletSettlementServiceCaller.route(request);

			System.out.println("Response :::" + response);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void agentFundUnionReversalPostings() {

		try {

		
			JSONObject request = new JSONObject();
			request.put("userid", "testuser");
			request.put("channel", "MOBILE");
			// Unlike the other two requests, this one sends extrefno and txnrefno with the same
			// value and adds a servicecode.
			request.put("extrefno", "AW4558076386538610274");
			request.put("txnrefno", "AW4558076386538610274");
			// reqtype
			request.put("reqtype", "COMMONWALLETREV_SETTLMENT");
			// trans type
			request.put("transtype", "FINANCIAL");
			request.put("servicecode", "WALLETOACC");

			System.out.println("Request :::" + request);

			JSONObject response = WalletSettlementServiceCaller.route(request);

			System.out.println("Response :::" + response);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
