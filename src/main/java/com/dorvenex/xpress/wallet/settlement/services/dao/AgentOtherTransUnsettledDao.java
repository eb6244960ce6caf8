/*
 * Looks up agent transactions whose external leg is a fund transfer in AGENT_WALLET_FTO_TRANS_TBL,
 * matched by FTBATCHID against the external reference. That leg is set beside the wallet ledger
 * row in WALLET_FIN_TXN, matched by the wallet reference. getStatus reduces the sides to flags,
 * adding a bank flag from SettlementUnSettlementDAO.getStatusOfTrans. fetchData returns the detail
 * row of the side named by the request's type. Each call opens and closes its own connection
 * through ConnectionHelper, so calls share nothing.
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
 * Desc :  Agent other transactions
 *
 */
public class AgentOtherTransUnsettledDao implements QueryConstants, Constants {

	private static Logger logger = Logger.getLogger( AgentOtherTransUnsettledDao.class);
		
	/**
	 * Returns three flags. walecostatus is 1 when a wallet row exists, else 0. tpartystatus comes
	 * from the transfer row: 0 for none, 1 when FTO_RESP_CODE equals SUS_RESP_CODE, 2 for anything
	 * else, null included. bankecostatus is whatever getStatusOfTrans returns for the wallet
	 * reference. Missing walletrefno, exttxnrefno or userid makes getString throw, and the general
	 * error is returned.
	 */
	public static JSONObject getStatus(JSONObject request)  {
		Connection conn = null;
		PreparedStatement pstmt = null, pstmt2 = null;
		ResultSet rs = null, rs2 = null;
		JSONObject respjson=new JSONObject();
		String walquery ="", corequery ="",  walletRefNo=null,  txnRefno=null, userid=null;
		int bankecostatus = 0, walecostatus= 0 ; 
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			conn = ConnectionHelper.getConnection();
			walletRefNo = request.getString("walletrefno");
			txnRefno = request.getString("exttxnrefno");
			userid = request.getString("userid");
			walquery = "select count(*) COUNT from WALLET_FIN_TXN where TXN_REF_NO=? ";	
			logger.info("AGENTFUND_WAL_FETCHDATA Query "+walquery);	
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
			pstmt = conn.prepareStatement(walquery);
			pstmt.setString(1, walletRefNo);
			rs = pstmt.executeQuery();
			int count =0;		
			// count(*) always returns one row, so a count of 0 keeps walecostatus at 0.
			if (rs.next()) {
					count = rs.getInt("COUNT");
					if(count > 0) walecostatus = 1;
			}	
			corequery = "select FTID, to_char(TRANS_DATE_TIME,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM , TO_ACCOUNT, FTO_RESP_CODE, FTO_RESP_DESC, USER_ID, CHANNEL, FTBATCHID,AMOUNT"
					+ "  from AGENT_WALLET_FTO_TRANS_TBL where FTBATCHID=?";
			logger.info("AGENTUNIONTRANS_CORE_FETCHDATA Query "+corequery);
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
			pstmt2 = conn.prepareStatement(corequery);
			pstmt2.setString(1, txnRefno);
			rs2 = pstmt2.executeQuery();			
			String respcode =ERR_RESP_CODE;
			if (rs2.next()) {
				respcode = rs2.getString("FTO_RESP_CODE");
				if(SUS_RESP_CODE.equals(respcode)) bankecostatus = 1;
				else bankecostatus = 2;
			}	
			// The local bankecostatus holds the transfer-table result and is published as
			// tpartystatus; the bankecostatus key is filled separately two lines below.
			respjson.put("tpartystatus", bankecostatus);
			respjson.put("walecostatus", walecostatus);
			// Runs after both queries while this method's connection is still open. If it throws,
			// the catch returns a response that already holds the two flags but still carries the
			// general error code.
			respjson.put("bankecostatus", SettlementUnSettlementDAO.getStatusOfTrans(walletRefNo, true));
			respjson.put("respcode", SUS_RESP_CODE);
			respjson.put("respdesc", SUS_RESP_MSG);
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"] Response Json |"+respjson);
		} catch (Exception e) {
			e.printStackTrace();
			return respjson;
		} finally {
			ConnectionHelper.closeResultSet(rs2);
			ConnectionHelper.closeStatement(pstmt2);
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}

		return respjson;
	}
	/**
	 * Type "walecostatus" reads the wallet row by walletrefno, and "tpartystatus" reads the
	 * transfer row by exttxnrefno. Any other type runs no query, attaches no transdata or
	 * transdataheader, and ends with the no-data code.
	 */
	public static JSONObject fetchData(JSONObject request){
		Connection conn = null;
		PreparedStatement pstmt = null, pstmt2 = null;
		ResultSet rs = null, rs2 = null;
		JSONObject respjson=new JSONObject();
		String walquery ="", corequery ="", walletRefNo=null,  txnRefno=null, userid=null, type=null;
		boolean  status = false;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			conn = ConnectionHelper.getConnection();
			walletRefNo = request.getString("walletrefno");
			txnRefno = request.getString("exttxnrefno");
			userid = request.getString("userid");
			type = request.getString("type");
			
			JSONObject walletTransData=new JSONObject();
			JSONObject coreTransData=new JSONObject();
			
			
			if("walecostatus".equals(type)) {
				walquery = "select TXN_REF_NO, USER_ID, CHANNEL, CR_ACCOUNT, AMOUNT,to_char(TXN_DTTM,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM, SERVICECODE, EXT_TXN_REF_NO, DR_NARRATION "
						+ " from WALLET_FIN_TXN where TXN_REF_NO=? ";
				logger.info("AGENTFUND_WAL_FETCHDATA Query "+walquery);	
				logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
				pstmt = conn.prepareStatement(walquery);
				pstmt.setString(1, walletRefNo);
				rs = pstmt.executeQuery();			
				if (rs.next()) {
						walletTransData.put("walletrefno", rs.getString("TXN_REF_NO"));
						walletTransData.put("userid", rs.getString("USER_ID"));
						walletTransData.put("channel", rs.getString("CHANNEL"));
						walletTransData.put("account", rs.getString("CR_ACCOUNT"));
						walletTransData.put("amount", rs.getString("AMOUNT"));
						walletTransData.put("transdate", rs.getString("TXN_DTTM"));
						walletTransData.put("servicecode", rs.getString("SERVICECODE"));
						walletTransData.put("corerefno", rs.getString("EXT_TXN_REF_NO"));
						walletTransData.put("narration", rs.getString("DR_NARRATION"));					
						// The wallet row has no result column, so finding it is reported as
						// success.
						walletTransData.put("respcode", SUS_RESP_CODE);
						walletTransData.put("respdesc", SUS_RESP_MSG);
						status = true;
				}	
				respjson.put("transdata", walletTransData);
				respjson.put("transdataheader", CommonUtil.buildRequestheaderJsonObj("userid#userid|channel#channel|"
						+ "account#account|amount#amount|transdate#transdate|corerefno#externalrefno|respcode#respcode|respdesc#respdesc|"));
			} else if ("tpartystatus".equals(type)) {
				corequery = "select FTID, to_char(TRANS_DATE_TIME,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM , TO_ACCOUNT, FTO_RESP_CODE, FTO_RESP_DESC, USER_ID, CHANNEL, FTBATCHID,AMOUNT "
						+ " from AGENT_WALLET_FTO_TRANS_TBL where FTBATCHID=?";
				logger.info("AGENTUNIONTRANS_CORE_FETCHDATA Query "+corequery);
				logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
				pstmt2 = conn.prepareStatement(corequery);
				pstmt2.setString(1, txnRefno);
				rs2 = pstmt2.executeQuery();			
				String respcode =ERR_RESP_CODE;
				if (rs2.next()) {
					respcode = rs2.getString("FTO_RESP_CODE");
					// The transfer table has no debit/credit column, so every found row is
					// reported as a credit. No narration is added, unlike in the wallet branch.
					coreTransData.put("drcrindicator", "C");
					coreTransData.put("refno", walletRefNo);
					coreTransData.put("userid", rs2.getString("USER_ID"));
					coreTransData.put("channel", rs2.getString("CHANNEL"));
					coreTransData.put("account", rs2.getString("TO_ACCOUNT"));
					coreTransData.put("amount", rs2.getString("AMOUNT"));
					coreTransData.put("transdate", rs2.getString("TXN_DTTM"));
					// corerefno is the FTBATCHID that was matched, so it equals the request's
					// exttxnrefno, while refno above echoes the request's wallet reference.
					coreTransData.put("corerefno", rs2.getString("FTBATCHID"));									
					coreTransData.put("respcode",respcode);
					coreTransData.put("respdesc", rs2.getString("FTO_RESP_DESC"));
					status = true;
				}	
				respjson.put("transdata", coreTransData);
				respjson.put("transdataheader", CommonUtil.buildRequestheaderJsonObj("userid#userid|channel#channel|"
						+ "account#account|amount#amount|transdate#transdate|corerefno#corerefno|refno#walletrefno|respcode#respcode|respdesc#respdesc|"));
			}
			// status reflects only whether a row was found. A transfer row with a failing
			// FTO_RESP_CODE still gives the success code at top level, with the failure visible in
			// transdata.respcode.
			if(status) {
				respjson.put("respcode", SUS_RESP_CODE);
				respjson.put("respdesc", SUS_RESP_MSG);
			}else {
				respjson.put("respcode", NODATAFOUND_RESP_CODE);
				respjson.put("respdesc", NODATAFOUND_RESP_MSG);
			}
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"] Response Json |"+respjson);
		} catch (Exception e) {
			e.printStackTrace();
			return respjson;
		} finally {
			// Both query pairs are closed in the same order whichever branch ran; the pair left
			// unused by the chosen branch, or by an unmatched type, is still null here.
			ConnectionHelper.closeResultSet(rs2);
			ConnectionHelper.closeStatement(pstmt2);
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}

		return respjson;
	}	

}
