/*
 * Exercises cash deposit and withdrawal on the agent router. A helper opens a customer wallet and
 * funds it from a fresh agent with a one-step deposit. Withdrawal and the two-step deposit begin
 * with an _INI request that texts an OTP to the customer, and the confirming request must carry
 * that OTP. OTPs are read back from the SMS messages the bank server recorded, and balances and
 * unsettled rows are checked with SQL after each step.
 */
package com.dorvenex.xpress.example;

import static com.dorvenex.xpress.example.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Cash withdrawal and deposit, with the OTP sent to the customer, and the cash families' settlement look-ups. */
class CashTest {

	/** A customer wallet opened through the agent router and funded by a one-step cash deposit. */
	private static String customerWithDeposit(String agent, String amount) {
		// The prefix plus a counter value gives a mobile number that no other test in the run
		// uses.
		String customer = "2347" + unique("1");
		assertEquals("00", route("agent", "{reqtype:AGNWALACOPEN, userid:'" + agent + "', channel:MOBILE, mobileno:'" + customer + "', fname:Tolu}").getString("respcode"));
		// A one-step AGENTCASHDEP moves the amount from the agent's wallet to the customer's, as
		// the balance checks show: an agent with 5000 depositing 1000 is left with 4000, and the
		// customer holds 1000.
		JSONObject deposit = route("agent", "{reqtype:AGENTCASHDEP, userid:'" + agent + "', pin:'1234', channel:USSD, amount:'" + amount + "', custmobno:'" + customer + "'}");
		assertEquals("00", deposit.getString("respcode"));
		return customer;
	}

	private static String customerBalance(String customer) {
		// Customer wallets are joined through MOB_CONTACT_INFO, whereas TestData.balanceOf finds
		// agent wallets through AGENT_CONTACT_INFO.
		return amount("SELECT WA.BALANCE FROM WALLET_ACCT_DATA WA, MOB_CONTACT_INFO MI WHERE MI.CUST_ID=WA.CUST_ID AND MI.MOBILE_NUMBER=?", customer);
	}

	/** The OTP in the last text to the customer: "... Reference No R and otp T". */
	private static String otp(String customer) {
		// Returns the last word of the newest text sent to the customer. If no text was received,
		// lastSmsTo gives null and this line throws a NullPointerException.
		String text = lastSmsTo(customer);
		return text.substring(text.lastIndexOf(' ') + 1);
	}

	@Test
	void oneStepDepositLeavesAnUnsettledRowThatStatusReports() {
		String agent = agent("5000");
		String customer = customerWithDeposit(agent, "1000");
		assertEquals("4000", balanceOf(agent));
		assertEquals("1000", customerBalance(customer));
		String walletRef = value("SELECT TXN_REF_NO FROM WALLET_FIN_TXN WHERE SERVICECODE='AGCASHDEP' AND USER_ID=?", agent);
		// The deposit must leave a row in the unsettled table under its wallet reference.
		assertNotNull(value("SELECT UNSETID FROM WALLET_UNSETTELMENT_TBL WHERE TXNREF=?", walletRef));
		JSONObject status = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGCASHDEP_GET_STATUS, userid:'" + agent + "', walletrefno:'" + walletRef + "', exttxnrefno:x}");
		assertEquals(1, status.getInt("walecostatus"));
		// Pins the transaction time so that the transdate below can be compared exactly. The
		// stored timestamp comes back as day/month/year with a 24-hour time.
		exec("UPDATE WALLET_FIN_TXN SET TXN_DTTM=TIMESTAMP '2026-01-02 15:30:00' WHERE TXN_REF_NO=?", walletRef);
		JSONObject data = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGCASHDEP_FETCH_DATA, type:walecostatus, userid:'" + agent + "', walletrefno:'" + walletRef + "', exttxnrefno:x}");
		assertEquals("00", data.getString("respcode"));
		assertEquals("02/01/2026 15:30:00", data.getJSONObject("transdata").getString("transdate"));
	}

	@Test
	void withdrawalNeedsTheOtpAndMovesTheMoneyOnce() {
		// Runs the whole flow once per channel with a fresh agent and customer, so each round
		// starts from 5000 and 1000.
		for (String channel : new String[] { "MOBILE", "POS" }) {
			String agent = agent("5000");
			String customer = customerWithDeposit(agent, "1000");
			String ini = "{reqtype:AGENTCASHWITH_INI, userid:'" + agent + "', pin:'1234', channel:" + channel + ", amount:'300', custmobno:'" + customer + "'}";
			JSONObject started = route("agent", ini);
			assertEquals("00", started.getString("respcode"));
			String ref = started.getString("refrenceno");
			// On MOBILE the wallet reference is read from the pending row that the initiation
			// wrote. On POS the test makes one up, and the confirmation carries it as internalid.
			String walletRef = "POS".equals(channel) ? unique("POS") : value("SELECT TXNREFNO FROM WALLET_CASH_DEPOSIT_DET WHERE ID=?", ref);
			String confirm = "{reqtype:AGENTCASHWITH, userid:'" + agent + "', channel:" + channel + ", custmobno:'" + customer + "', refrenceno:'" + ref
					+ "', internalid:'" + walletRef + "', token:'%s'}";

			// Sends a token that surely differs from the real OTP (111111 when the OTP happens to
			// be 000000) and expects a refusal with the customer's balance unchanged.
			assertNotEquals("00", route("agent", String.format(confirm, "000000".equals(otp(customer)) ? "111111" : "000000")).getString("respcode"));
			assertEquals("1000", customerBalance(customer));
			// The channel is the failure message, so a failure shows which round broke.
			assertEquals("00", route("agent", String.format(confirm, otp(customer))).getString("respcode"), channel);
			assertEquals("700", customerBalance(customer));
			assertEquals("4300", balanceOf(agent));
			// The withdrawal's unsettled row records the 300 paid out as -300.
			assertEquals("-300", amount("SELECT SETAMOUNT FROM WALLET_UNSETTELMENT_TBL WHERE TXNREF=?", walletRef), channel);
			// Replaying the same OTP and reference must fail and leave 700, so the money moves
			// only once.
			assertNotEquals("00", route("agent", String.format(confirm, otp(customer))).getString("respcode"));
			assertEquals("700", customerBalance(customer));
		}
	}

	@Test
	void depositInitiationSendsTheOtpAndKeepsAPendingRow() {
		String agent = agent("5000");
		// The deposit of 10 only creates and funds the customer.
		String customer = customerWithDeposit(agent, "10");
		JSONObject started = route("agent", "{reqtype:AGENTCASHDEP_INI, userid:'" + agent + "', pin:'1234', channel:USSD, amount:'250', custmobno:'" + customer + "'}");
		assertEquals("00", started.getString("respcode"));
		String ref = started.getString("refrenceno");
		// The initiation stores the 250 in a pending row, keyed by the returned reference, before
		// any OTP is confirmed.
		assertEquals("250", value("SELECT TXNAMOUNT FROM WALLET_CASH_DEPOSIT_DET WHERE ID=?", ref));
		assertNotNull(otp(customer));
		// The wrong PIN 0000 is expected to answer 01.
		assertEquals("01", route("agent", "{reqtype:AGENTCASHDEP_INI, userid:'" + agent + "', pin:'0000', channel:USSD, amount:'250', custmobno:'" + customer + "'}").getString("respcode"));
	}
}
