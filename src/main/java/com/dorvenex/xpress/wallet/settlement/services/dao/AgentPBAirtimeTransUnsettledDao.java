/*
 * Reports whether one transaction exists and succeeded in two places: the wallet ledger
 * WALLET_FIN_TXN, keyed by the request's walletrefno, and AGENT_WALLET_PB_TRANS_TBL, keyed by
 * exttxnrefno as FTBATCHID. It can also fetch the row details from either side. getStatus runs
 * both look-ups on one connection and returns numeric status flags, plus a third flag taken from
 * SettlementUnSettlementDAO. fetchData runs only the look-up named by the request's type and
 * returns the first row with a header description. Both methods are static, open and close their
 * own connection on each call, and report outcomes through respcode and respdesc instead of
 * throwing.
 */
package com.dorvenex.xpress.wallet.settlement.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.settlement.services.constants.Constants;
import com.dorvenex.xpress.wallet.settlement.services.constants.QueryConstants;
import com.dorvenex.xpress.wallet.settlement.services.utils.CommonUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Response codes and messages such as GEN_RESP_CODE, SUS_RESP_CODE and NODATAFOUND_RESP_CODE are
 * used unqualified because they are inherited from the QueryConstants and Constants interfaces.
 */
public class AgentPBAirtimeTransUnsettledDao implements QueryConstants,Constants {
	private static Logger logger = Logger.getLogger(AgentPBAirtimeTransUnsettledDao.class);

	/**
	 * walecostatus is 1 when the ledger has any row for walletrefno, else 0. tpartystatus is 0
	 * when no PB row matches exttxnrefno, 1 when the first match's PB_RESP_CODE equals
	 * SUS_RESP_CODE, and 2 otherwise. bankecostatus comes from
	 * SettlementUnSettlementDAO.getStatusOfTrans(walletRefNo, true). Example: a ledger count of 1
	 * and a PB code other than the success code give walecostatus 1 and tpartystatus 2.
	 */
	public static JSONObject getStatus(JSONObject request) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt2 = null;
		ResultSet rs2 = null;
		JSONObject respjson = new JSONObject();
		String walquery = "";
		String corequery = "";
		String walletRefNo = null;
		String txnRefno = null;
		String userid = null;
		int bankecostatus = 0;
		int walecostatus=0;
		try {
			// The generic error codes are written first, so an exception caught below returns them
			// unless the success codes near the end were already put.
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			conn = ConnectionHelper.getConnection();
			// JSONObject.getString throws when a key is absent or null, so a request missing
			// walletrefno, exttxnrefno or userid ends in the catch with the generic error reply;
			// the connection opened above is still closed in finally.
			walletRefNo = request.getString("walletrefno");
			txnRefno = request.getString("exttxnrefno");
			userid = request.getString("userid");
			
			walquery = "select count(*) COUNT from WALLET_FIN_TXN where TXN_REF_NO=? ";
			logger.info("AGENTFUND_WAL_FETCHDATA Query " + walquery);
			logger.info("userid [" + userid + "] walletRefNo [" + walletRefNo + "] txnRefno [" + txnRefno + "]");
			pstmt = conn.prepareStatement(walquery);
			pstmt.setString(1, walletRefNo);
			rs = pstmt.executeQuery();
			int count = 0;
			// A count(*) query always yields exactly one row, so this branch always runs and only
			// the counted value sets the flag.
			if (rs.next()) {
				count = rs.getInt("COUNT");
				if (count > 0) {
					walecostatus = 1;
				} 
			}
			
			corequery = "select FTID, to_char(TRANS_DATE_TIME,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM ,  PB_RESP_CODE, PB_RESP_DESC,USER_ID, CHANNEL, FTBATCHID,AMOUNT  from AGENT_WALLET_PB_TRANS_TBL where FTBATCHID=?";
			logger.info("AGENTPBTRANS_CORE_FETCHDATA Query " + corequery);
			logger.info("userid [" + userid + "] walletRefNo [" + walletRefNo + "] txnRefno [" + txnRefno + "]");
			pstmt2 = conn.prepareStatement(corequery);
			pstmt2.setString(1, txnRefno);
			rs2 = pstmt2.executeQuery();
			String respcode = ERR_RESP_CODE;
			// Only the first matching row is read. A null PB_RESP_CODE fails the equals test and
			// gives 2.
			if (rs2.next()) {
				respcode = rs2.getString("PB_RESP_CODE");
				if (SUS_RESP_CODE.equals(respcode)) {
					bankecostatus = 1;
				} else {
					bankecostatus = 2;
				}

			}
			
			
			respjson.put("tpartystatus", bankecostatus);
			respjson.put("walecostatus", walecostatus);
			// This key holds the other DAO's result, while the local bankecostatus computed above
			// is sent under tpartystatus.
			respjson.put("bankecostatus", SettlementUnSettlementDAO.getStatusOfTrans(walletRefNo, true));
			respjson.put("respcode", SUS_RESP_CODE);
			respjson.put("respdesc", SUS_RESP_MSG);
			logger.info("userid [" + userid + "] walletRefNo [" + walletRefNo + "] txnRefno [" + txnRefno + "] Response Json |" + respjson);
		} catch (Exception e) {
			// Failures are only printed; the caller still receives respjson, which then normally
			// carries GEN_RESP_CODE and GEN_ERR.
			e.printStackTrace();
		} finally {
			// close ResultSet
			ConnectionHelper.closeResultSet(rs2);
			// close PreparedStatement
			ConnectionHelper.closeStatement(pstmt2);
			// close ResultSet
			ConnectionHelper.closeResultSet(rs);
			// close PreparedStatement
			ConnectionHelper.closeStatement(pstmt);
			// Close Connection
			ConnectionHelper.closeConnection(conn);
		}
		
		
		return respjson;
	}

	/**
	 * The request's type picks one side. "walecostatus" reads the ledger row for walletrefno;
	 * "tpartystatus" reads the PB row for exttxnrefno. Each branch fills transdata from the first
	 * row and adds a transdataheader built by CommonUtil. Any other type runs no query and returns
	 * the NODATAFOUND codes with no transdata.
	 */
	public static JSONObject fetchData(JSONObject request) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt2 = null;
		ResultSet rs2 = null;
		JSONObject respjson = new JSONObject();
		String walquery = "";
		String corequery = "";
		String walletRefNo = null;
		String txnRefno = null;
		String userid = null;
		String type = null;
		boolean status = false;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			conn = ConnectionHelper.getConnection();
			walletRefNo = request.getString("walletrefno");
			txnRefno = request.getString("exttxnrefno");
			userid = request.getString("userid");
			type = request.getString("type");
			JSONObject walletTransData = new JSONObject();
			JSONObject coreTransData = new JSONObject();

			if ("walecostatus".equals(type)) {
				walquery = "select TXN_REF_NO, USER_ID, CHANNEL, CR_ACCOUNT, AMOUNT,to_char(TXN_DTTM,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM, "
						+ "SERVICECODE, EXT_TXN_REF_NO, DR_NARRATION  from WALLET_FIN_TXN where TXN_REF_NO=? ";
				logger.info("AGENTFUND_WAL_FETCHDATA Query " + walquery);
				logger.info("userid [" + userid + "] walletRefNo [" + walletRefNo + "] txnRefno [" + txnRefno + "]");
				pstmt = conn.prepareStatement(walquery);
				pstmt.setString(1, walletRefNo);
				rs = pstmt.executeQuery();

				if (rs.next()) {
						walletTransData.put("walletrefno", rs.getString("TXN_REF_NO"));
						walletTransData.put("userid", rs.getString("USER_ID"));
						walletTransData.put("channel",  rs.getString("CHANNEL"));
						walletTransData.put("account", rs.getString("CR_ACCOUNT"));
						walletTransData.put("amount" , rs.getString("AMOUNT"));
						walletTransData.put("transdate" , rs.getString("TXN_DTTM"));
						walletTransData.put("servicecode", rs.getString("SERVICECODE"));
						walletTransData.put("corerefno", rs.getString("EXT_TXN_REF_NO"));
						walletTransData.put("narration", rs.getString("DR_NARRATION"));
						// The ledger row carries no response code of its own, so a found row is
						// always reported with the success code and message.
						walletTransData.put("respcode", SUS_RESP_CODE);
						walletTransData.put("respdesc", SUS_RESP_MSG);
						status = true;

				}

				
				respjson.put("transdata",walletTransData);
				// The header string holds pipe-separated key#label pairs. It names only part of
				// the transdata keys: walletrefno, servicecode and narration are left out.
				respjson.put("transdataheader",
						CommonUtil.buildRequestheaderJsonObj("userid#userid|channel#channel|account#account|amount#amount|transdate#transdate|corerefno#externalrefno|respcode#respcode|respdesc#respdesc|"));

			} else if ("tpartystatus".equals(type)) {

				corequery = "select FTID, to_char(TRANS_DATE_TIME,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM ,  PB_RESP_CODE, PB_RESP_DESC,USER_ID, CHANNEL, FTBATCHID,AMOUNT  from AGENT_WALLET_PB_TRANS_TBL where FTBATCHID=?";
				logger.info("AGENTPBTRANS_CORE_FETCHDATA Query " + corequery);
				logger.info("userid [" + userid + "] walletRefNo [" + walletRefNo + "] txnRefno [" + txnRefno + "]");
				pstmt2 = conn.prepareStatement(corequery);
				pstmt2.setString(1, txnRefno);
				rs2 = pstmt2.executeQuery();
				String respcode = ERR_RESP_CODE;
				if (rs2.next()) {
					respcode = rs2.getString("PB_RESP_CODE");

					// The direction is fixed as C, and refno echoes the request's walletrefno
					// rather than a column of this row.
					coreTransData.put("drcrindicator", "C");
					coreTransData.put("refno", walletRefNo);
					coreTransData.put("userid", rs2.getString("USER_ID"));
					coreTransData.put("channel", rs2.getString("CHANNEL"));
					coreTransData.put("amount", rs2.getString("AMOUNT"));
					coreTransData.put("transdate", rs2.getString("TXN_DTTM"));
					coreTransData.put("corerefno", rs2.getString("FTBATCHID"));
					coreTransData.put("respcode", respcode);
					coreTransData.put("respdesc", rs2.getString("PB_RESP_DESC"));
					status = true;
				}

				respjson.put("transdata",coreTransData);
				respjson.put("transdataheader",
						CommonUtil.buildRequestheaderJsonObj("userid#userid|channel#channel|amount#amount|transdate#transdate|corerefno#corerefno|refno#walletrefno|respcode#respcode|respdesc#respdesc|"));
			}
			// status is true only when the chosen query returned a row, and that alone decides
			// between the success and NODATAFOUND codes.
			if (status) {
				respjson.put("respcode", SUS_RESP_CODE);
				respjson.put("respdesc", SUS_RESP_MSG);
			} else {
				respjson.put("respcode", NODATAFOUND_RESP_CODE);
				respjson.put("respdesc", NODATAFOUND_RESP_MSG);
			}
			logger.info("userid [" + userid + "] walletRefNo [" + walletRefNo + "] txnRefno [" + txnRefno + "] Response Json |" + respjson);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close ResultSet
			ConnectionHelper.closeResultSet(rs2);
			// close PreparedStatement
			ConnectionHelper.closeStatement(pstmt2);
			// close ResultSet
			ConnectionHelper.closeResultSet(rs);
			// close PreparedStatement
			ConnectionHelper.closeStatement(pstmt);
			// Close Connection
			ConnectionHelper.closeConnection(conn);
		}
		return respjson;
	}

}
