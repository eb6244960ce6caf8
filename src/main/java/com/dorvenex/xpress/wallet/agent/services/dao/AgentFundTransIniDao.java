/*
 * Stores one row per call in AGENT_FUND_TRANS_INI_DATA, holding the account, user, amount, payment
 * reference, channel, request type and the serialized request JSON, and returns a JSON status
 * object. It follows the same steps as the other inserts: a sequence-generated ID, commit,
 * rollback on failure and cleanup in finally.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentFundTransIniDao {

	private static Logger logger=Logger.getLogger(AgentFundTransIniDao.class);

	/**
	 * Parameters are bound as given; only transReq is transformed. It is serialized with toString
	 * before the try block, so a null transReq throws NullPointerException to the caller instead
	 * of producing an "E" response.
	 */
	public static JSONObject fundtransIniData(String actno,String userId,String amt,JSONObject transReq,String reqType,String channel,String paymentReference){
		Connection connection=null;
		PreparedStatement pstmt=null;
		String fundTrnsIniQry=null;
		int i=0;
		JSONObject responseJson=new JSONObject();
		String totalReq=transReq.toString();
		try {
			connection=ConnectionHelper.getConnection();
			// ID comes from the sequence and TRANS_DATE_TIME from the database's sysdate, so
			// neither needs a bind parameter; parameter 1 is ACT_NO.
			fundTrnsIniQry="INSERT INTO AGENT_FUND_TRANS_INI_DATA( ID,ACT_NO,USER_ID,AMT, PAYMENT_REF_NO,TRNS_REQ,TRANS_REQ_TYPE,TRANS_DATE_TIME,CHANNEL)   values(AGENT_FUND_TRANS_INI_DATA_SEQ.NEXTVAL,?,?,?,?,?,?,sysdate,?) ";
			logger.info("fundtransIniData  Query ["+fundTrnsIniQry+"]");	
			// A serialized request longer than 4000 characters keeps only its first 3999.
			if(totalReq.length()>4000){
				totalReq=totalReq.substring(0, 3999);
			}
			pstmt=connection.prepareStatement(fundTrnsIniQry);
			pstmt.setString(1, actno);
			pstmt.setString(2, userId);
			pstmt.setString(3, amt);
			pstmt.setString(4, paymentReference);
			pstmt.setString(5, totalReq);
			pstmt.setString(6, reqType);
			pstmt.setString(7, channel);
			i=pstmt.executeUpdate();
			connection.commit();
			// "S" is returned only for exactly one inserted row; any other count, or an exception,
			// gives "E".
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
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);			
			pstmt = null;		
			connection = null;
		}

		return responseJson;
	}
}
