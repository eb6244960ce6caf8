/*
 * Sends agent wallet transfer and bill-payment requests through AgentWalletServiceCaller.route and
 * prints each reply. fundTrans parses a literal JSON string. fundTransOther and payBill build
 * their requests field by field, after first looking up the agent's account with
 * AgentDao.getagentaccount. main runs only payBill, and every method catches and prints its
 * failures rather than rethrowing them.
 */
package com.dorvenex.xpress.wallet.agent.services.test;

import com.dorvenex.xpress.wallet.agent.services.core.AgentWalletServiceCaller;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;

import org.json.JSONObject;

public class AgentWalFTPBTest {

	public static void main(String[] args) {
		payBill();
	}

	public static void fundTrans() {
		try {
			// These two values are only printed; the request below takes its username from the
			// JSON literal instead.
			String username = "2348000000003";
			String agentName = "testagent";
			System.out.println("username|" + username + "|agentName|" + agentName);

			JSONObject request = new JSONObject();
			String requestJson = "{'beneficiaryAccountName':'JOHN SAMPLE DOE','BeneficiaryAccountNumber':'0040078044','reqtype':'WALAGNTOOWNBANK','custmob':'','channel':'USSD','amt':'100','OriginatorName':'JANE ROE Q.','username':'2348000000001'}";
			requestJson = "{'beneficiaryAccountName':'JOHN SAMPLE DOE','BeneficiaryAccountNumber':'0005534521','reqtype':'WALAGNTOOWNBANK','custmob':'','channel':'USSD','amt':'200','OriginatorName':'JANE ROE Q.','username':'2348000000001'}";
			requestJson = "{'beneficiaryAccountName':'JOHN SAMPLE DOE','BeneficiaryAccountNumber':'0043198499','reqtype':'WALAGNTOOWNBANK','custmob':'','channel':'USSD','amt':'200','OriginatorName':'SAM TESTER','username':'2348000000004'}";
			// Only the last assignment to requestJson is parsed here, and org.json accepts its
			// single-quoted keys and values.
			request = new JSONObject(requestJson);
			System.out.println("response -" + AgentWalletServiceCaller.route(request));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void fundTransOther() {
		try {
			String username = "2348000000003";
			// The looked-up account becomes OriginatorAccountNumber; if this call throws, the
			// request is never routed.
			String dracc = AgentDao.getagentaccount(username);
			String agentName = "testagent";
			System.out.println("username|" + username + "|dracc|" + dracc + "|agentName|" + agentName);

			JSONObject request = new JSONObject();
			request.put("username", username);
			request.put("reqtype", "WALAGNOTBANK");
			request.put("amt", "123");
			request.put("beneficiaryAccountName", "DOE, JOHN SAMPLE");
			request.put("BeneficiaryAccountNumber", "0148010263");
			request.put("custmob", "2348000000002");
			request.put("bankname", "GTB");
			request.put("TransactionLocation", "TRANCELOCATION");
			request.put("channel", "MOBILE");
			// The destination bank is given twice, once as bankname and once as destBankCode.
			request.put("destBankCode", "000013");
			request.put("OriginatorAccountNumber", dracc);
			request.put("OriginatorName", agentName);

			System.out.println("response -" + AgentWalletServiceCaller.route(request));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void payBill() {
		try {
			String username = "2348000000003";
			String dracc = AgentDao.getagentaccount(username);
			System.out.println("username|" + username + "|dracc"+dracc);

			JSONObject request = new JSONObject();
			// The agent number fills userid, agentmobile and, through the DAO lookup, the account
			// field; the customer number fills custid, custmobile and mobile.
			request.put("userid", username); 
			request.put("reqtype", "WALPAYBILLAGN");
			request.put("channel", "MOBILE");

			request.put("amount", "123");
			
			 request.put("paymentcode", "10903");
			 request.put("agentmobile",username);
			 request.put("custid", "2348000000005");
			 
			 request.put("custmobile", "2348000000005");
			 request.put("fee", "10");
			 request.put("mobile", "2348000000005");
			 request.put("account", dracc);
			 // transdesc is sent as an empty string rather than left out.
			 request.put("transdesc", "");
			
			System.out.println("----->request"+request);
			System.out.println("response -" + AgentWalletServiceCaller.route(request));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
