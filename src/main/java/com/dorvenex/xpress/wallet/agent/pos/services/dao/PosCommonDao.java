/*
 * Looks up a wallet customer's name by mobile number and returns it in a JSON object, along with a
 * response code and a description stored under the keys from Constants. fecthUserInfo opens its
 * own connection and binds the number to CUST_INFO_QUERY. Its finally block then closes the result
 * set, the statement and the connection in that order.
 */
package com.dorvenex.xpress.wallet.agent.pos.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class PosCommonDao {

	public  static String CUST_INFO_QUERY = "select nvl(wc.FIRST_NAME,'') as FIRST_NAME ,nvl(wc.LAST_NAME,'') as LAST_NAME " +
	"  from MOB_CUSTOMER_MASTER wc,MOB_CONTACT_INFO wi where " +
	" wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? ";
	
	private static Logger logger = Logger.getLogger(PosCommonDao.class);
	
	
	public static JSONObject fecthUserInfo(String custMobNo){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONObject respjson = new JSONObject();
		try {
			conn = ConnectionHelper.getConnection();
			String query = "";

			query = PosCommonDao.CUST_INFO_QUERY;
		

			logger.info("User Info Query "+ query);

			logger.info("mobile number ["+ custMobNo + "]");

			pstmt = conn.prepareStatement(query);

			pstmt.setString(1, custMobNo);

			rs = pstmt.executeQuery();

			// Only the first matching row is read, and the name is first and last joined by one
			// space: "Ada" and "Obi" give "Ada Obi".
			if (rs.next()) {
				
				
				respjson.put("name", rs.getString("FIRST_NAME") + " " + rs.getString("LAST_NAME"));
				
				respjson.put(Constants.respcode, "00");
				respjson.put(Constants.respdesc, "SUCCESS");
			}else{
				
				respjson.put(Constants.respcode, "77");
				respjson.put(Constants.respdesc, "Invalid Mobile No.Please try again!");
			}

		} catch (Exception e) {
			// After any exception the object comes back with neither respcode nor respdesc, so
			// callers must allow for both being absent.
			e.printStackTrace();
			
		} finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}
		return respjson;
	}
}
