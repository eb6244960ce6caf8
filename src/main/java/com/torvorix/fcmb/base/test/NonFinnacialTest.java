/*
 * Manual driver for two account enquiries. Each builds a JSON request with username, reqtype,
 * acctnumber and channel, passes it to AgentWalletFcmbServiceCaller.route, and prints the request
 * and the response. main calls only miniStatement, between two marker prints.
 */
package com.torvorix.fcmb.base.test;

import com.dorvenex.xpress.fcmb.wallet.agent.trans.services.AgentWalletFcmbServiceCaller;

import org.json.JSONObject;

public class NonFinnacialTest {
	
	public static void main(String[] args) {
		System.out.println("Before Balance Enquiry");
		miniStatement();
		System.out.println("After Balance Enquiry");
	}

	public static void balanceEnquiry() {
		try {

			String accountnumber = "6663893013";
			String username = "2340000000001";

			JSONObject request = new JSONObject();
			request.put("username", username);
			request.put("reqtype", "FCMBACT_BALENQ");
			request.put("acctnumber", accountnumber);
			request.put("channel", "MOBILE");

			System.out.println("Request ::" + request);

			JSONObject respJson = AgentWalletFcmbServiceCaller.route(request);
			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends the same fields as balanceEnquiry plus startdate and enddate, under a different
	 * reqtype.
	 */
	public static void miniStatement() {
		try {

			String accountnumber = "6663893013";
			String username = "2340000000001";

			JSONObject request = new JSONObject();
			request.put("username", username);
			request.put("reqtype", "FCMBACT_MINISTMT");
			request.put("acctnumber", accountnumber);
			request.put("channel", "MOBILE");
			// The statement range is sent as plain day-month-year strings, and nothing here parses
			// or checks them.
			request.put("startdate", "01 jan 2020");
			request.put("enddate", "11 jun 2020");

			System.out.println("Request ::" + request);

			JSONObject respJson = AgentWalletFcmbServiceCaller.route(request);
			System.out.println("Response ::" + respJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
