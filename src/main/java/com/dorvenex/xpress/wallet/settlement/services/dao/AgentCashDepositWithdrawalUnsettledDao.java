/*
 * Reconciliation lookups keyed by the wallet reference alone. getStatus reports whether any
 * WALLET_FIN_TXN row has that reference, with no channel filter, plus the settlement state from
 * SettlementUnSettlementDAO. fetchData returns the wallet row's details when the caller asks for
 * the walecostatus source. Each call opens its own connection and closes its statement, result set
 * and connection in finally.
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

public class AgentCashDepositWithdrawalUnsettledDao implements QueryConstants,Constants{
	private static Logger logger= Logger.getLogger(AgentCashDepositWithdrawalUnsettledDao.class);
	
	/**
	 * A missing walletrefno or userid key, or a database error, leaves the generic error code and
	 * text.
	 */
	public static JSONObject getStatus(JSONObject request) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		JSONObject respjson = new JSONObject();
		String walquery="";
		String walletRefNo=null;
		String txnRefno=null;
		String userid= null;
		int walecostatus=0;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);//default case
			conn = ConnectionHelper.getConnection();
			walletRefNo=request.getString("walletrefno");
			userid=request.getString("userid");
			walquery="select count(*) COUNT from WALLET_FIN_TXN where TXN_REF_NO=? ";
			logger.info("AGENTFUND_WAL_FETCHDATA Query "+walquery);
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
			pstmt = conn.prepareStatement(walquery);
			pstmt.setString(1, walletRefNo);
			rs=pstmt.executeQuery();
			int count =0;
			if (rs.next()) {
				// The count is read by its COUNT alias. Example: one matching row gives 1 and sets
				// the flag to 1, while zero leaves it at 0.
				count =rs.getInt("COUNT");
				if(count>0)
				{
					walecostatus=1;
				}
			}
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
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}
		return respjson;
	}
	/**
	 * Needs walletrefno, exttxnrefno, userid and type in the request, and any missing key throws
	 * and returns the generic error defaults.
	 */
	public static JSONObject fetchData(JSONObject request) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		JSONObject respjson = new JSONObject();
		String walquery="";
		String walletRefNo=null;
		String txnRefno=null;
		String userid= null;
		String type=null;
		boolean status=false;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);//default case
			conn = ConnectionHelper.getConnection();
			walletRefNo=request.getString("walletrefno");
			txnRefno=request.getString("exttxnrefno");
			userid=request.getString("userid");
			type=request.getString("type");
			JSONObject walletTransData = new JSONObject();
			// Only the type walecostatus runs a query. Any other type leaves status false, so the
			// response gets the no-data code and no transdata.
			if("walecostatus".equals(type))
			{
				// to_char renders TXN_DTTM as day/month/year with a 24-hour time, so the date
				// reaches the caller as text.
				walquery="select TXN_REF_NO, USER_ID, CHANNEL, CR_ACCOUNT, AMOUNT,to_char(TXN_DTTM,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM, SERVICECODE, EXT_TXN_REF_NO, DR_NARRATION  from WALLET_FIN_TXN where TXN_REF_NO=? ";
				logger.info("AGENTFUND_WAL_FETCHDATA Query "+walquery);
				logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
				pstmt = conn.prepareStatement(walquery);
				pstmt.setString(1, walletRefNo);
				rs=pstmt.executeQuery();
				// Only the first row is read. When none matches, transdata is still put as an
				// empty object and the header spec is still added.
				if (rs.next()) {
					walletTransData.put("walletrefno",rs.getString("TXN_REF_NO"));
					walletTransData.put("userid",rs.getString("USER_ID"));
					walletTransData.put("channel",rs.getString("CHANNEL"));
					walletTransData.put("account",rs.getString("CR_ACCOUNT"));
					walletTransData.put("amount",rs.getString("AMOUNT"));
					walletTransData.put("transdate",rs.getString("TXN_DTTM"));
					walletTransData.put("servicecode",rs.getString("SERVICECODE"));
					walletTransData.put("corerefno",rs.getString("EXT_TXN_REF_NO"));
					walletTransData.put("narration",rs.getString("DR_NARRATION"));
					walletTransData.put("respcode", SUS_RESP_CODE);
					walletTransData.put("respdesc", SUS_RESP_MSG);
					status=true;
				}
				respjson.put("transdata",walletTransData);
				// Each '#' pair maps a transdata key on the left. corerefno is paired with
				// externalrefno, and walletrefno, servicecode and narration are not listed.
				respjson.put("transdataheader",CommonUtil.buildRequestheaderJsonObj("userid#userid|channel#channel|account#account|amount#amount|transdate#transdate|corerefno#externalrefno|respcode#respcode|respdesc#respdesc|"));//requestheader
				
			}
			
			// status is true only when a row was found for type walecostatus, and it decides
			// between the success and no-data codes.
			if(status)
			{
				respjson.put("respcode", SUS_RESP_CODE);
				respjson.put("respdesc", SUS_RESP_MSG);
			} else {
				respjson.put("respcode", NODATAFOUND_RESP_CODE);
				respjson.put("respdesc", NODATAFOUND_RESP_MSG);
			}
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"] Response Json |"+respjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}
		return respjson;
	}

}
