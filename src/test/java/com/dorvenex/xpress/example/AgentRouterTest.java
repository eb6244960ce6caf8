/*
 * Drives the agent router end to end through TestData's route helper. It checks the results both
 * in the JSON replies and in the database tables, the bank's balances and the last SMS sent. Each
 * test makes its own agent, so balances and counts start from known values.
 */
package com.dorvenex.xpress.example;

import static com.dorvenex.xpress.example.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvenex.xpress.wallet.agent.services.core.AgentFundtransService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The agent router: balance, statements, PIN change, wallet opening, limit and fee checks, transfers and commission. */
class AgentRouterTest {

	/**
	 * Uses the same ddMMyyyy form as the fromdate and todate fields, so a range of today to today
	 * covers this run's postings.
	 */
	private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());

	@Test
	void balanceAndStatementsShowThePostings() {
		// The later assertion of 1040 expects this agent to start at 1000, since the credit below
		// adds 40.
		String agent = agent("1000");
		String account = accountOf(agent);
		route("agent", "{reqtype:CARDTRANS, userid:'" + agent + "', pin:'1234', channel:POS, internalid:'" + unique("ST")
				+ "', amount:'40', servicecode:AGNCRDCSHWTDOWN, exttxnrefno:E, cardinfo:c}");

		JSONObject balance = route("agent", "{reqtype:AGENTBALENQ, userid:'" + agent + "', channel:USSD}");
		assertEquals("1040", balance.getJSONArray("accounts").getJSONObject(0).getString("balance"));

		// The mini statement holds only the one posting above, a credit (C).
		JSONArray mini = route("agent", "{reqtype:AGENTSTMT, userid:'" + agent + "', channel:USSD, accountno:'" + account + "'}").getJSONArray("transactions");
		assertEquals(1, mini.length());
		assertEquals("C", mini.getJSONObject(0).getString("drcr"));

		String full = "{reqtype:AGENTFULLSTMT, userid:'" + agent + "', channel:USSD, accountno:'" + account + "', fromdate:'%s', todate:'%s'}";
		assertEquals(1, route("agent", String.format(full, TODAY, TODAY)).getJSONArray("transactions").length());
		// The 2020 range finds nothing, because the agent and its postings are new.
		assertEquals(0, route("agent", String.format(full, "01012020", "31122020")).getJSONArray("transactions").length());
	}

	@Test
	void pinChangeNeedsTheOldPin() {
		// The next steps assume a new agent's PIN is 1234.
		String agent = agent("0");
		// A wrong old PIN is refused with 888.
		assertEquals("888", route("agent", "{reqtype:DESIREPIN, userid:'" + agent + "', pin:'0000', newpin:'4321'}").getString("respcode"));
		assertEquals("00", route("agent", "{reqtype:DESIREPIN, userid:'" + agent + "', pin:'1234', newpin:'4321'}").getString("respcode"));
		// Checks the stored value as well as the reply, so the change has really been saved.
		assertEquals("4321", value("SELECT PIN FROM AGENT_CUSTOMER_MASTER WHERE USER_ID=?", agent));
	}

	@Test
	void customerWalletIsOpenedOnceAndTheCustomerToldByText() {
		String agent = agent("0");
		// unique keeps the mobile number new on each run, so the first opening can succeed.
		String mobile = "2349" + unique("0");
		String open = "{reqtype:AGNWALACOPEN, userid:'" + agent + "', channel:MOBILE, mobileno:'" + mobile + "', fname:Bola, lname:Ade}";
		JSONObject opened = route("agent", open);
		assertEquals("00", opened.getString("respcode"));
		String account = opened.getString("accountno");
		assertEquals(account, value("SELECT WA.ACCT_NO FROM WALLET_ACCT_DATA WA, MOB_CONTACT_INFO MI WHERE MI.CUST_ID=WA.CUST_ID AND MI.MOBILE_NUMBER=?", mobile));
		// The account number must appear in the text sent to the customer's mobile.
		assertTrue(lastSmsTo(mobile).contains(account));
		// Sending the same request again must fail, so one mobile number gets one wallet.
		assertNotEquals("00", route("agent", open).getString("respcode"));
	}

	@Test
	void limitAndFeeComeFromTheFeeTable() {
		String agent = agent("0");
		// FEE_TYPE P with VALUE 1.5 means a percentage fee, AGENT 40 is the agent's share in
		// percent, and MAX_AMT sets the limit.
		exec("INSERT INTO LIMIT_FEE_DETAILS(TXN_CODE,CUST_TYPE,FEE_TYPE,VALUE,AGENT,MAX_AMT) VALUES('LIMTEST','AGENT','P',1.5,40,50000)");
		String check = "{reqtype:%s, userid:'" + agent + "', channel:USSD, amount:'%s', servicecode:LIMTEST}";
		assertEquals("00", route("agent", String.format(check, "AGENTLMTCHECK", "50000")).getString("respcode"));
		// 50000 is at the limit and passes; one more gives 61.
		assertEquals("61", route("agent", String.format(check, "AGENTLMTCHECK", "50001")).getString("respcode"));
		JSONObject fee = route("agent", String.format(check, "AGENTFEECHECK", "1000"));
		// For 1000, the fee is 1.5% of 1000 = 15.00, and the agent's share is 40% of 15.00 = 6.00.
		assertEquals("15.00", fee.getString("fee"));
		assertEquals("6.00", fee.getJSONObject("feeinfo").getString("agent"));
	}

	@Test
	void commissionIsTheAgentShareOfFeesBetweenTheDates() {
		String agent = agent("1000");
		// FEE_TYPE F makes a flat fee of 50, of which the agent gets 40%.
		exec("INSERT INTO LIMIT_FEE_DETAILS(TXN_CODE,CUST_TYPE,FEE_TYPE,VALUE,AGENT) VALUES('WALAGNOWNBANK','AGENT','F',50,40)");
		try {
			JSONObject debit = new JSONObject().put("username", agent).put("walletreqrefno", unique("103")).put("OriginatorAccountNumber", accountOf(agent))
					.put("amt", "100").put("channel", "USSD").put("reqpaymentrefno", unique("FT")).put("BeneficiaryAccountNumber", "0555666777");
			assertEquals("00", AgentFundtransService.fundTransWalletTrans(debit).getString("respcode"));
		} finally {
			// The fee row is removed even if the transfer fails, so other tests never see it.
			exec("DELETE FROM LIMIT_FEE_DETAILS WHERE TXN_CODE='WALAGNOWNBANK'");
		}
		// 1000 minus the 100 sent minus the flat fee of 50 gives 850.
		assertEquals("850", balanceOf(agent));
		String comm = "{reqtype:AGENTCOMM, userid:'" + agent + "', channel:USSD, accountno:'" + accountOf(agent) + "', servicecode:COMBETWDATES,"
				+ " fromdate:'%s', todate:'%s'}";
		// The commission is 40% of the 50 fee = 20.00; the 2020 range has no fees and gives 0.00.
		assertEquals("20.00", route("agent", String.format(comm, TODAY, TODAY)).getString("commission"));
		assertEquals("0.00", route("agent", String.format(comm, "01012020", "31122020")).getString("commission"));
	}

	/**
	 * custmob is set to the agent's id, which is why the tests look up the SMS by agent.
	 */
	private static JSONObject transfer(String reqtype, String agent, String account, String bank, String amount) {
		return route("agent", "{reqtype:" + reqtype + ", username:'" + agent + "', channel:MOBILE, amt:'" + amount + "', OriginatorAccountNumber:'"
				+ accountOf(agent) + "', BeneficiaryAccountNumber:'" + account + "', destBankCode:'" + bank + "', beneficiaryAccountName:'Payee',"
				+ " narration:'rent', custmob:'" + agent + "'}");
	}

	@Test
	void walletToBankAccountsReachTheBankOrAreReversed() {
		// Each leg is a request type, a payee account and a bank code; the test runs once for each
		// leg with a new agent.
		String[][] legs = { { "WALAGNOTBANK", "0987654321", "058" }, { "WALAGNTOOWNBANK", "0555666777", "044" } };
		for (String[] leg : legs) {
			String agent = agent("1000");
			java.math.BigDecimal before = new java.math.BigDecimal(BANK.balance(leg[2], leg[1]));
			assertEquals("00", transfer(leg[0], agent, leg[1], leg[2], "250").getString("respcode"), leg[0]);
			assertEquals("750", balanceOf(agent));
			// Compared with BigDecimal.compareTo, so "1250" and "1250.00" count as equal.
			assertEquals(0, before.add(new java.math.BigDecimal("250")).compareTo(new java.math.BigDecimal(BANK.balance(leg[2], leg[1]))));
			assertTrue(lastSmsTo(agent).contains("250"));
			// Only WALAGNTOOWNBANK writes a settlement row.
			assertEquals(leg[0].equals("WALAGNTOOWNBANK") ? "1" : "0", value("SELECT COUNT(*) FROM WALLET_SETTELMENT_TBL WHERE USERID=?", agent));
			// One audit row is expected for the one successful transfer; the refused transfer is
			// checked after this count.
			assertEquals("1", value("SELECT COUNT(*) FROM AGENT_AUDIT_TRAIL WHERE USER_ID=?", agent));
			assertNotEquals("00", transfer(leg[0], agent, "0000000000", leg[2], "100").getString("respcode"));
			// The refused 100 leaves the balance at 750, so a failed transfer either never debits
			// the wallet or is reversed.
			assertEquals("750", balanceOf(agent));
		}
	}
}
