/*
 * Manual driver that builds JSON requests and sends them through
 * AgentWalletFcmbServiceCaller.route, printing both the request and the response. main runs only
 * agentFund; accountEnq has to be called by hand.
 */
package com.torvorix.fcmb.base.test;

import com.dorvenex.xpress.fcmb.wallet.agent.trans.services.AgentWalletFcmbServiceCaller;

import org.json.JSONObject;

public class AgentFundTest {

	public static void main(String[] args) {
		agentFund();
	}
	
	public static void accountEnq() {
		try {

			String accountnumber = "1774691015";
			String username = "2340000000001";

			JSONObject request = new JSONObject();
			request.put("reqtype", "ACC_ENQ_BY_ACC");
			request.put("acctnumber", accountnumber);
			request.put("username", username);
			request.put("channel", "MOBILE");
			System.out.println("Request ::" + request);

			JSONObject respJson = AgentWalletFcmbServiceCaller.route(request);
			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Unlike accountEnq, this request names the user under userid and adds pin and amount, all as
	 * strings.
	 */
	public static void agentFund() {
		try {

			
			String username = "2340000000001";
			String amount = "10";

			JSONObject request = new JSONObject();
			request.put("reqtype", "AGENTFUND");
			request.put("channel", "MOBILE");
			request.put("userid", username);
			String pwd ="1234";
			request.put("pin", pwd);
			request.put("amount", amount);

			System.out.println("Request ::" + request);

			JSONObject respJson = AgentWalletFcmbServiceCaller.route(request);
			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
