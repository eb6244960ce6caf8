/*
 * Looks up one agent fund top-up transaction on two sides and returns it as JSON. The wallet side
 * is the WALLET_FIN_TXN row keyed by the wallet reference. The core side is the
 * AGENT_FUND_TRANSFER_TBL row keyed by the external reference with TRANS_TYPE 'AGENTTOPUP'.
 * fetchData returns the detail row of the side chosen by the request's type, getStatus reduces
 * both sides to numeric flags, and getAccount returns only the core debit account. Each method
 * opens its own connection through ConnectionHelper and closes its result sets, statements and
 * connection in finally, so calls share no state.
 */
package com.dorvenex.xpress.wallet.settlement.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.xpress.wallet.settlement.services.constants.Constants;
import com.dorvenex.xpress.wallet.settlement.services.constants.QueryConstants;
import com.dorvenex.xpress.wallet.settlement.services.utils.CommonUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Desc :  Agent fund
 *
 */
public class AgentFundUnsettledDao implements QueryConstants, Constants {

	private static Logger logger = Logger.getLogger( AgentFundUnsettledDao.class);
	
	/**
	 * Returns respcode/respdesc, transdata and transdataheader. Type "walecostatus" reads the
	 * wallet row by walletrefno, and any other type reads the core row by exttxnrefno. The request
	 * must carry walletrefno, exttxnrefno, userid and type, because org.json getString throws on a
	 * missing key. That exception is caught, and the general error code set first is returned.
	 */
	public static JSONObject fetchData(JSONObject request){
		Connection conn = null;
		PreparedStatement pstmt = null, pstmt2 = null;
		ResultSet rs = null, rs2 = null;
		JSONObject respjson=new JSONObject();
		String walquery ="", corequery ="", walletRefNo=null,  txnRefno=null, userid=null, type=null;
		boolean  status = false;
		try {
			// The response starts as the general error so that an exception at any later step
			// returns this code.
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
				// Only the first matching row is read. With no row, walletTransData stays empty
				// and status stays false, so the reply carries the no-data code and an empty
				// transdata object.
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
						// The wallet row has no result column of its own, so finding it is
						// reported as success.
						walletTransData.put("respcode", SUS_RESP_CODE);
						walletTransData.put("respdesc", SUS_RESP_MSG);
						status = true;
				}	
				respjson.put("transdata", walletTransData);
				// The header spec pairs a transdata key with a display label, e.g.
				// corerefno#externalrefno shows the wallet row's EXT_TXN_REF_NO under
				// externalrefno. The core branch instead adds refno#walletrefno.
				respjson.put("transdataheader", CommonUtil.buildRequestheaderJsonObj("userid#userid|channel#channel|"
						+ "account#account|amount#amount|transdate#transdate|corerefno#externalrefno|respcode#respcode|respdesc#respdesc|"));
			} else {
				corequery = "select DEBITACCCOUNTNUMBER, DEBITAMOUNT, DEBITBRANCHCODE, DEBITCREDITINDICATOR, CREDITNARRATION, DEBITCREDITINDICATOR,"
						+ "to_char(TRANS_DATE,'DD/MM/YYYY HH24:MI:SS')  TXN_DTTM, RESPONSECODE, RESPONSEMESSAGE, USERID, CHANNEL, PAYMENTREFERENCE "
						+ "from AGENT_FUND_TRANSFER_TBL   where "
						+ " PAYMENTREFERENCE=? and TRANS_TYPE='AGENTTOPUP' ";
				logger.info("AGENTFUND_CORE_FETCHDATA Query "+corequery);
				logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
				pstmt2 = conn.prepareStatement(corequery);
				pstmt2.setString(1, txnRefno);
				rs2 = pstmt2.executeQuery();			
				// Remains ERR_RESP_CODE only when no core row exists, and in that case it is never
				// written into coreTransData.
				String respcode =ERR_RESP_CODE;
				if (rs2.next()) {
					// The core row's own RESPONSECODE and RESPONSEMESSAGE pass through unchanged,
					// so a found but failed transfer still sets status true.
					respcode = rs2.getString("RESPONSECODE");
					coreTransData.put("drcrindicator", rs2.getString("DEBITCREDITINDICATOR"));
					// refno echoes the request's wallet reference rather than a database value,
					// tying the core row back to the wallet side.
					coreTransData.put("refno", walletRefNo);
					coreTransData.put("userid", rs2.getString("USERID"));
					coreTransData.put("channel", rs2.getString("CHANNEL"));
					coreTransData.put("account", rs2.getString("DEBITACCCOUNTNUMBER"));
					coreTransData.put("amount", rs2.getString("DEBITAMOUNT"));
					coreTransData.put("transdate", rs2.getString("TXN_DTTM"));
					coreTransData.put("corerefno", rs2.getString("PAYMENTREFERENCE"));
					coreTransData.put("narration", rs2.getString("CREDITNARRATION"));					
					coreTransData.put("respcode",respcode);
					coreTransData.put("respdesc", rs2.getString("RESPONSEMESSAGE"));
					status = true;
				}	
				respjson.put("transdata", coreTransData);
				respjson.put("transdataheader", CommonUtil.buildRequestheaderJsonObj("userid#userid|channel#channel|"
						+ "account#account|amount#amount|transdate#transdate|corerefno#corerefno|refno#walletrefno|respcode#respcode|respdesc#respdesc|"));
			}
			// status only says whether a row was found on the chosen side, not whether that
			// transaction succeeded.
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
			// Result set, then statement, then connection are closed for both query pairs; the
			// pair the chosen branch did not use is still null here.
			ConnectionHelper.closeResultSet(rs2);
			ConnectionHelper.closeStatement(pstmt2);
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}

		return respjson;
	}	
	
	/**
	 * Checks both sides of one top-up. walecostatus is 1 if any wallet row has walletrefno, else
	 * 0. bankecostatus is 0 with no core row, 1 when RESPONSECODE equals SUS_RESP_CODE, and 2 for
	 * any other code, null included. E.g. a wallet row plus a core row with a failure code gives
	 * walecostatus 1, bankecostatus 2. respcode is success whenever both queries complete,
	 * whatever the flags.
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
			// count(*) yields one row even when nothing matches, so a count of 0 leaves
			// walecostatus at 0.
			walquery = "select count(*) COUNT from WALLET_FIN_TXN where TXN_REF_NO=? ";	
			logger.info("AGENTFUND_WAL_FETCHDATA Query "+walquery);	
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
			pstmt = conn.prepareStatement(walquery);
			pstmt.setString(1, walletRefNo);
			rs = pstmt.executeQuery();
			int count =0;		
			if (rs.next()) {
					count = rs.getInt("COUNT");
					if(count > 0) walecostatus = 1;
			}	
			corequery = "select DEBITACCCOUNTNUMBER, DEBITAMOUNT, DEBITBRANCHCODE, DEBITCREDITINDICATOR, CREDITNARRATION, DEBITCREDITINDICATOR,"
					+ "to_char(TRANS_DATE,'DD/MM/YYYY HH24:MI:SS')  TXN_DTTM, RESPONSECODE, RESPONSEMESSAGE, USERID, CHANNEL, PAYMENTREFERENCE "
					+ "from AGENT_FUND_TRANSFER_TBL   where "
					+ " PAYMENTREFERENCE=? and TRANS_TYPE='AGENTTOPUP' ";
			logger.info("AGENTFUND_CORE_FETCHDATA Query "+corequery);
			logger.info("userid ["+userid+"] walletRefNo ["+walletRefNo+"] txnRefno ["+txnRefno+"]");
			pstmt2 = conn.prepareStatement(corequery);
			pstmt2.setString(1, txnRefno);
			rs2 = pstmt2.executeQuery();			
			// Only the core row's presence and code feed bankecostatus; this default is never read
			// afterwards.
			String respcode =ERR_RESP_CODE;
			if (rs2.next()) {
				respcode = rs2.getString("RESPONSECODE");
				if(SUS_RESP_CODE.equals(respcode)) bankecostatus = 1;
				else bankecostatus = 2;
			}	
			respjson.put("bankecostatus", bankecostatus);
			respjson.put("walecostatus", walecostatus);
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
	 * Returns DEBITACCCOUNTNUMBER of the first core top-up row for txnRefno. It returns "-" when
	 * no row matches or any exception occurs, and null when the matched column is null.
	 */
	public static String getAccount(String txnRefno){
		Connection conn = null;
		PreparedStatement pstmt2 = null;
		ResultSet rs2 = null;
		String  corequery ="", actNo ="-";
		try {
			conn = ConnectionHelper.getConnection();			
			corequery = "select DEBITACCCOUNTNUMBER, DEBITAMOUNT, DEBITBRANCHCODE, DEBITCREDITINDICATOR, CREDITNARRATION, DEBITCREDITINDICATOR,"
					+ "to_char(TRANS_DATE,'DD/MM/YYYY HH24:MI:SS')  TXN_DTTM, RESPONSECODE, RESPONSEMESSAGE, USERID, CHANNEL, PAYMENTREFERENCE "
					+ "from AGENT_FUND_TRANSFER_TBL   where "
					+ " PAYMENTREFERENCE=? and TRANS_TYPE='AGENTTOPUP' ";
			logger.info("AGENTFUND_CORE_FETCHDATA Query "+corequery);			
			pstmt2 = conn.prepareStatement(corequery);
			pstmt2.setString(1, txnRefno);
			rs2 = pstmt2.executeQuery();			
			if (rs2.next()) actNo = rs2.getString("DEBITACCCOUNTNUMBER");	
			logger.info("txnRefno ["+txnRefno+"] actNo |"+actNo);
		} catch (Exception e) {
			e.printStackTrace();
			return actNo;
		} finally {
			ConnectionHelper.closeResultSet(rs2);
			ConnectionHelper.closeStatement(pstmt2);			
			ConnectionHelper.closeConnection(conn);
		}

		return actNo;
	}	
	/**
	 * Runs getAccount for one fixed reference and prints the result.
	 */
	public static void main(String[] args) {
		try {
			System.out.println(getAccount("AW5222445231058547056"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
