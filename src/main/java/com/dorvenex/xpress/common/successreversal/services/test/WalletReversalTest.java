/*
 * Manual console check: it builds one WALLET_TRANS_REV request, sends it through the router and
 * prints the JSON that comes back.
 */
package com.dorvenex.xpress.common.successreversal.services.test;

import com.dorvenex.xpress.common.successreversal.services.core.SuccessTransReversalServiceCaller;

import org.json.JSONObject;

public class WalletReversalTest {
	
	public static void main(String[] args) {
		System.out.println("------------------- Welcome to Wallet Reversal Test Start -------------------");
		walletReversal();
		System.out.println("------------------- Welcome to Wallet Reversal Test End -------------------");
	}
	
	
	public static void walletReversal() {
		try {
			JSONObject request = new JSONObject();
			request.put("reqtype","WALLET_TRANS_REV");
			request.put("userid","demo_user");
			// The router never reads "channel"; only reqtype, walletrefno, userid and servicecode
			// are used.
			request.put("channel","WEB");
			request.put("walletrefno","59991085018213000001");
			request.put("servicecode","WALAGNOWNBANK");

			JSONObject responseJson = SuccessTransReversalServiceCaller.route(request);
			System.out.println("Response Json :::"+responseJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
