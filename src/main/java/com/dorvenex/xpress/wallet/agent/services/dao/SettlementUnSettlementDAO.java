/*
 * Writes ledger entries into a settlement table and an unsettlement table, and counts how many
 * entries a transaction reference already has in either table. Each method opens its own
 * connection from ConnectionHelper and runs its statements on it. The insert methods turn off
 * auto-commit and commit only when at least one row was written. The finally block closes the
 * statement and connection on every path. A debit entry stores its amount with a leading minus
 * sign, and a credit entry stores it as given. persistUnSettlemtByRefNo copies a WALLET_FIN_TXN
 * row into the unsettlement table. persistSettlemtByRefNo then reads that row back and inserts its
 * mirror entry, with direction and sign flipped, into the settlement table.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementUnSettlementDAO {
	private static Logger log = Logger.getLogger(SettlementUnSettlementDAO.class);
	/**
	 * Each of these takes ten parameters. The row id comes from its own sequence and TXNDATE from
	 * the database clock, so callers never supply them.
	 */
	private static final String SETTLEMENT_QUERY = "INSERT INTO WALLET_SETTELMENT_TBL (SETID,USERID,TXNREF,EXTTXNREF,SERVICECODE,TXNAMOUNT,TXNDATE,SETDRCR,SETAMOUNT,CHANNEL,STATUS,REVERSAL_REF_NO) VALUES (WAL_SET_SEQ.NEXTVAL,?,?,?,?,?,sysdate,?,?,?,?,?)";
	private static final String UNSETTLEMENT_QUERY = "INSERT INTO WALLET_UNSETTELMENT_TBL (UNSETID,USERID,TXNREF,EXTTXNREF,SERVICECODE,TXNAMOUNT,TXNDATE,SETDRCR,SETAMOUNT,CHANNEL,STATUS,REVERSAL_REF_NO) VALUES (WAL_UNSET_SEQ.NEXTVAL,?,?,?,?,?,sysdate,?,?,?,?,?)";
	
	/**
	 * The fee variants add AMOUNT and FEE as parameters 11 and 12, after REVERSAL_REF_NO.
	 */
	private static final String SETTLEMENTFEE_QUERY = "INSERT INTO WALLET_SETTELMENT_TBL (SETID,USERID,TXNREF,EXTTXNREF,SERVICECODE,TXNAMOUNT,TXNDATE,SETDRCR,SETAMOUNT,CHANNEL,STATUS,REVERSAL_REF_NO,AMOUNT,FEE) VALUES (WAL_SET_SEQ.NEXTVAL,?,?,?,?,?,sysdate,?,?,?,?,?,?,?)";
	private static final String UNSETTLEMENTFEE_QUERY = "INSERT INTO WALLET_UNSETTELMENT_TBL (UNSETID,USERID,TXNREF,EXTTXNREF,SERVICECODE,TXNAMOUNT,TXNDATE,SETDRCR,SETAMOUNT,CHANNEL,STATUS,REVERSAL_REF_NO,AMOUNT,FEE) VALUES (WAL_UNSET_SEQ.NEXTVAL,?,?,?,?,?,sysdate,?,?,?,?,?,?,?)";
	
	/**
	 * The count is aliased COUNT because getStatusOfTrans reads the column by that name.
	 */
	private static final String IS_SETTLED_QUERY = "select count(*) COUNT from WALLET_SETTELMENT_TBL where TXNREF=?";
	private static final String IS_UNSETTLED_QUERY = "select count(*) COUNT from WALLET_UNSETTELMENT_TBL where TXNREF=?";
	/**
	 * Every WALLET_FIN_TXN row with the given TXN_REF_NO becomes one unsettlement row with
	 * direction 'D', SETAMOUNT set to the negated AMOUNT, status 'O', REVERSAL_REF_NO '-', and the
	 * source AMOUNT, TXN_AMT and FEE_AMT mapped to TXNAMOUNT, AMOUNT and FEE.
	 */
	private static final String UNSETTLEMENT_BYREFNO_QUERY = "INSERT INTO WALLET_UNSETTELMENT_TBL (UNSETID,USERID,TXNREF,EXTTXNREF,SERVICECODE,TXNAMOUNT,TXNDATE,SETDRCR,SETAMOUNT,CHANNEL,STATUS,REVERSAL_REF_NO,NARRATION,AMOUNT,FEE) "
																	+" select WAL_UNSET_SEQ.NEXTVAL,USER_ID,TXN_REF_NO,EXT_TXN_REF_NO,SERVICECODE,AMOUNT,sysdate,'D',-1*AMOUNT,CHANNEL,'O','-' REVERSAL_REF_NO,DR_NARRATION,TXN_AMT,FEE_AMT from  WALLET_FIN_TXN where TXN_REF_NO=?";
	
	/**
	 * Builds one entry from a request whose "jheader" holds userid and channel and whose "jbody"
	 * holds txnamount, exttxnrefno and servicecode. Any crdr other than 'C' is recorded as a
	 * debit. Returns true only after the commit.
	 */
	public static boolean persistSettlemtEnteries(String refNo,String reversalRefno,JSONObject jrequest, boolean isSettlementFlag, char crdr) {
		boolean isLogged = false;
		Connection con = null;
		PreparedStatement cpst = null;
		String vquery = isSettlementFlag ? SETTLEMENT_QUERY:UNSETTLEMENT_QUERY;
		log.debug("Settlement Query->" + vquery);
		try {
			con = ConnectionHelper.getConnection();
			con.setAutoCommit(false);
			// getJSONObject throws JSONException when the key is absent; the catch below then
			// rolls back and the method returns false.
			JSONObject jheader = jrequest.getJSONObject("jheader");
			JSONObject jbody = jrequest.getJSONObject("jbody");
			String setdrcr =crdr =='C'?  "C" : "D";
			String txnamount = jbody.getString("txnamount");
			String setAmount = txnamount;
			// The sign is added by string prefixing, so a debit of "250.00" gives a SETAMOUNT of
			// "-250.00", while TXNAMOUNT keeps "250.00".
			if ("D".equals(setdrcr)) {
				setAmount = "-" + txnamount;
			}
			cpst = con.prepareStatement(vquery);
			// Optional header and body fields that are absent are stored as "-".
			cpst.setString(1, jheader.has("userid") ? jheader.getString("userid") : "-");//USERID
			cpst.setString(2, refNo);//TXNREF
			cpst.setString(3, jbody.has("exttxnrefno") ? jbody.getString("exttxnrefno") : "-");//EXTTXNREF
			cpst.setString(4, jbody.has("servicecode") ? jbody.getString("servicecode") : "-");//SERVICECODE
			cpst.setString(5, jbody.has("txnamount") ? jbody.getString("txnamount") : "-");//TXNAMOUNT
			cpst.setString(6, setdrcr);//DRCR
			cpst.setString(7, setAmount);//SETTLEMENT AMOUNT
			cpst.setString(8, jheader.has("channel") ? jheader.getString("channel") : "-");//CHANNEL
			// New entries always start with status "O".
			cpst.setString(9, "O");//STATUS
			cpst.setString(10,reversalRefno);//REV REF NO
			int count = cpst.executeUpdate();
			if (count > 0) {
				isLogged = true;
				con.commit();
				return isLogged;
			}else {
				try {
					con.rollback();
					ConnectionHelper.closeConnection(con);
				}catch (SQLException e1) {
					e1.printStackTrace();
					}
				}
		} catch (JSONException | SQLException e) {
			e.printStackTrace();
            try {
                if (con != null) con.rollback();
                ConnectionHelper.closeConnection(con);
            }catch (SQLException e1) {
                e1.printStackTrace();
            }
			return isLogged;
		}finally{
			ConnectionHelper.closePreparedStatement(cpst);
			ConnectionHelper.closeConnection(con);
		}
		// Reached only when the insert reported zero rows and was rolled back.
		return false;
	}
	
	/**
	 * Writes the same kind of entry from explicit values through the fee queries, so normalAmount
	 * and fee land in AMOUNT and FEE. Values are bound exactly as given, with no "-" defaults.
	 */
	public static boolean persistSettlemtEnteries(String userid,String txnrefno,String
			exttxnrefno,String servicecode,String txnamount,
			String channel,String revrefno, boolean isSettlementFlag, char crdr,
			String normalAmount,String fee) {
		boolean isLogged = false;
		Connection con = null;
		PreparedStatement cpst = null;
		String vquery = isSettlementFlag ? SETTLEMENTFEE_QUERY:UNSETTLEMENTFEE_QUERY;
		log.debug("Settlement Query->" + vquery);
		try {
			con = ConnectionHelper.getConnection();
			con.setAutoCommit(false);
			// crdr 'D', or any other character except 'C', with txnamount "10" gives SETDRCR "D"
			// and SETAMOUNT "-10".
			String setdrcr =crdr =='C'?  "C" : "D";
			String setAmount = txnamount;
			if ("D".equals(setdrcr)) {
				setAmount = "-" + txnamount;
			}
			cpst = con.prepareStatement(vquery);
			cpst.setString(1, userid);//USERID
			cpst.setString(2, txnrefno);//TXNREF
			cpst.setString(3, exttxnrefno);//EXTTXNREF
			cpst.setString(4, servicecode);//SERVICECODE
			cpst.setString(5, txnamount);//TXNAMOUNT
			cpst.setString(6, setdrcr);//DRCR
			cpst.setString(7, setAmount);//SETTLEMENT AMOUNT
			cpst.setString(8, channel);//CHANNEL
			cpst.setString(9, "O");//STATUS
			cpst.setString(10,revrefno);//REV REF NO
			cpst.setString(11,normalAmount);//Normal Amount
			cpst.setString(12,fee);//Fee amount
			int count = cpst.executeUpdate();
			if (count > 0) {
				isLogged = true;
				con.commit();
				return isLogged;
			}else {
				try {
					con.rollback();
					ConnectionHelper.closeConnection(con);
				}catch (SQLException e1) {
					e1.printStackTrace();
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
            try {
                if (con != null) con.rollback();
                ConnectionHelper.closeConnection(con);
            }catch (SQLException e1) {
                e1.printStackTrace();
            }
			return isLogged;
		}finally{
			ConnectionHelper.closePreparedStatement(cpst);
			ConnectionHelper.closeConnection(con);
		}
		return false;
	}
	/**
	 * Returns the number of settlement (or, with the flag false, unsettlement) rows carrying
	 * walletRefno, or 0 when nothing matches or the query fails.
	 */
	public static int getStatusOfTrans(String walletRefno, boolean isSettlementFlag) {
		Connection con = null;
		PreparedStatement cpst = null;
		ResultSet rs = null;		
		int status=0;
		String vquery = null;
		if(isSettlementFlag) {
			vquery = IS_SETTLED_QUERY;
		}else {
			vquery =IS_UNSETTLED_QUERY;
		}
		log.debug("walletRefno|"+walletRefno+"|isSettlementFlag|"+isSettlementFlag+"| Settlement Query->" + vquery);
		try {
			con = ConnectionHelper.getConnection();
			cpst = con.prepareStatement(vquery);
			cpst.setString(1, walletRefno);
			rs = cpst.executeQuery();
			// count(*) always yields one row, so the count is read whenever the query itself
			// succeeds.
			if (rs.next()){
				status = rs.getInt("COUNT");
			}
		} catch (Exception e) {
			e.printStackTrace();
            try {
                if (con != null) con.rollback();
                ConnectionHelper.closeConnection(con);
            }catch (SQLException e1) {
                e1.printStackTrace();
            }
			return status;
		}finally{
			ConnectionHelper.closePreparedStatement(cpst);
			ConnectionHelper.closeConnection(con);
		}		
		return status;
	}

	/**
	 * Returns true when at least one WALLET_FIN_TXN row matched walRefNo and was copied. Returns
	 * false when none matched or the insert failed.
	 */
	public static boolean persistUnSettlemtByRefNo(String walRefNo) {
		boolean isLogged = false;
		Connection con = null;
		PreparedStatement cpst = null;
		String vquery = UNSETTLEMENT_BYREFNO_QUERY;
		log.debug("Settlement Query->" + vquery);
		try {
			con = ConnectionHelper.getConnection();
			con.setAutoCommit(false);			
			cpst = con.prepareStatement(vquery);
			cpst.setString(1, walRefNo);//txn ref no
			int count = cpst.executeUpdate();
			if (count > 0) {
				isLogged = true;
				con.commit();
				return isLogged;
			}else {
				try {
					con.rollback();
					ConnectionHelper.closeConnection(con);
				}catch (SQLException e1) {
					e1.printStackTrace();
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
            try {
                if (con != null) con.rollback();
                ConnectionHelper.closeConnection(con);
            }catch (SQLException e1) {
                e1.printStackTrace();
            }
			return isLogged;
		}finally{
			ConnectionHelper.closePreparedStatement(cpst);
			ConnectionHelper.closeConnection(con);
		}
		return false;
	}
	
	/**
	 * Returns respcode "00" after the mirror entry is committed, and "01" when no unsettlement row
	 * has txnrefno. Returns an empty object when the insert wrote nothing or any exception was
	 * caught. Only the first matching unsettlement row is used.
	 */
	public static JSONObject persistSettlemtByRefNo(String txnrefno) {
		JSONObject jresponse = new JSONObject();
		PreparedStatement pstmt= null;
		PreparedStatement pstmt1= null;
		ResultSet rs1 = null;
		Connection connection = null;
		// The query reads back the columns that persistUnSettlemtByRefNo fills, including
		// NARRATION, AMOUNT and FEE.
		String UNSETQUERY = "SELECT USERID,TXNREF,EXTTXNREF,SERVICECODE,TXNAMOUNT,SETDRCR,SETAMOUNT,CHANNEL,STATUS,REVERSAL_REF_NO,NARRATION,AMOUNT,FEE FROM WALLET_UNSETTELMENT_TBL WHERE TXNREF=? ";
		String SETQUERY = "INSERT INTO WALLET_SETTELMENT_TBL (SETID,USERID,TXNREF,EXTTXNREF,SERVICECODE,TXNAMOUNT,TXNDATE,SETDRCR,SETAMOUNT,CHANNEL,STATUS,REVERSAL_REF_NO,NARRATION,AMOUNT,FEE) VALUES  (WAL_SET_SEQ.NEXTVAL,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?)";

		try {
			connection = ConnectionHelper.getConnection();
			connection.setAutoCommit(false);
			pstmt1 = connection.prepareStatement(UNSETQUERY);
			pstmt1.setString(1, txnrefno);
			rs1 = pstmt1.executeQuery();
			if(rs1.next()) {
				pstmt = connection.prepareStatement(SETQUERY);
				JSONObject jdata = new JSONObject();
				jdata.put("USERID", rs1.getString(1));
				jdata.put("TXNREF", rs1.getString(2));
				jdata.put("EXTTXNREF", rs1.getString(3));
				jdata.put("SERVICECODE", rs1.getString(4));
				// TXNAMOUNT is read as a double, so a NULL column arrives as 0.
				jdata.put("TXNAMOUNT", rs1.getDouble(5));
				// The direction is flipped: "C" becomes "D" and any other value becomes "C". A
				// NULL value throws here, which is caught and leaves an empty response.
				jdata.put("SETDRCR", rs1.getString(6).equals("C")?"D":"C");

				String setamt = rs1.getString(7);
				// The sign is flipped on the text: "-250.00" becomes "250.00" and "250.00" becomes
				// "-250.00".
				setamt = setamt.startsWith("-")?setamt.substring(1):"-"+setamt;
				jdata.put("SETAMOUNT", setamt);

				jdata.put("CHANNEL", rs1.getString(8));
				// STATUS is copied from the unsettlement row instead of being set to "O".
				jdata.put("STATUS", rs1.getString(9));
				jdata.put("REVERSAL_REF_NO", rs1.getString(10));
				// In org.json, putting a null value removes the key, so a NULL column fails the
				// has() check below and falls back to "-" or "0".
				jdata.put("NARRATION", rs1.getString(11));
				jdata.put("AMOUNT", rs1.getString(12));
				jdata.put("FEE", rs1.getString(13));				
				System.out.println("jdata->"+jdata);
				pstmt.setString(1, jdata.has("USERID")?jdata.getString("USERID"):"-");
				pstmt.setString(2, jdata.has("TXNREF")?jdata.getString("TXNREF"):"-");
				pstmt.setString(3, jdata.has("EXTTXNREF")?jdata.getString("EXTTXNREF"):"-");
				pstmt.setString(4, jdata.has("SERVICECODE")?jdata.getString("SERVICECODE"):"-");
				pstmt.setDouble(5, jdata.has("TXNAMOUNT")?jdata.getDouble("TXNAMOUNT"):0);
				pstmt.setString(6, jdata.has("SETDRCR")?jdata.getString("SETDRCR"):"-");
				pstmt.setString(7, jdata.has("SETAMOUNT")?jdata.getString("SETAMOUNT"):"0.0");
				pstmt.setString(8, jdata.has("CHANNEL")?jdata.getString("CHANNEL"):"-");
				pstmt.setString(9, jdata.has("STATUS")?jdata.getString("STATUS"):"-");
				pstmt.setString(10, jdata.has("REVERSAL_REF_NO")?jdata.getString("REVERSAL_REF_NO"):"-");
				pstmt.setString(11, jdata.has("NARRATION")?jdata.getString("NARRATION"):"-");
				pstmt.setString(12, jdata.has("AMOUNT")?jdata.getString("AMOUNT"):"0");
				pstmt.setString(13, jdata.has("FEE")?jdata.getString("FEE"):"0");
				// The select and the insert share one transaction. The commit happens only when
				// the insert wrote a row.
				int isInseted = pstmt.executeUpdate();
				if(isInseted>0) {
					connection.commit();
					jresponse.put("respcode", "00");
					jresponse.put("respdesc", "Scessfully Discarded");
				}
			}else {
				jresponse.put("respcode", "01");
				jresponse.put("respdesc", "Exception in discard process");
			}
		} catch (Exception e) {
			 // Any failure rolls back the uncommitted insert and returns the response as built so
			 // far, which is normally empty.
			 try {
				if (connection != null) connection.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			ConnectionHelper.closeResultSet(rs1);
			ConnectionHelper.closePreparedStatement(pstmt1);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return jresponse;
	}
	
	/**
	 * Runs the fee variant once with literal sample values and prints the result. It needs a
	 * database reachable through ConnectionHelper, and it silently ignores any exception.
	 */
	public static void main(String args[]) {
		try {
			System.out.println(">>> ::"+persistSettlemtEnteries("userid", "txnrefno", "exttxnrefno",
					"servicecode", "10", "channel", "revrefno", true, 'C',
					"10", "10"));
		} catch (Exception e) {
			
		}
	}
}
