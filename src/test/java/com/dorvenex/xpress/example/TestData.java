/*
 * Shared helpers for the tests. The class starts the bank server (BankStandInServer) once when it
 * loads, sends requests to routers, creates agents with funded wallets, and hands out unique ids
 * from one counter. It also runs SQL through ConnectionHelper for setup and assertions. The SQL
 * helpers open a connection per call and wrap any failure in an IllegalStateException that carries
 * the statement.
 */
package com.dorvenex.xpress.example;

import com.dorvenex.stub.bank.BankStandInServer;
import com.dorvenex.unionbank.db.ConnectionHelper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/** Rows that other systems write (agent onboarding, the card switch, the bank), and reads for assertions. */
final class TestData {

	/**
	 * One counter feeds both the agent ids and unique(). Each value is handed out once, so ids
	 * never repeat within a run.
	 */
	private static final AtomicLong NEXT = new AtomicLong(100);

	/** The banks' stand-in server, on the port the settings name. */
	static final BankStandInServer BANK = startBank();

	private TestData() {
	}

	/**
	 * Reads the port from configs/bankstandin. A missing setting, a bad number or a port already
	 * in use fails the initialisation of this class, and with it every test that uses TestData.
	 */
	private static BankStandInServer startBank() {
		try {
			BankStandInServer bank = new BankStandInServer(Integer.parseInt(ResourceBundle.getBundle("configs/bankstandin").getString("PORT")));
			bank.start();
			return bank;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last SMS text the stand-in gateway received for a number. */
	static String lastSmsTo(String mobile) {
		// Keeps the last matching message, because sentSms lists messages oldest first. Returns
		// null when the number received none.
		String text = null;
		for (Object sms : BANK.sentSms()) {
			if (((JSONObject) sms).getJSONArray("recipient").toList().contains(mobile)) {
				text = ((JSONObject) sms).getString("message");
			}
		}
		return text;
	}

	static JSONObject route(String router, String json) {
		// Parses the request text with org.json, which accepts the unquoted keys and single-quoted
		// strings the tests write.
		return ServiceCallerExample.call(router, new JSONObject(json));
	}

	/** An agent with PIN 1234 and a wallet holding the balance; returns the agent's mobile number (its userid). */
	static String agent(String balance) {
		long id = NEXT.incrementAndGet();
		// The mobile number is 23480 followed by 10000000 + id; for example, id 101 gives
		// 2348010000101. The wallet account number is 10 followed by the id.
		String mobile = "23480" + (10000000 + id);
		// PIN 1234 is the value the tests send as the correct PIN.
		exec("INSERT INTO AGENT_CUSTOMER_MASTER(ID,FIRST_NAME,LAST_NAME,STATUS,PIN,USER_ID) VALUES(?,?,?,'A','1234',?)", id, "Agent" + id, "Test", mobile);
		exec("INSERT INTO AGENT_CONTACT_INFO(CUST_ID,MOBILE_NUMBER,CUST_TYPE,APP_TYPE) VALUES(?,?,'AGENT','AGENT')", id, mobile);
		exec("INSERT INTO WALLET_ACCT_DATA(ACCT_NO,CUST_ID,CUST_TYPE,BALANCE) VALUES(?,?,'AGENT',?)", "10" + id, id, new BigDecimal(balance));
		return mobile;
	}

	static String unique(String prefix) {
		return prefix + NEXT.incrementAndGet();
	}

	static String balanceOf(String agentMobile) {
		return amount("SELECT WA.BALANCE FROM WALLET_ACCT_DATA WA, AGENT_CONTACT_INFO WC WHERE WA.CUST_ID=WC.CUST_ID AND WC.MOBILE_NUMBER=?", agentMobile);
	}

	/** A stored amount without trailing zeros: 300.00 reads as 300. */
	static String amount(String sql, Object... values) {
		// Throws when the query finds no row, because value() then gives null and new
		// BigDecimal(null) fails.
		return new BigDecimal(value(sql, values)).stripTrailingZeros().toPlainString();
	}

	static String accountOf(String agentMobile) {
		return value("SELECT WA.ACCT_NO FROM WALLET_ACCT_DATA WA, AGENT_CONTACT_INFO WC WHERE WA.CUST_ID=WC.CUST_ID AND WC.MOBILE_NUMBER=?", agentMobile);
	}

	static void exec(String sql, Object... values) {
		try (Connection con = ConnectionHelper.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are numbered from 1.
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		} catch (Exception e) {
			throw new IllegalStateException(sql, e);
		}
	}

	static String value(String sql, Object... values) {
		try (Connection con = ConnectionHelper.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// Returns the first column of the first row as text, or null when there is no row.
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (Exception e) {
			throw new IllegalStateException(sql, e);
		}
	}
}
