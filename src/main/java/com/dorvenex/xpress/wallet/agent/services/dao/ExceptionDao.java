/*
 * Writes one row to JAVA_EXP_DATA for each exception passed in, holding the given service name,
 * the exception's message, class name, string form and full stack trace. A sequence supplies the
 * key and the database time the timestamp. The caller gets status "S" or "E" in a JSONObject.
 * Failures, including a null exception, are caught and rolled back rather than thrown.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class ExceptionDao {

	private static Logger logger = Logger
			.getLogger(ExceptionDao.class);
	
	
	public static JSONObject trackExceptions(Exception exp,String serClassName)
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		String expQry=null;
		int i = 0;
		JSONObject responseJson = new JSONObject();
		String expMsg=null, expClass=null,  expStr=null,  expStckTrace=null;
		try{
			connection = ConnectionHelper.getConnection();
			
		expQry="INSERT INTO JAVA_EXP_DATA( ID,SERVICE_CLASS_METHOD,EXP_MSG,EXP_CLASS,  EXP_STR,EXP_STCK_TRACE,EXP_DATE_TIME )  values(JAVA_EXP_DATA_SEQ.NEXTVAL,?,?,?,?,?,sysdate) ";

		logger.info("trackExceptions  Query ["+expQry+"]");

		expMsg=exp.getMessage();
		expClass=exp.getClass().getName();
		expStr=exp.toString();
		// The stack trace comes from commons-lang ExceptionUtils, which includes any chain of
		// causes.
		expStckTrace=ExceptionUtils.getStackTrace(exp);
		
		// Long values are cut to their first 3999 characters, so a 5000-character trace is stored
		// as 3999 characters; expMsg is not cut.
		if(expStckTrace.length()>4000)
		{
			expStckTrace=expStckTrace.substring(0, 3999);
		}
		if(expStr.length()>4000)
		{
			expStr=expStr.substring(0, 3999);
		}
		
		pstmt = connection.prepareStatement(expQry);
		pstmt.setString(1, serClassName);
		pstmt.setString(2, expMsg);
		pstmt.setString(3, expClass);
		pstmt.setString(4, expStr);
		pstmt.setString(5, expStckTrace);
		
		i = pstmt.executeUpdate();
		// The commit is made before the row count is checked, so it runs whatever the count is.
		connection.commit();
		if(i==1)
		{
			responseJson.put("status", "S");
			responseJson.put("message", "Successfully Inserted");
			logger.debug(" Successfully Inserted ");
		}
		else
		{
			responseJson.put("status", "E");
			responseJson.put("message", "Insertion failed due to some error");
			logger.debug("insertion failed due to some error ");
		}
		}
		catch (Exception ex){
			// A null exp ends up here, because getMessage throws before the insert, and "E" is
			// returned.
			ex.printStackTrace();
			try {
				
				 if (connection != null) {
				        connection.rollback();
				    }
				
				responseJson.put("status", "E");
				responseJson.put("message", "Internal Error Occured While Executing.");
				logger.error("Error Occured..!"+ex.getLocalizedMessage());
				return responseJson;
			} catch (SQLException e) {
				e.printStackTrace();
				return responseJson;
			}catch (Exception e) {
				e.printStackTrace();
				return responseJson;
			}
		}
		
		
		finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
			pstmt = null;
			connection = null;
		}
		return responseJson;
	}
	
}
