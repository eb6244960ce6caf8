/*
 * Reconciliation lookups for POS transactions. getStatus reports three things: whether the wallet
 * reference has a POS row in WALLET_FIN_TXN, whether the external reference has a TBL_TRANLOG_ALL
 * row with bank response code 00, 91 or 09, and what SettlementUnSettlementDAO says about the
 * wallet reference. fetchData returns the approved tranlog row together with the agent's wallet
 * account. Each call opens its own connection and closes everything it opened in finally.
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

public class AgentCardUnsettledDao implements QueryConstants,Constants{
	private static Logger logger= Logger.getLogger(AgentCardUnsettledDao.class);
	
	/**
	 * On any exception the generic error code and text remain, next to any status keys already put
	 * before the failure.
	 */
	public static JSONObject getStatus(JSONObject request) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		PreparedStatement pstmt2=null;
		ResultSet rs2=null;
		JSONObject respjson = new JSONObject();
		String walquery="";
		String corequery="";
		String walletRefNo=null;
		String txnRefno=null;
		String userid= null;
		int bankecostatus=0;
		int walecostatus=0;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);//default case
			conn = ConnectionHelper.getConnection();
			walletRefNo=request.getString("walletrefno");
			txnRefno=request.getString("exttxnrefno");
			userid=request.getString("userid");
			walquery="select count(*)  from WALLET_FIN_TXN where TXN_REF_NO=? and channel='POS'";
			logger.info("AGENTFUND_WAL_FETCHDATA Query "+walquery);
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
			pstmt = conn.prepareStatement(walquery);
			pstmt.setString(1, walletRefNo);
			rs=pstmt.executeQuery();
			// count(*) always yields a row, so the count itself must be checked
			if (rs.next() && rs.getInt(1) > 0) {
				// Example: two matching POS rows give a count of 2 and set the flag to 1, while
				// zero rows leave it at 0.
				walecostatus=1;
			}
			corequery="select count(*) from TBL_TRANLOG_ALL where INTERNALID=? and BANKRESPONSECODE in('00','91','09')";
			logger.info("Cared Txns Query "+corequery);
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
			pstmt2=conn.prepareStatement(corequery);
			// The tranlog table is matched on INTERNALID using the external reference, not the
			// wallet reference used above.
			pstmt2.setString(1,txnRefno);
			rs2=pstmt2.executeQuery();
			if (rs2.next() && rs2.getInt(1) > 0) {
				bankecostatus=1;
			}
			// The tranlog flag goes out as tpartystatus, while the bankecostatus key holds what
			// getStatusOfTrans returns for the wallet reference.
			respjson.put("tpartystatus", bankecostatus);
			respjson.put("walecostatus", walecostatus);
			respjson.put("bankecostatus",SettlementUnSettlementDAO.getStatusOfTrans(walletRefNo,true));
			respjson.put("respcode", SUS_RESP_CODE);
			respjson.put("respdesc", SUS_RESP_MSG);
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"] Response Json |"+respjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			ConnectionHelper.closeResultSet(rs2);
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeStatement(pstmt2);
			ConnectionHelper.closeConnection(conn);
		}
		return respjson;
	}
	public static JSONObject fetchData(JSONObject request) {
		JSONObject jresponse=new JSONObject();
		JSONObject respjson=new JSONObject();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt1 = null;
		ResultSet rs1 = null;
		Connection connection = null;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			// The walletrefno value is matched against INTERNALID, and when several approved rows
			// match, only the first is used.
			String txnrefno = request.getString("walletrefno");
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("select AMOUNT,FEE,INTERNALID,BANKRRN,APPROVEDBY,TERMINALNUMBER,PAN,BANKRESPONSECODE,TXNCODE from TBL_TRANLOG_ALL where INTERNALID=? and BANKRESPONSECODE in('00','91','09')");
			pstmt.setString(1, txnrefno);
			rs = pstmt.executeQuery();
			if(rs.next())
			{
				// APPROVEDBY serves as the agent's mobile number, which leads to the customer and
				// from there to the wallet account.
				String userid=rs.getString("APPROVEDBY");
				// The inner select sits behind '=', so if it returns more than one cust_id the
				// database raises an error, which is caught below and returns the generic
				// defaults.
				pstmt1 = connection.prepareStatement("select ACCT_NO from wallet_acct_data where CUST_ID=(select cust_id from AGENT_CONTACT_INFO where MOBILE_NUMBER=?)");
				pstmt1.setString(1, userid);
				rs1 = pstmt1.executeQuery();
				// Only the first account row is read, and no account row gives code 31.
				if(rs1.next())
				{
					jresponse.put("txnamount",rs.getString("AMOUNT"));
					jresponse.put("txnfee",rs.getString("FEE"));
					jresponse.put("txnrefno",rs.getString("INTERNALID"));
					jresponse.put("exttxnrefno",rs.getString("BANKRRN"));
					jresponse.put("userid",userid);
					jresponse.put("terminalno",rs.getString("TERMINALNUMBER"));
					jresponse.put("cardinfo",rs.getString("PAN"));
					jresponse.put("bankrespcode",rs.getString("BANKRESPONSECODE"));
					jresponse.put("servicecode",rs.getString("TXNCODE"));
					jresponse.put("accountno",rs1.getString("ACCT_NO"));
					respjson.put("respcode", SUS_RESP_CODE);
					respjson.put("respdesc", SUS_RESP_MSG);
					respjson.put("transdata",jresponse);
					// Each '|'-separated entry is a pair joined by '#', and every left side names
					// a key put into transdata above.
					respjson.put("transdataheader",CommonUtil.buildRequestheaderJsonObj("userid#userid|txnamount#txnamount|txnfee#txnfee|txnrefno#txnrefno|exttxnrefno#exttxnrefno|terminalno#terminalno|cardinfo#cardinfo|bankrespcode#bankrespcode|servicecode#servicecode|accountno#accountno|"));
				}else
				{
					respjson.put("respcode", "31");
					respjson.put("respdesc", "Agent Does Not Exists or Duplicated");
				}
			}else
			{
				// Code 32 is returned before any agent lookup, when no tranlog row for the
				// reference has response code 00, 91 or 09.
				respjson.put("respcode", "32");
				respjson.put("respdesc", "Transaction is not eligible for reconcile");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			ConnectionHelper.closeResultSet(rs1);
			ConnectionHelper.closePreparedStatement(pstmt1);
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return respjson;
	}

}
