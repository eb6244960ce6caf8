/*
 * Records one agent bill-payment transaction as a row in AGENT_WALLET_PB_TRANS_TBL, keyed by
 * AGENT_WALLET_PB_TRANS_SEQ. paybillsTrans reads each optional request field with an empty-string
 * default, trims the bill-payment request and response payloads, binds, executes and commits. It
 * returns a JSON object holding "status" and "message". Unlike the fund-transfer row, this row has
 * no destination account or branch, and its batch IDs sit in the middle of the column list.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentPaybillDao {


	private static Logger logger=Logger.getLogger(AgentPaybillDao.class);
	/**
	 * Returns "S" only when the insert reports exactly one row. A different count, or any
	 * exception including a failed connection, yields "E", and nothing is rethrown.
	 */
	public static JSONObject paybillsTrans(JSONObject reqjsonobj){
		Connection connection=null;
		PreparedStatement pstmt=null;
		String pbQry=null;
		int i=0;
		JSONObject responseJson=new JSONObject();
		try {
			connection=ConnectionHelper.getConnection();
			// PBID is filled from the sequence in the SQL, so bind index 1 is FTID and index n
			// fills the (n+1)th listed column. The setString calls below must keep this order,
			// with FTBATCHID and REV_FTBATCHID at 11 and 12.
			pbQry="INSERT INTO AGENT_WALLET_PB_TRANS_TBL( PBID,FTID,REV_FTID,FT_RESP_CODE,FT_RESP_DESC,REV_FT_RESP_CODE,REV_FT_RESP_DESC,PB_REQUEST,PB_RESPONSE,AMOUNT,FROM_ACCOUNT,FTBATCHID,REV_FTBATCHID,PB_RESP_CODE,PB_RESP_DESC,PB_STATUS,USER_ID,CHANNEL,FEE,AGENTCOMM,CEVACOMM,BANKCOMM,VATAMT,TRANS_DATE_TIME)  ";
			pbQry+="values(AGENT_WALLET_PB_TRANS_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			logger.info("Paybills insert  Query ["+pbQry+"]");	
			logger.info("Paybills Request Object ["+reqjsonobj+"]");
			// Absent keys become "", so a partial request still inserts a row.
			String ftid=reqjsonobj.has("FTID") ? reqjsonobj.getString("FTID") : "";
			String revftid=reqjsonobj.has("REV_FTID") ? reqjsonobj.getString("REV_FTID") : "";
			String ftRespCode=reqjsonobj.has("FT_RESP_CODE") ?  reqjsonobj.getString("FT_RESP_CODE"): "";
			String ftrespDesc=reqjsonobj.has("FT_RESP_DESC") ? reqjsonobj.getString("FT_RESP_DESC") : "";
			String revftRespCode=reqjsonobj.has("REV_FT_RESP_CODE") ?  reqjsonobj.getString("REV_FT_RESP_CODE") :"";
			String revFtRespDesc=reqjsonobj.has("REV_FT_RESP_DESC") ? reqjsonobj.getString("REV_FT_RESP_DESC") :"";
			String pbRequest=reqjsonobj.has("PB_REQUEST") ? reqjsonobj.getString("PB_REQUEST") :"";
			String pbResponse=reqjsonobj.has("PB_RESPONSE") ? reqjsonobj.getString("PB_RESPONSE") :"";
			String amount=reqjsonobj.has("AMOUNT") ? reqjsonobj.getString("AMOUNT") :"";
			String fromActNo=reqjsonobj.has("FROM_ACCOUNT") ?  reqjsonobj.getString("FROM_ACCOUNT"): "";
			String ftbatchid=reqjsonobj.has("FTBATCHID") ? reqjsonobj.getString("FTBATCHID") :"";
			String revftbatchid=reqjsonobj.has("REV_FTBATCHID") ? reqjsonobj.getString("REV_FTBATCHID") :"";
			String pbRespCode=reqjsonobj.has("PB_RESP_CODE") ? reqjsonobj.getString("PB_RESP_CODE")  :"";
			String pbRespDesc=reqjsonobj.has("PB_RESP_DESC") ? reqjsonobj.getString("PB_RESP_DESC") :"";
			String pbStatus=reqjsonobj.has("PB_STATUS") ? reqjsonobj.getString("PB_STATUS") : "";
			String userId=reqjsonobj.has("USER_ID") ? reqjsonobj.getString("USER_ID") :"";
			String channel=reqjsonobj.has("CHANNEL") ?  reqjsonobj.getString("CHANNEL"): "";
			String fee=reqjsonobj.has("FEE") ? reqjsonobj.getString("FEE") :"";
			String agentcomm=reqjsonobj.has("AGENTCOMM") ? reqjsonobj.getString("AGENTCOMM")  :"";
			String cevaComm=reqjsonobj.has("CEVACOMM") ?  reqjsonobj.getString("CEVACOMM"): "";
			String bankcomm=reqjsonobj.has("BANKCOMM") ? reqjsonobj.getString("BANKCOMM") :"";
			String vatAmt=reqjsonobj.has("VATAMT") ?  reqjsonobj.getString("VATAMT"): "" ;
			// Over 4000 characters, each payload keeps only its first 3999; for example, 5000
			// characters are stored as 3999, and exactly 4000 are kept whole.
			if(pbRequest.length()>4000){
				pbRequest=pbRequest.substring(0, 3999);
			}
			if(pbResponse.length()>4000){
				pbResponse=pbResponse.substring(0, 3999);
			}

			pstmt=connection.prepareStatement(pbQry);
			pstmt.setString(1,ftid);
			pstmt.setString(2, revftid);
			pstmt.setString(3, ftRespCode);
			pstmt.setString(4, ftrespDesc);
			pstmt.setString(5, revftRespCode);
			pstmt.setString(6, revFtRespDesc);
			pstmt.setString(7, pbRequest);
			pstmt.setString(8, pbResponse);
			pstmt.setString(9, amount);
			pstmt.setString(10, fromActNo);
			pstmt.setString(11, ftbatchid);
			pstmt.setString(12, revftbatchid);
			pstmt.setString(13, pbRespCode);
			pstmt.setString(14, pbRespDesc);
			pstmt.setString(15, pbStatus);
			pstmt.setString(16, userId);
			pstmt.setString(17, channel);
			pstmt.setString(18, fee);
			pstmt.setString(19, agentcomm);
			pstmt.setString(20, cevaComm);
			pstmt.setString(21, bankcomm);
			pstmt.setString(22, vatAmt);
			// The time comes from the application's clock when the value is bound.
			pstmt.setTimestamp(23, new Timestamp(System.currentTimeMillis()));
			i=pstmt.executeUpdate();
			connection.commit();
			if(i==1){
				responseJson.put("status", "S");
				responseJson.put("message","Successfully Inserted");
				logger.debug(" Successfully Inserted ");
			}else{
				responseJson.put("status", "E");
				responseJson.put("message","Insertion failed due to some error");
				logger.debug("insertion failed due to some error ");
			}
		}catch (Exception ex) {
			// Rollback is attempted only when a connection exists. Failures during rollback are
			// printed and swallowed, so the "E" response set just before is still returned.
			ex.printStackTrace();
			try {
				responseJson.put("status", "E");
				responseJson.put("message","Internal Error Occured While Executing.");
				if (connection != null) {
					connection.rollback();				
				}
				logger.error("Error Occured..!"+ex.getLocalizedMessage());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}finally {				
			// Statement and connection are released through ConnectionHelper on every path, the
			// statement first.
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);			
			pstmt = null;		
			connection = null;
		}

		return responseJson;
	}
}
