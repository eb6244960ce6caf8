/*
 * Answers paybill catalogue look-ups from the PB_CATEGORY, PB_SUBCATEGORY and PB_BILLER tables.
 * Each public method builds its SQL and its values and passes them to query. query binds the
 * values, turns each row into a JSON object keyed by column label, and wraps the rows with a
 * result code.
 */
package com.dorvenex.xpress.paybill.bank.service.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.xpress.paybill.bank.service.util.RequestManager;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Category, sub-category and biller look-ups; each reply carries respcode/respdesc and the rows
 * in "data". The filter values come from jbody.extradata.
 */
public class PaybillDao {

	/**
	 * The column aliases become the JSON keys in each row after query lowercases the labels.
	 */
	private static final String CATEGORY_QUERY = "SELECT CATEGORY_ID AS categoryid, CATEGORY_NAME AS categoryname, CATEGORY_TYPE AS categorytype FROM PB_CATEGORY";
	private static final String BILLER_QUERY = "SELECT BILLER_CODE AS billercode, BILLER_NAME AS billername, CATEGORY_ID AS categoryid, SUBCATEGORY_ID AS subcategoryid FROM PB_BILLER";

	public static JSONObject fetchAirtimeCategory(JSONObject request) {
		// Only categories whose CATEGORY_TYPE is AIRTIME are returned, in CATEGORY_ID order.
		return query(CATEGORY_QUERY + " WHERE CATEGORY_TYPE=? ORDER BY CATEGORY_ID", "AIRTIME");
	}

	public static JSONObject fetchPaybillCategory(JSONObject request) {
		return query(CATEGORY_QUERY + " WHERE CATEGORY_TYPE=? ORDER BY CATEGORY_ID", "PAYBILL");
	}

	public static JSONObject fetchCategory(JSONObject request) {
		// No filter: every category, of every type.
		return query(CATEGORY_QUERY + " ORDER BY CATEGORY_ID");
	}

	public static JSONObject getBillers(JSONObject request) {
		return query(BILLER_QUERY + " ORDER BY BILLER_CODE");
	}

	public static JSONObject fetchSubCategory(JSONObject request) {
		// If jbody, extradata or categoryid is missing, the value bound here is null.
		return query("SELECT SUBCATEGORY_ID AS subcategoryid, SUBCATEGORY_NAME AS subcategoryname, CATEGORY_ID AS categoryid FROM PB_SUBCATEGORY WHERE CATEGORY_ID=? ORDER BY SUBCATEGORY_ID",
				RequestManager.getReqBodyValue(request, "extradata", "categoryid"));
	}

	public static JSONObject fetchSubCategoryBillers(JSONObject request) {
		return query(BILLER_QUERY + " WHERE SUBCATEGORY_ID=? ORDER BY BILLER_CODE",
				RequestManager.getReqBodyValue(request, "extradata", "subcategoryid"));
	}

	/**
	 * values fill the ? marks from left to right, so there must be exactly as many values as
	 * placeholders.
	 */
	private static JSONObject query(String sql, String... values) {
		JSONObject response = new JSONObject();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Starts as an internal error, so a SQLException at any later step returns 99 with no
			// data key.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				pstmt.setString(i + 1, values[i]);
			}
			rs = pstmt.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			JSONArray data = new JSONArray();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// A NULL column is written as "", so every row has every key. For example, a
					// biller with no sub-category gives subcategoryid:"".
					row.put(meta.getColumnLabel(i).toLowerCase(), rs.getString(i) == null ? "" : rs.getString(i));
				}
				data.put(row);
			}
			// A query that runs but finds no rows answers 01 NO RECORD FOUND with an empty data
			// array, not an error.
			response.put("respcode", data.isEmpty() ? "01" : "00");
			response.put("respdesc", data.isEmpty() ? "NO RECORD FOUND" : "SUCCESS");
			response.put("data", data);
		} catch (SQLException e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.xpress.paybill.bank.service.dao.PaybillDao.query");
		} finally {
			// Closes in the reverse order of opening. closeConnection also commits anything still
			// open, and each helper ignores nulls left by an earlier failure.
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return response;
	}
}
