/*
 * Exercises the nip, settlement, smsemail and bvn routers against the test bank. It checks the
 * replies, the money moved at the bank, and wallet balances before and after transfers that fail.
 */
package com.dorvenex.xpress.example;

import static com.dorvenex.xpress.example.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The NIP router (with the other-bank settlement look-ups), the SMS and e-mail router and BVN validation. */
class BankCallsTest {

	@Test
	void nameEnquiryFindsAKnownAccountOnly() {
		JSONObject known = route("nip", "{reqtype:NIP_ENQUIRY, username:u, accountnumber:'0987654321', destinationbankcode:'058', channel:MOBILE}");
		assertEquals("00", known.getString("respcode"));
		// The account name is read from data.accounts in the enquiry reply.
		assertEquals("Chidi Okafor", known.getJSONObject("data").getJSONObject("accounts").getString("accountName"));
		JSONObject unknown = route("nip", "{reqtype:NIP_ENQUIRY, username:u, accountnumber:'0000000000', destinationbankcode:'058', channel:MOBILE}");
		// An account the bank does not hold gets 1010, not a generic failure.
		assertEquals("1010", unknown.getString("respcode"));
	}

	@Test
	void bankListComesFromTheAggregator() {
		JSONObject banks = route("nip", "{reqtype:LOAD_BANKS, channel:MOBILE}");
		assertEquals("00", banks.getString("respcode"));
		// Expects 058 as the second bank in the list, so this depends on the aggregator's order.
		assertEquals("058", banks.getJSONObject("data").getJSONArray("banks").getJSONObject(1).getString("code"));
	}

	private static JSONObject otherBankTransfer(String agent, String account, String amount) {
		return route("nip", "{reqtype:WALAGNOTBANK, username:'" + agent + "', channel:MOBILE, amt:'" + amount + "', OriginatorAccountNumber:'"
				+ accountOf(agent) + "', BeneficiaryAccountNumber:'" + account + "', destBankCode:'058', beneficiaryAccountName:'Chidi Okafor',"
				+ " narration:'school fees', custmob:'" + agent + "'}");
	}

	@Test
	void walletToOtherBankMovesTheMoneyOrIsReversed() {
		// 1000 to start, so 300 leaves 700.
		String agent = agent("1000");
		String before = BANK.balance("058", "0987654321");
		assertEquals("00", otherBankTransfer(agent, "0987654321", "300").getString("respcode"));
		assertEquals("700", balanceOf(agent));
		assertEquals(0, new java.math.BigDecimal(before).add(new java.math.BigDecimal("300")).compareTo(new java.math.BigDecimal(BANK.balance("058", "0987654321"))));
		assertTrue(lastSmsTo(agent).contains("300"));
		// Both keys for the status look-up come from the transfer row this agent's transfer wrote.
		String walletRef = value("SELECT FTID FROM AGENT_WALLET_FTO_TRANS_TBL WHERE USER_ID=?", agent);
		String keys = "userid:'" + agent + "', walletrefno:'" + walletRef + "', exttxnrefno:'"
				+ value("SELECT FTBATCHID FROM AGENT_WALLET_FTO_TRANS_TBL WHERE USER_ID=?", agent) + "'";
		JSONObject status = route("settlement", "{transtype:NONFINANCIAL, reqtype:WALAGNOTBANK_GET_STATUS, " + keys + "}");
		// A status of 1 on both sides means the wallet leg and the third-party leg both went
		// through.
		assertEquals(1, status.getInt("walecostatus"));
		assertEquals(1, status.getInt("tpartystatus"));
		// type picks which leg's data comes back; tpartystatus returns the payee account.
		JSONObject data = route("settlement", "{transtype:NONFINANCIAL, reqtype:WALAGNOTBANK_FETCH_DATA, type:tpartystatus, " + keys + "}");
		assertEquals("0987654321", data.getJSONObject("transdata").getString("account"));

		JSONObject refused = otherBankTransfer(agent, "0000000000", "200");
		assertNotEquals("00", refused.getString("respcode"));
		assertEquals("700", balanceOf(agent));
		String payee = BANK.balance("058", "0987654321");
		// 800 is more than the 700 left, so it must be refused with no debit and no credit at the
		// bank.
		assertNotEquals("00", otherBankTransfer(agent, "0987654321", "800").getString("respcode"));
		assertEquals("700", balanceOf(agent));
		assertEquals(payee, BANK.balance("058", "0987654321"));
	}

	@Test
	void smsIsSentAndItsStatusRead() {
		JSONObject sent = route("smsemail", "{reqtype:SEND_SMS, bankrequest:{recipients:['2348099990000'], sender:Xpress, message:'hello there'}}");
		assertEquals("00", sent.getString("respcode"));
		// The message id comes from the reply and is then used to look up the status.
		String id = sent.getJSONObject("data").getJSONObject("sms").getJSONArray("messageId").getString(0);
		assertEquals("hello there", lastSmsTo("2348099990000"));

		JSONObject status = route("smsemail", "{reqtype:SMS_STATUS, bankrequest:{messageId:'" + id + "'}}");
		assertEquals("00", status.getString("respcode"));
		assertEquals(id, status.getJSONObject("data").getJSONObject("sms").getJSONArray("messageId").getString(0));
		assertNotEquals("00", route("smsemail", "{reqtype:SMS_STATUS, bankrequest:{messageId:'unknown'}}").getString("respcode"));
	}

	@Test
	void emailTemplateAndEmail() {
		assertEquals("00", route("smsemail", "{reqtype:CREATE_TEMPLATE, bankrequest:{name:welcome, subject:Welcome, body:'Hello {{name}}'}}").getString("respcode"));
		// A template with no subject or body is refused.
		assertNotEquals("00", route("smsemail", "{reqtype:CREATE_TEMPLATE, bankrequest:{name:empty}}").getString("respcode"));
		assertEquals("00", route("smsemail", "{reqtype:SEND_EMAIL, bankrequest:{to:'ada@example.com', subject:Hi, body:Hello}}").getString("respcode"));
		// An address that is not an e-mail address is refused.
		assertNotEquals("00", route("smsemail", "{reqtype:SEND_EMAIL, bankrequest:{to:'nobody', subject:Hi, body:Hello}}").getString("respcode"));
	}

	@Test
	void bvnIsValidOnlyWhenTheBankHoldsIt() {
		// The request goes to the bank as it is; the reply carries the holder's details, such as
		// firstName.
		JSONObject known = route("bvn", "{bankCode:'058', bankVerificationNumber:'22212345678'}");
		assertEquals("00", known.getString("respcode"));
		assertEquals("Ada", known.getString("firstName"));
		assertNotEquals("00", route("bvn", "{bankCode:'058', bankVerificationNumber:'22200000000'}").getString("respcode"));
	}
}
