/*
 * Builds an empty JSONObject and prints a stack trace only if that construction throws.
 */
package com.dorvenex.xpress.wallet.agent.services.test;

import org.json.JSONObject;

public class AgentWalletTest2 {

	public static void main(String[] args) {

		try {
			new JSONObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
