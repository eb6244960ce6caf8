/*
 * Writes one row to AGENT_AUDIT_TRAIL and reports the outcome as status S or F with a message. The
 * row ID comes from a database sequence and the time from the database clock.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Reads no state between calls; each insert opens and closes its own connection.
 */
public class OtherservicesDAO {

	private static Logger logger = Logger.getLogger(OtherservicesDAO.class);

	/**
	 * The eight ? marks match, in order, the eight keys bound in auditTrailInsert.
	 */
	private static final String AUDIT_QUERY = "INSERT INTO AGENT_AUDIT_TRAIL(ID,USER_ID,TRANS_CODE,CHANNEL,MESSAGE,IP,DET1,DET2,DET3,AUDIT_DTTM) "
			+ "VALUES(AGENT_AUDIT_TRAIL_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,sysdate)";

	/** Writes one audit row from userid, transCode, channel, message, ip, det1, det2 and det3. */
	public static JSONObject auditTrailInsert(JSONObject json) {
		JSONObject responseJson = new JSONObject();
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			// Failure is the starting value, so both a SQLException and an insert that affects no
			// row leave status F.
			responseJson.put("status", "F");
			responseJson.put("message", "Audit not inserted");
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement(AUDIT_QUERY);
			// The order of these keys must follow the column order in AUDIT_QUERY. Note the mixed
			// case of transCode: the JSON key must match it exactly.
			String[] keys = { "userid", "transCode", "channel", "message", "ip", "det1", "det2", "det3" };
			for (int i = 0; i < keys.length; i++) {
				// A missing key is stored as "", because optString returns an empty string.
				pstmt.setString(i + 1, json.optString(keys[i]));
			}
			// Success requires exactly one inserted row.
			if (pstmt.executeUpdate() == 1) {
				responseJson.put("status", "S");
				responseJson.put("message", "Successfully Inserted");
			}
		} catch (SQLException e) {
			logger.error("auditTrailInsert", e);
			ExceptionDao.trackExceptions(e, "com.dorvenex.xpress.wallet.agent.services.dao.OtherservicesDAO.auditTrailInsert");
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			// closeConnection commits before closing if auto-commit is off, so the insert is kept.
			ConnectionHelper.closeConnection(connection);
		}
		return responseJson;
	}
}
