/*
 * Tests the bank router's account enquiry, balance, mini statement and account opening, and the
 * agent float top-up on both that router and the agent router, against accounts held by the bank
 * server. Every agent from fundedAgent is linked to one core account. Its balance is read from the
 * server before and after each step, so the assertions are on differences rather than fixed
 * balances. The core and pool accounts are shared by every test that uses them, and their balances
 * carry over from test to test.
 */
package com.dorvenex.xpress.example;

import static com.dorvenex.xpress.example.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The FCMB router, and the agent float top-up on the agent router. */
class FcmbTest {

	/**
	 * The core account every funded agent is linked to. It must exist in the bank server's data,
	 * and its balance falls with each successful top-up across tests.
	 */
	private static final String AGENT_CORE = "1234500001";

	private static String fundedAgent() {
		// Starts at zero, so the wallet balance after a top-up equals the amount topped up.
		String agent = agent("0");
		exec("UPDATE AGENT_CUSTOMER_MASTER SET ACCOUNT_NO=? WHERE USER_ID=?", AGENT_CORE, agent);
		return agent;
	}

	private static BigDecimal bank(String account) {
		// The balance of an account the bank server holds under bank code 214. An unknown account
		// gives null, which makes new BigDecimal throw.
		return new BigDecimal(BANK.balance("214", account));
	}

	@Test
	void enquiryBalanceAndMiniStatement() {
		JSONObject known = route("fcmb", "{reqtype:ACC_ENQ_BY_ACC, acctnumber:'" + AGENT_CORE + "', channel:MOBILE}");
		assertEquals("00", known.getString("respcode"));
		assertEquals("Ada Obi Agent", known.getString("AccountName"));
		assertNotEquals("00", route("fcmb", "{reqtype:ACC_ENQ_BY_ACC, acctnumber:'999', channel:MOBILE}").getString("respcode"));

		JSONObject balance = route("fcmb", "{reqtype:FCMBACT_BALENQ, acctnumber:'" + AGENT_CORE + "', channel:MOBILE}");
		// compareTo rather than equals, because BigDecimal.equals tells 100 apart from 100.00.
		assertEquals(0, bank(AGENT_CORE).compareTo(new BigDecimal(balance.getString("AvailableBalance"))));

		// A small top-up first, so the core account surely has a posting dated today for the
		// statement.
		route("fcmb", "{reqtype:AGENTFUND, userid:'" + fundedAgent() + "', pin:'1234', amount:'5', channel:MOBILE}");
		// Dates are sent in the dd MMM yyyy form with English month names.
		String today = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
		String stmt = "{reqtype:FCMBACT_MINISTMT, acctnumber:'" + AGENT_CORE + "', channel:MOBILE, startdate:'%s', enddate:'%s'}";
		JSONObject recent = route("fcmb", String.format(stmt, today, today));
		assertEquals("00", recent.getString("respcode"));
		assertTrue(recent.getJSONArray("Transactions").length() > 0);
		// A range in the past with no postings must give an empty list rather than an error.
		assertEquals(0, route("fcmb", String.format(stmt, "01 jan 2020", "11 jun 2020")).getJSONArray("Transactions").length());
	}

	@Test
	void topUpMovesBankMoneyIntoTheWalletOnBothRouters() {
		// Each router gets its own fresh agent but uses the same core account, so the starting
		// balances are read anew each round.
		for (String router : new String[] { "fcmb", "agent" }) {
			String agent = fundedAgent();
			BigDecimal core = bank(AGENT_CORE);
			// The pool account that receives the money taken from the core account.
			BigDecimal pool = bank("2453292017");
			String topUp = "{reqtype:AGENTFUND, userid:'" + agent + "', pin:'%s', amount:'%s', channel:MOBILE}";
			// A wrong PIN must answer 888 with the core balance untouched.
			assertEquals("888", route(router, String.format(topUp, "9999", "500")).getString("respcode"), router);
			assertEquals(0, core.compareTo(bank(AGENT_CORE)));
			assertEquals("00", route(router, String.format(topUp, "1234", "500")).getString("respcode"), router);
			assertEquals("500", balanceOf(agent));
			// The 500 leaves the core account and lands in the pool: core minus 500, and pool plus
			// 500.
			assertEquals(0, core.subtract(new BigDecimal("500")).compareTo(bank(AGENT_CORE)));
			assertEquals(0, pool.add(new BigDecimal("500")).compareTo(bank("2453292017")));
			// The top-up leaves one settled credit row and one unsettled debit row for the agent.
			assertEquals("1", value("SELECT COUNT(*) FROM WALLET_SETTELMENT_TBL WHERE USERID=? AND SETDRCR='C'", agent));
			assertEquals("1", value("SELECT COUNT(*) FROM WALLET_UNSETTELMENT_TBL WHERE USERID=? AND SETDRCR='D'", agent));

			// A maximum of 1000 for AGENTFUND by agents makes a top-up of 1001 answer 61. The
			// finally block removes the limit even when the assertion fails, so later rounds and
			// tests are not capped.
			exec("INSERT INTO LIMIT_FEE_DETAILS(TXN_CODE,CUST_TYPE,MAX_AMT) VALUES('AGENTFUND','AGENT',1000)");
			try {
				assertEquals("61", route(router, String.format(topUp, "1234", "1001")).getString("respcode"));
			} finally {
				exec("DELETE FROM LIMIT_FEE_DETAILS WHERE TXN_CODE='AGENTFUND'");
			}
			// The refused top-up changed neither the wallet nor the core account.
			assertEquals("500", balanceOf(agent));
			assertEquals(0, core.subtract(new BigDecimal("500")).compareTo(bank(AGENT_CORE)));
		}
	}

	@Test
	void bankLegIsReversedWhenTheWalletCannotBeCredited() {
		String agent = fundedAgent();
		// With the wallet row gone, the top-up has no wallet to credit. The test expects a failure
		// and the core balance back where it was.
		exec("DELETE FROM WALLET_ACCT_DATA WHERE ACCT_NO=?", accountOf(agent));
		BigDecimal core = bank(AGENT_CORE);
		assertNotEquals("00", route("agent", "{reqtype:AGENTFUND, userid:'" + agent + "', pin:'1234', amount:'70', channel:MOBILE}").getString("respcode"));
		assertEquals(0, core.compareTo(bank(AGENT_CORE)));
	}

	@Test
	void openedAccountCanBeEnquired() {
		// Counts the logged rows first, so that exactly one new WALLET_AGNCORE_TXNTBL row is
		// expected from the opening.
		String logged = value("SELECT COUNT(*) FROM WALLET_AGNCORE_TXNTBL");
		JSONObject opened = route("fcmb", "{reqtype:FCMB_AGENT_ACCOUNT_OPEN, userid:u, channel:MOBILE, bankrequest:{FirstName:Ngozi, LastName:Eze, PhoneNumber:'2348055500000'}}");
		assertEquals("00", opened.getString("respcode"));
		JSONObject found = route("fcmb", "{reqtype:ACC_ENQ_BY_ACC, acctnumber:'" + opened.getString("AccountNumber") + "', channel:MOBILE}");
		assertEquals("Ngozi Eze", found.getString("AccountName"));
		assertEquals(Integer.parseInt(logged) + 1, Integer.parseInt(value("SELECT COUNT(*) FROM WALLET_AGNCORE_TXNTBL")));
		// Without a last name the opening must fail.
		assertNotEquals("00", route("fcmb", "{reqtype:FCMB_AGENT_ACCOUNT_OPEN, userid:u, channel:MOBILE, bankrequest:{FirstName:Ngozi}}").getString("respcode"));
	}
}
