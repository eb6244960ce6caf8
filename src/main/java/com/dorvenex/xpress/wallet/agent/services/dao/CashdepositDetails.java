/*
 * Stores and reads back cash-deposit transaction details in WALLET_CASH_DEPOSIT_DET, passing data
 * as flat JSON objects with lower-case keys. inserdepostDet binds 24 required request fields into
 * one INSERT inside a manual transaction and reports respcode and respdesc. getcustdepositdet
 * selects a row by id and maps its columns back to mostly the same keys. Each method takes and
 * releases its own connection through ConnectionHelper.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class CashdepositDetails 
{
	
/**
 * Returns respcode "00"/SUCCESS when a row was inserted, "01"/FAIL when the count is 0, and
 * "99"/DEFAULT when a required key was missing. It returns null if an SQLException occurs before
 * the response object is created.
 */
public static JSONObject inserdepostDet(JSONObject jbody) 
{
Connection conn = null;
PreparedStatement pstmt = null;
JSONObject resp = null;
try 
{
	conn = ConnectionHelper.getConnection();
	// Auto-commit is off, so the commit after the insert or the rollback in the catch decides
	// whether the row stays.
	conn.setAutoCommit(false);
	resp = new JSONObject();
	try {
		// This default survives when getLong or getString throws JSONException for a missing key
		// before executeUpdate; that exception is caught below, and the method still commits and
		// returns "99".
		resp.put("respcode", "99");
		resp.put("respdesc", "DEFAULT");
	} catch (JSONException e) 
	{
		e.printStackTrace();
	}
	System.out.println("===============START INSERTION============");
	// TXN_DATE is filled by SYSDATE in the statement, so 25 columns take only 24 placeholders; ID
	// comes from the caller's "id" value, not from a sequence.
	String Query = "INSERT INTO WALLET_CASH_DEPOSIT_DET(ID,USERID,FLOWID,CHANNEL,REQUESTTYPE,NANOTIME,TXNREFNO,DRACCOUNT,CRACCOUNT,DRACCTYPE,CRACCTYPE, TXNAMOUNT,FEEAMT,FEEACCOUNT,CURRENY,TXNTYPE,SERVICECODE,EXTTXNREFNO,CRNARRATION,DRNARRATION, FEENARRATION,TXNEXACTCODE,TXNNANO,TXN_DATE,CUST_MOB)VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,?)";

	pstmt = conn.prepareStatement(Query);
	try {
		pstmt.setLong(1, jbody.getLong("id"));
		pstmt.setString(2, jbody.getString("userid"));
		pstmt.setString(3, jbody.getString("flowid"));
		pstmt.setString(4, jbody.getString("channel"));
		pstmt.setString(5, jbody.getString("requesttype"));
		pstmt.setString(6, jbody.getString("nanotime"));
		pstmt.setString(7, jbody.getString("txnrefno"));
		pstmt.setString(8, jbody.getString("draccount"));
		pstmt.setString(9, jbody.getString("craccount"));
		pstmt.setString(10, jbody.getString("dracctype"));
		pstmt.setString(11, jbody.getString("cracctype"));
		pstmt.setString(12, jbody.getString("txnamount"));
		pstmt.setString(13, jbody.getString("feeamt"));
		pstmt.setString(14, jbody.getString("feeaccount"));
		pstmt.setString(15, jbody.getString("curreny"));
		pstmt.setString(16, jbody.getString("txntype"));
		pstmt.setString(17, jbody.getString("servicecode"));
		pstmt.setString(18, jbody.getString("exttxnrefno"));
		pstmt.setString(19, jbody.getString("crnarration"));
		pstmt.setString(20, jbody.getString("drnarration"));
		pstmt.setString(21, jbody.getString("feenarration"));
		pstmt.setString(22, jbody.getString("txnexactcode"));
		pstmt.setString(23, jbody.getString("txnnano"));
		// The mobile number is read from "custmobno" here but returned as "cust_mobile" by
		// getcustdepositdet.
		pstmt.setString(24, jbody.getString("custmobno"));

		int count = pstmt.executeUpdate();
		if (count > 0) {
			try {
				resp.put("respcode", "00");
				resp.put("respdesc", "SUCCESS");
			} catch (JSONException e) 
			{
				
				e.printStackTrace();
			}
		} else {
			try {
				resp.put("respcode", "01");
				resp.put("respdesc", "FAIL");
			} catch (JSONException e) 
			{
				
				e.printStackTrace();
			}
		}

	} catch (JSONException e1) {
		e1.printStackTrace();
	}
	System.out.println("RESPONCE JSON: " + resp);
	conn.commit();
	pstmt.close();

}catch (SQLException ex) 
{
	// On an SQLException the rollback is attempted, and resp is returned holding whatever codes
	// were already set.
	try {
		if (conn != null) conn.rollback();
	} catch (SQLException e) 
	{
		e.printStackTrace();
	}
	ex.printStackTrace();
}finally {

	ConnectionHelper.closeStatement(pstmt);
	ConnectionHelper.closeConnection(conn);

}

return resp;
}


/*
 * TO GET THE CUSTOMER DETAILS FROM THE TABLE
 */
public static JSONObject getcustdepositdet(String refno) 
{
	Connection connection = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	// The id column is compared against refno bound as a string.
	String qry ="select * from WALLET_CASH_DEPOSIT_DET  where id=?";
	JSONObject jbody = null;
	try 
	{
		System.out.println("Query [" + qry + "]");
		System.out.println("Refrence number [" + refno + "]");
		connection = ConnectionHelper.getConnection();
		// With no matching row the empty object is returned; if getConnection throws first, jbody
		// stays null and null is returned.
		jbody = new JSONObject();
		pstmt = connection.prepareStatement(qry);
		pstmt.setString(1, refno);
		
		rs= pstmt.executeQuery();
		if(rs.next())
		{
			 // Only the first matching row is read and ID is not copied back; a NULL column leaves
			 // its key out, because JSONObject.put with a null value removes the key.
			 jbody.put("userid",rs.getString("USERID"));
			 jbody.put("flowid", rs.getString("FLOWID"));
			 jbody.put("channel",  rs.getString("CHANNEL"));
			 jbody.put("requesttype",  rs.getString("REQUESTTYPE"));
			 jbody.put("nanotime", rs.getString("NANOTIME"));
			 jbody.put("txnrefno", rs.getString("TXNREFNO"));
			 jbody.put("draccount", rs.getString("DRACCOUNT"));
			 jbody.put("craccount",  rs.getString("CRACCOUNT"));
			 jbody.put("dracctype",  rs.getString("DRACCTYPE"));
			 jbody.put("cracctype", rs.getString("CRACCTYPE"));
			 jbody.put("txnamount", rs.getString("TXNAMOUNT"));
			 jbody.put("feeamt", rs.getString("FEEAMT"));
			 jbody.put("feeaccount",  rs.getString("FEEACCOUNT"));
			 jbody.put("curreny",  rs.getString("CURRENY"));
			 jbody.put("txntype", rs.getString("TXNTYPE"));
			 jbody.put("servicecode", rs.getString("SERVICECODE"));
			 jbody.put("exttxnrefno", rs.getString("EXTTXNREFNO"));
			 jbody.put("crnarration", rs.getString("CRNARRATION"));
			 jbody.put("drnarration", rs.getString("DRNARRATION"));
			 jbody.put("feenarration", rs.getString("FEENARRATION"));
			 jbody.put("txnexactcode", rs.getString("TXNEXACTCODE"));
			 jbody.put("txnnano", rs.getString("TXNNANO"));
			 jbody.put("cust_mobile", rs.getString("CUST_MOB"));
			 
			 System.out.println("CUSTOMER DETAILS: " + jbody);
		}
			
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	finally 
	{
		ConnectionHelper.closeResultSet(rs);
		ConnectionHelper.closePreparedStatement(pstmt);
		ConnectionHelper.closeConnection(connection);
	}
	
	return jbody;
}
public static void main(String[] args) 
{
	// Looks up id 33340261; the result is shown only through the method's own console output, and
	// the return value is ignored.
	getcustdepositdet("33340261");
}
}
