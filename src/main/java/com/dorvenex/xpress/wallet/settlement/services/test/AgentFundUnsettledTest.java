/*
 * Sends agent-fund requests through WalletSettlementServiceCaller.route and prints each request
 * and response; main runs only the settlement posting. The status check parses a JSON literal,
 * while the other two methods build a JSONObject key by key. Exceptions from parsing or routing
 * are caught and printed per method.
 */
package com.dorvenex.xpress.wallet.settlement.services.test;

import com.dorvenex.xpress.wallet.settlement.services.core.WalletSettlementServiceCaller;

import org.json.JSONObject;

public class AgentFundUnsettledTest {
	public static void main(String[] args) {

		agentfundReversalPostings();

	}
	public static void agentfundGetStatus() {

		try {
			String requestStr = "{'transtype':'NONFINANCIAL','walletrefno':'10438101007002451','reqtype':'AGENTFUND_GET_STATUS','exttxnrefno':'AW395849947910027022','userid':'2340000000002','channel':'MOBILE'}";
			requestStr = "{'transtype':'NONFINANCIAL','walletrefno':'1045529811427893956','reqtype':'AGENTFUND_GET_STATUS','exttxnrefno':'AW5222445231058547056','userid':'2340000000003','channel':'MOBILE'}";
			// The org.json parser accepts the single-quoted keys and values in the literal; only
			// the second assignment of requestStr reaches this parse.
			JSONObject authenrequest = new JSONObject(requestStr);

			System.out.println("Request :::" + authenrequest);

			JSONObject response = WalletSettlementServiceCaller.route(authenrequest);

			System.out.println("Response :::" + response);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void agentfundFetchdata() {

		try {

			JSONObject request = new JSONObject();
			request.put("userid", "2340000000004");
			request.put("channel", "MOBILE");
			request.put("exttxnrefno", "AW1009703111707650330");
			request.put("walletrefno", "9064812636960973008");
			request
					.put("reqtype", "AGENTFUND_FETCH_DATA");
			request.put("transtype", "NONFINANCIAL");
			// This fetch-data request sets type to WALLET, where the other-bank class sends BANK.
			request.put("type", "WALLET");

			System.out.println("Request :::" + request);

			JSONObject response = WalletSettlementServiceCaller.route(request);

			System.out.println("Response :::" + response);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void agentfundReversalPostings() {

		try {

			JSONObject request = new JSONObject();
			request.put("userid", "2340000000004");
			request.put("channel", "MOBILE");
			request.put("paymetrefno", "AW4558076386538610274");
			// Settlement is the only FINANCIAL request in this class: it carries an amount, a
			// narration, a core account and a credit account instead of wallet references.
			request.put("reqtype", "AGNFUND_WALLET_SETTLMENT");
			request.put("transtype", "FINANCIAL");
			// The amount is put as the string "100", not a number, so the JSON carries it quoted.
			request.put("txnamt", "100");
			request.put("narration", "narration");
			request.put("coreaccount", "000234567");
			request.put("craccount", "5296200923");
			

			System.out.println("Request :::" + request);

			JSONObject response = WalletSettlementServiceCaller.route(request);

			System.out.println("Response :::" + response);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
