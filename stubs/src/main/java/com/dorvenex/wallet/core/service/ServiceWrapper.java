package com.dorvenex.wallet.core.service;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the wallet core library, an outside system this project calls but does not ship.
 * A small ledger on the project's own database: balances in WALLET_ACCT_DATA.BALANCE, one
 * WALLET_FIN_TXN row per posting, fees and limits from LIMIT_FEE_DETAILS, OTP tokens in
 * WALLET_TOKEN. Request envelope {jheader:{requesttype,userid,channel}, jbody:{servicecode,...}};
 * every reply value is a string. Refusals: 12 bad request, 13 bad amount, 14 unknown account,
 * 25 original not found, 51 insufficient funds, 55 bad token, 61 over limit, 94 duplicate.
 */
public class ServiceWrapper {

	private static Logger logger = Logger.getLogger(ServiceWrapper.class);

	private static final SecureRandom RANDOM = new SecureRandom();

	public JSONObject caller(JSONObject jrequest) {
		JSONObject response;
		Connection con = null;
		try {
			con = ConnectionHelper.getConnection();
			con.setAutoCommit(false);
			JSONObject jheader = jrequest.getJSONObject("jheader");
			JSONObject jbody = jrequest.getJSONObject("jbody");
			switch (jheader.getString("requesttype")) {
			case "WACOPEN":
				response = openWallet(con, jheader, jbody);
				break;
			case "TRANSAC":
				response = "Y".equals(jbody.optString("reversal"))
						? reverse(con, jbody.getString("origintxnrefno"), jbody.getString("txnrefno"))
						: post(con, jheader, jbody);
				break;
			case "LIMFEE":
				response = limitFee(con, jbody);
				break;
			case "WALBAL":
				response = balance(con, jheader, jbody);
				break;
			case "STMT":
				response = statement(con, jbody);
				break;
			case "COMM":
				response = commission(con, jbody);
				break;
			case "WALTOKEN":
				response = token(con, jbody);
				break;
			default:
				response = reply("12", "Invalid request type");
			}
			con.commit();
		} catch (Exception e) {
			logger.error("wallet core request failed " + jrequest, e);
			rollback(con);
			response = reply("96", "System malfunction");
		} finally {
			ConnectionHelper.closeConnection(con);
		}
		return response;
	}

	private static JSONObject reply(String respcode, String respdesc) {
		JSONObject response = new JSONObject();
		response.put("respcode", respcode);
		response.put("respdesc", respdesc);
		return response;
	}

	private static void rollback(Connection con) {
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.error("rollback", e);
		}
	}

	private JSONObject openWallet(Connection con, JSONObject jheader, JSONObject jbody) throws SQLException {
		String mobileno = jbody.getString("mobileno");
		if (mobileno.isEmpty()) {
			return reply("12", "Mobile number required");
		}
		if (walletOfMobile(con, mobileno) != null) {
			return reply("94", "Wallet already exists for this mobile number");
		}
		long custId = nextValue(con, "WALLET_CUST_SEQ");
		String accountno = String.valueOf(nextValue(con, "WALLET_ACCT_SEQ"));
		update(con, "INSERT INTO MOB_CUSTOMER_MASTER(ID,FIRST_NAME,MIDDLE_NAME,LAST_NAME,GENDER,DOB,ADDRESS,ACOPEN_ID,CREATED_BY) VALUES(?,?,?,?,?,?,?,?,?)",
				custId, jbody.optString("fname"), jbody.optString("mname"), jbody.optString("lname"), jbody.optString("gender"),
				jbody.optString("dob"), jbody.optString("address"), jbody.optString("acopenid"), jheader.optString("userid"));
		update(con, "INSERT INTO MOB_CONTACT_INFO(CUST_ID,MOBILE_NUMBER,EMAIL,CUST_TYPE) VALUES(?,?,?,'WALLET')",
				custId, mobileno, jbody.optString("email"));
		update(con, "INSERT INTO WALLET_ACCT_DATA(ACCT_NO,CUST_ID,CUST_TYPE,BALANCE) VALUES(?,?,'WALLET',0)", accountno, custId);
		JSONObject response = reply("00", "SUCCESS");
		response.put("accountno", accountno);
		return response;
	}

	/** Posts one transaction: the debit account pays amount plus fee, the credit account gets the amount. */
	private JSONObject post(Connection con, JSONObject jheader, JSONObject jbody) throws SQLException {
		String txnrefno = jbody.getString("txnrefno");
		String servicecode = jbody.getString("servicecode");
		String draccount = jbody.optString("draccount");
		String craccount = jbody.optString("craccount");
		BigDecimal amount = amount(jbody.optString("txnamount"));
		if (amount == null) {
			return reply("13", "Invalid amount");
		}
		if (draccount.isEmpty() && craccount.isEmpty()) {
			return reply("12", "No account to post to");
		}
		if (count(con, "SELECT COUNT(*) FROM WALLET_FIN_TXN WHERE TXN_REF_NO=?", txnrefno) > 0) {
			return reply("94", "Duplicate transaction reference");
		}
		JSONObject limit = limitCheck(con, servicecode, jbody.optString("custtype", "AGENT"), amount);
		if (limit != null) {
			return limit;
		}
		JSONObject feeinfo = feeInfo(con, servicecode, jbody.optString("custtype", "AGENT"), amount);
		BigDecimal fee = draccount.isEmpty() ? BigDecimal.ZERO : new BigDecimal(feeinfo.getString("fee"));
		BigDecimal total = amount.add(fee);
		if (!draccount.isEmpty()) {
			BigDecimal balance = accountBalance(con, draccount);
			if (balance == null) {
				return reply("14", "Debit account not found");
			}
			if (balance.compareTo(total) < 0) {
				return reply("51", "Insufficient funds");
			}
		}
		if (!craccount.isEmpty() && accountBalance(con, craccount) == null) {
			return reply("14", "Credit account not found");
		}
		move(con, draccount, total.negate());
		move(con, craccount, amount);
		update(con, "INSERT INTO WALLET_FIN_TXN(TXN_REF_NO,USER_ID,EXT_TXN_REF_NO,SERVICECODE,AMOUNT,TXN_AMT,FEE_AMT,AGENT_COMM,CHANNEL,DR_ACCOUNT,CR_ACCOUNT,DR_NARRATION) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
				txnrefno, jheader.optString("userid"), jbody.optString("exttxnrefno"), servicecode, total, amount, fee,
				draccount.isEmpty() ? BigDecimal.ZERO : new BigDecimal(feeinfo.getString("agent")), jheader.optString("channel"),
				draccount, craccount, jbody.optString("drnarration"));
		JSONObject response = reply("00", "SUCCESS");
		response.put("txnrefno", txnrefno);
		response.put("feeinfo", feeinfo);
		if (!draccount.isEmpty()) {
			response.put("balance", accountBalance(con, draccount).toPlainString());
		}
		return response;
	}

	/** Posts the opposite of an earlier posting, once. */
	private JSONObject reverse(Connection con, String origTxnRefNo, String revTxnRefNo) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT USER_ID,EXT_TXN_REF_NO,SERVICECODE,AMOUNT,TXN_AMT,CHANNEL,DR_ACCOUNT,CR_ACCOUNT FROM WALLET_FIN_TXN WHERE TXN_REF_NO=? AND REVERSAL_OF IS NULL")) {
			ps.setString(1, origTxnRefNo);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return reply("25", "Original transaction not found");
				}
				if (count(con, "SELECT COUNT(*) FROM WALLET_FIN_TXN WHERE REVERSAL_OF=?", origTxnRefNo) > 0) {
					return reply("94", "Transaction already reversed");
				}
				String draccount = rs.getString("DR_ACCOUNT");
				String craccount = rs.getString("CR_ACCOUNT");
				move(con, draccount, rs.getBigDecimal("AMOUNT"));
				move(con, craccount, rs.getBigDecimal("TXN_AMT").negate());
				update(con, "INSERT INTO WALLET_FIN_TXN(TXN_REF_NO,USER_ID,EXT_TXN_REF_NO,SERVICECODE,AMOUNT,TXN_AMT,FEE_AMT,CHANNEL,DR_ACCOUNT,CR_ACCOUNT,DR_NARRATION,REVERSAL_OF) VALUES(?,?,?,?,?,?,0,?,?,?,?,?)",
						revTxnRefNo, rs.getString("USER_ID"), rs.getString("EXT_TXN_REF_NO"), rs.getString("SERVICECODE"),
						rs.getBigDecimal("AMOUNT"), rs.getBigDecimal("TXN_AMT"), rs.getString("CHANNEL"), craccount, draccount,
						"Reversal of " + origTxnRefNo, origTxnRefNo);
				JSONObject response = reply("00", "SUCCESS");
				response.put("txnrefno", revTxnRefNo);
				return response;
			}
		}
	}

	private JSONObject limitFee(Connection con, JSONObject jbody) throws SQLException {
		BigDecimal amount = amount(jbody.optString("txnamount"));
		if (amount == null) {
			return reply("13", "Invalid amount");
		}
		String servicecode = jbody.getString("servicecode");
		String custtype = jbody.optString("custtype", "AGENT");
		if ("LIMITCHECK".equals(jbody.optString("txntype"))) {
			JSONObject limit = limitCheck(con, servicecode, custtype, amount);
			return limit != null ? limit : reply("00", "Within limit");
		}
		if ("FEECHECK".equals(jbody.optString("txntype"))) {
			JSONObject feeinfo = feeInfo(con, servicecode, custtype, amount);
			JSONObject response = reply("00", "SUCCESS");
			response.put("fee", feeinfo.getString("fee"));
			response.put("feeinfo", feeinfo);
			return response;
		}
		return reply("12", "Invalid txntype");
	}

	private JSONObject limitCheck(Connection con, String servicecode, String custtype, BigDecimal amount) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT MIN_AMT,MAX_AMT FROM LIMIT_FEE_DETAILS WHERE TXN_CODE=? AND CUST_TYPE=?")) {
			ps.setString(1, servicecode);
			ps.setString(2, custtype);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					BigDecimal min = rs.getBigDecimal("MIN_AMT");
					BigDecimal max = rs.getBigDecimal("MAX_AMT");
					if ((min != null && amount.compareTo(min) < 0) || (max != null && amount.compareTo(max) > 0)) {
						return reply("61", "Amount outside the transaction limit");
					}
				}
			}
		}
		return null;
	}

	/**
	 * The fee is flat (FEE_TYPE F: VALUE) or a percentage (P: VALUE % of the amount); AGENT,
	 * SUBAGENT, SUPERAGENT, CEVA, BANK and VAT are percentages of the fee.
	 */
	private JSONObject feeInfo(Connection con, String servicecode, String custtype, BigDecimal amount) throws SQLException {
		String[] shares = { "agent", "subagent", "superagent", "ceva", "bank", "vat" };
		JSONObject feeinfo = new JSONObject();
		BigDecimal fee = BigDecimal.ZERO;
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT FEE_TYPE,VALUE,AGENT,SUBAGENT,SUPERAGENT,CEVA,BANK,VAT FROM LIMIT_FEE_DETAILS WHERE TXN_CODE=? AND CUST_TYPE=?")) {
			ps.setString(1, servicecode);
			ps.setString(2, custtype);
			try (ResultSet rs = ps.executeQuery()) {
				boolean found = rs.next();
				if (found && rs.getBigDecimal("VALUE") != null) {
					fee = "P".equals(rs.getString("FEE_TYPE")) ? amount.multiply(rs.getBigDecimal("VALUE")).divide(BigDecimal.valueOf(100))
							: rs.getBigDecimal("VALUE");
				}
				fee = fee.setScale(2, RoundingMode.HALF_UP);
				for (String share : shares) {
					BigDecimal pct = found ? rs.getBigDecimal(share) : null;
					feeinfo.put(share, (pct == null ? BigDecimal.ZERO : fee.multiply(pct).divide(BigDecimal.valueOf(100)))
							.setScale(2, RoundingMode.HALF_UP).toPlainString());
				}
			}
		}
		feeinfo.put("fee", fee.toPlainString());
		return feeinfo;
	}

	private JSONObject balance(Connection con, JSONObject jheader, JSONObject jbody) throws SQLException {
		if ("ACCBALENQ".equals(jbody.getString("servicecode"))) {
			BigDecimal balance = accountBalance(con, jbody.getString("accountno"));
			if (balance == null) {
				return reply("14", "Account not found");
			}
			JSONObject response = reply("00", "SUCCESS");
			response.put("accountno", jbody.getString("accountno"));
			response.put("balance", balance.toPlainString());
			return response;
		}
		JSONArray accounts = new JSONArray();
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT WA.ACCT_NO,WA.CUST_TYPE,WA.BALANCE FROM WALLET_ACCT_DATA WA WHERE WA.CUST_ID IN "
						+ "(SELECT CUST_ID FROM AGENT_CONTACT_INFO WHERE MOBILE_NUMBER=? AND CUST_TYPE='AGENT') AND WA.CUST_TYPE='AGENT' "
						+ "OR WA.CUST_ID IN (SELECT CUST_ID FROM MOB_CONTACT_INFO WHERE MOBILE_NUMBER=?) AND WA.CUST_TYPE='WALLET' ORDER BY WA.ACCT_NO")) {
			ps.setString(1, jheader.getString("userid"));
			ps.setString(2, jheader.getString("userid"));
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					accounts.put(new JSONObject().put("accountno", rs.getString(1)).put("accttype", rs.getString(2))
							.put("balance", rs.getBigDecimal(3).toPlainString()));
				}
			}
		}
		if (accounts.isEmpty()) {
			return reply("14", "No wallet for this user");
		}
		JSONObject response = reply("00", "SUCCESS");
		response.put("accounts", accounts);
		return response;
	}

	private JSONObject statement(Connection con, JSONObject jbody) throws Exception {
		String accountno = jbody.getString("accountno");
		if (accountBalance(con, accountno) == null) {
			return reply("14", "Account not found");
		}
		boolean full = "FULLSTMT".equals(jbody.getString("servicecode"));
		String sql = "SELECT TXN_REF_NO,TXN_DTTM,SERVICECODE,DR_ACCOUNT,TXN_AMT,AMOUNT,DR_NARRATION FROM WALLET_FIN_TXN WHERE (DR_ACCOUNT=? OR CR_ACCOUNT=?)"
				+ (full ? " AND TXN_DTTM >= ? AND TXN_DTTM < ?" : "") + " ORDER BY ID DESC" + (full ? "" : " FETCH FIRST 5 ROWS ONLY");
		JSONArray transactions = new JSONArray();
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, accountno);
			ps.setString(2, accountno);
			if (full) {
				setDates(ps, 3, jbody.getString("fromdate"), jbody.getString("todate"));
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					boolean debit = accountno.equals(rs.getString("DR_ACCOUNT"));
					transactions.put(new JSONObject().put("txnrefno", rs.getString("TXN_REF_NO"))
							.put("txndate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(rs.getTimestamp("TXN_DTTM")))
							.put("servicecode", rs.getString("SERVICECODE")).put("drcr", debit ? "D" : "C")
							.put("amount", (debit ? rs.getBigDecimal("AMOUNT") : rs.getBigDecimal("TXN_AMT")).toPlainString())
							.put("narration", rs.getString("DR_NARRATION") == null ? "" : rs.getString("DR_NARRATION")));
				}
			}
		}
		JSONObject response = reply("00", "SUCCESS");
		response.put("accountno", accountno);
		response.put("transactions", transactions);
		return response;
	}

	/** The agent's share of the fees on the account's debits between the dates (ddMMyyyy, inclusive). */
	private JSONObject commission(Connection con, JSONObject jbody) throws Exception {
		String account = jbody.getString("account");
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT COALESCE(SUM(AGENT_COMM),0),COUNT(*) FROM WALLET_FIN_TXN WHERE DR_ACCOUNT=? AND REVERSAL_OF IS NULL AND TXN_DTTM >= ? AND TXN_DTTM < ? "
						+ "AND TXN_REF_NO NOT IN (SELECT REVERSAL_OF FROM WALLET_FIN_TXN WHERE REVERSAL_OF IS NOT NULL)")) {
			ps.setString(1, account);
			setDates(ps, 2, jbody.getString("fromdate"), jbody.getString("todate"));
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				JSONObject response = reply("00", "SUCCESS");
				response.put("account", account);
				response.put("commission", rs.getBigDecimal(1).setScale(2, RoundingMode.HALF_UP).toPlainString());
				response.put("txncount", String.valueOf(rs.getLong(2)));
				return response;
			}
		}
	}

	private JSONObject token(Connection con, JSONObject jbody) throws SQLException {
		if ("CDGTOKEN".equals(jbody.getString("servicecode"))) {
			long refrenceno = nextValue(con, "WALLET_TOKEN_SEQ");
			String token = String.format("%06d", RANDOM.nextInt(1000000));
			update(con, "INSERT INTO WALLET_TOKEN(REFRENCENO,CUSTNO,TOKEN,STATUS) VALUES(?,?,?,'P')", refrenceno,
					jbody.getString("custno"), token);
			JSONObject response = reply("00", "SUCCESS");
			response.put("refrenceno", String.valueOf(refrenceno));
			response.put("token", token);
			return response;
		}
		if ("CDVTOKEN".equals(jbody.getString("servicecode"))) {
			int used = update(con, "UPDATE WALLET_TOKEN SET STATUS='U' WHERE CAST(REFRENCENO AS VARCHAR)=? AND TOKEN=? AND STATUS='P'",
					jbody.getString("refrenceno"), jbody.getString("token"));
			return used == 1 ? reply("00", "SUCCESS") : reply("55", "Invalid reference or token");
		}
		return reply("12", "Invalid servicecode");
	}

	private static void setDates(PreparedStatement ps, int index, String fromdate, String todate) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
		format.setLenient(false);
		ps.setTimestamp(index, new Timestamp(format.parse(fromdate).getTime()));
		ps.setTimestamp(index + 1, new Timestamp(format.parse(todate).getTime() + 24L * 60 * 60 * 1000));
	}

	private static BigDecimal amount(String value) {
		try {
			BigDecimal amount = new BigDecimal(value.trim());
			return amount.signum() > 0 ? amount : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String walletOfMobile(Connection con, String mobileno) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT WA.ACCT_NO FROM WALLET_ACCT_DATA WA, MOB_CONTACT_INFO MI WHERE MI.CUST_ID=WA.CUST_ID AND MI.MOBILE_NUMBER=?")) {
			ps.setString(1, mobileno);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	private static BigDecimal accountBalance(Connection con, String accountno) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("SELECT BALANCE FROM WALLET_ACCT_DATA WHERE ACCT_NO=? FOR UPDATE")) {
			ps.setString(1, accountno);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getBigDecimal(1) : null;
			}
		}
	}

	private static void move(Connection con, String accountno, BigDecimal delta) throws SQLException {
		if (accountno != null && !accountno.isEmpty()) {
			update(con, "UPDATE WALLET_ACCT_DATA SET BALANCE=BALANCE+? WHERE ACCT_NO=?", delta, accountno);
		}
	}

	private static long nextValue(Connection con, String sequence) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("SELECT " + sequence + ".NEXTVAL FROM DUAL");
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static int count(Connection con, String sql, String value) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	private static int update(Connection con, String sql, Object... values) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		}
	}
}
