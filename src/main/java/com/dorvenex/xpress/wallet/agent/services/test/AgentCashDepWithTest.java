/*
 * Drives the agent wallet service by hand: each method fills a JSONObject with a reqtype, channel,
 * user and amount, passes it to AgentWalletServiceCaller.route, and prints both the request and
 * the reply. Deposits and withdrawals each have an _INI request that carries the hashed PIN and
 * remarks, and a follow-up request that carries a reference number and token instead. PINs go
 * through b64_sha256 before they are sent. main runs only agentFund, so the other methods run only
 * when main is edited to call them.
 */
package com.dorvenex.xpress.wallet.agent.services.test;

import com.dorvenex.xpress.wallet.agent.services.core.AgentWalletServiceCaller;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class AgentCashDepWithTest {

	public static void main(String[] args) {
		agentFund();
	}

	public static void cashDepiniMob() {
		JSONObject request = new JSONObject();
		try {

			// Initiation step: the hashed pin is the only credential this request sends.
			request.put("reqtype", "AGENTCASHDEP_INI");
			request.put("channel", "MOBILE");
			request.put("userid", "2348000000001");
			request.put("custmobno", "2348000000002");
			request.put("amount", "150");
			request.put("remarks", "test");
			String pwd = b64_sha256("1234").trim();
			request.put("pin", pwd);

			System.out.println("Request :" + request);
			System.out.println("response -" + AgentWalletServiceCaller.route(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cashDepMob() {
		JSONObject request = new JSONObject();
		try {

			request.put("reqtype", "AGENTCASHDEP");
			request.put("channel", "MOBILE");
			request.put("userid", "2348000000001");
			request.put("custmobno", "2348000000002");
			request.put("amount", "150");
			// No pin is sent in this step; the reference number and token are fixed literals
			// rather than values read from an earlier reply.
			request.put("refernceno", "36196705");
			request.put("token", "663193");

			System.out.println("Request :" + request);
			System.out.println("response -" + AgentWalletServiceCaller.route(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cashWithiniMob() {
		JSONObject request = new JSONObject();
		try {

			request.put("reqtype", "AGENTCASHWITH_INI");
			request.put("channel", "MOBILE");
			request.put("userid", "2348000000001");
			request.put("custmobno", "2348000000002");
			request.put("amount", "150");
			request.put("remarks", "test");
			String pwd = b64_sha256("1234").trim();
			request.put("pin", pwd);

			System.out.println("Request :" + request);
			System.out.println("response -" + AgentWalletServiceCaller.route(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cashWithMob() {
		JSONObject request = new JSONObject();
		try {

			request.put("reqtype", "AGENTCASHWITH");
			request.put("channel", "MOBILE");
			request.put("userid", "2348000000001");
			request.put("custmobno", "2348000000002");
			request.put("amount", "150");
			request.put("refernceno", "13404564");
			request.put("token", "843115");

			System.out.println("Request :" + request);
			System.out.println("response -" + AgentWalletServiceCaller.route(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void agentFund() {
		JSONObject request = new JSONObject();
		try {

			request.put("reqtype", "AGENTFUND");
			request.put("channel", "MOBILE");
			request.put("userid", "2348000000001");
			String pwd = b64_sha256("1234").trim();
			request.put("pin", pwd);

			// Amounts are sent as strings, not as numbers.
			request.put("amount", "100");

			System.out.println("Request :" + request);
			System.out.println("response -" + AgentWalletServiceCaller.route(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Base64 of the SHA-256 digest, with the last character dropped
	public static String b64_sha256(String inputString) {

		String outputString = "";

		if (inputString != null) {
			outputString = Base64.encodeBase64String(DigestUtils.sha256(inputString)).trim();
		} else {
			System.out.println("Input String Missing for b64_sha256");
		}

		// SHA-256 yields 32 bytes, which Base64 encodes as 44 characters ending in one '=' pad, so
		// this cut keeps the 43 characters before the pad.
		outputString = outputString.substring(0, outputString.length() - 1);
		return outputString;
	}

}
