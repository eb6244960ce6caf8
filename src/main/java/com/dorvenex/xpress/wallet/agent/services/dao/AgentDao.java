/*
 * Static JDBC lookups and one update over agent, wallet and customer tables. Each database method
 * takes its own connection from ConnectionHelper, binds one key (usually a mobile number) into a
 * single prepared statement, reads at most the first row, and closes result set, statement and
 * connection in finally. Failures are printed and the method returns its starting default ("",
 * "0", a default name, or an empty or partial JSON object or map). getCustomerPin and
 * updateagentDesirePin catch only SQLException, so other exceptions reach the caller, and
 * createRandomNumber throws on bad lengths. The implemented constant interfaces supply
 * SUS_RESP_CODE and SUS_RESP_MSG. Only fetchactBal normalises the mobile number itself; the other
 * lookups match it exactly as passed.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.xpress.wallet.agent.services.constants.AgentQueyConstants;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.constants.Queryconstants;
import com.dorvenex.xpress.wallet.agent.services.core.support.AgentUtil;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentDao implements Constants, AgentQueyConstants, Queryconstants {
    
	private static Logger logger = Logger.getLogger(AgentDao.class);
	
	/**
	 * Used by createRandomNumber.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Returns the wallet account of the agent whose contact row has this mobile number, or "" when
	 * none matches or the lookup fails.
	 */
	public static String getagentaccount(String agentUserid) {
		Connection connection = null;		
		PreparedStatement pstmt=null;
		ResultSet rs=null;		
		String qry="select wa.ACCT_NO as ACCT_NO from WALLET_ACCT_DATA wa,AGENT_CONTACT_INFO wc  WHERE wa.cust_id=wc.cust_id and wc.MOBILE_NUMBER=?  AND wc.CUST_TYPE='AGENT'";		
		String accno="";
		try{
			System.out.println("getagentaccount queery ["+qry+"]");
			System.out.println("agentUserid ["+agentUserid+"]");

			connection=ConnectionHelper.getConnection();			
			pstmt=connection.prepareStatement(qry);
			// Upper-casing leaves digits unchanged; a null id throws here and is caught, giving
			// "".
			pstmt.setString(1, agentUserid.toUpperCase());
			rs=pstmt.executeQuery();			
			
			if(rs.next())
				accno=rs.getString(1);
			System.out.println("Account no: "+ accno);
			
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
		ConnectionHelper.closeResultSet(rs);	
		ConnectionHelper.closePreparedStatement(pstmt);		
		ConnectionHelper.closeConnection(connection);
		}
		return accno;		
	}
	
	/**
	 * A match fills fname, lname and the success code and message, while an unknown number gives
	 * respcode "77". On an exception the object comes back holding whatever was put before it.
	 */
	public static JSONObject  fecthUserInfo(String custMobNo) {
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		JSONObject respjson=new JSONObject();
		try{
			conn=ConnectionHelper.getConnection();
			String query="";
			query="select nvl(wc.FIRST_NAME,'') as FIRST_NAME ,nvl(wc.LAST_NAME,'') as LAST_NAME   from MOB_CUSTOMER_MASTER wc,MOB_CONTACT_INFO wi where  wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? ";
			logger.info("User Info Query "+query);
			logger.info("mobile number ["+custMobNo+"]");
			
			pstmt=conn.prepareStatement(query);
			pstmt.setString(1, custMobNo);
			rs=pstmt.executeQuery();
			if(rs.next()) {
				respjson.put("fname", rs.getString("FIRST_NAME"));
				respjson.put("lname", rs.getString("LAST_NAME"));
				respjson.put("respcode", SUS_RESP_CODE);
				respjson.put("respdesc", SUS_RESP_MSG);
			}else {
				respjson.put("respcode", "77");
				respjson.put("respdesc", "Invalid Mobile No.Please try again!");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}
		
		return respjson;
	}

	/**
	 * Reads the stored PIN of the agent with this mobile number, or "" when there is none. Only
	 * SQLException is caught, so a null userId's NullPointerException reaches the caller.
	 */
	public static String getCustomerPin(String userId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String pwd = "";
		try {
			conn = ConnectionHelper.getConnection();
			// The = subquery needs at most one AGENT contact row per number. More rows make the
			// database raise an error, which is caught as SQLException and leaves "".
			String query = "SELECT PIN FROM AGENT_CUSTOMER_MASTER where ID=(SELECT CUST_ID AS COUNT FROM AGENT_CONTACT_INFO WHERE  MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, userId.toUpperCase());
			rs = pstmt.executeQuery();
			logger.info("Query ["+query+"]");
			if (rs.next()) {
				pwd = rs.getString(1);
			}
			 logger.info("User Id [" +userId+"]");
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}
		return pwd;
	}
	
	/**
	 * Looks up the WALLET-type account linked to a customer's mobile number, matched exactly as
	 * given; returns "" when none.
	 */
	public static String getcustomeraccount(String mobile) {
		Connection connection = null;		
		PreparedStatement pstmt=null;
		ResultSet rs=null;		
		String qry="select wa.ACCT_NO as ACC_NO from wallet_acct_data wa,MOB_CONTACT_INFO wi where wi.cust_id=wa.cust_id and wi.MOBILE_NUMBER=? and wa.CUST_TYPE='WALLET' ";		
		String accno="";
		try{
			connection=ConnectionHelper.getConnection();			
			pstmt=connection.prepareStatement(qry);
			pstmt.setString(1, mobile);
			rs=pstmt.executeQuery();			
			System.out.println("getcustomeraccount query ["+qry+"]");
			System.out.println("mobile ["+mobile+"]");
			
			if(rs.next())
				accno=rs.getString(1);
			System.out.println("Account no: "+ accno);
			
			
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
		ConnectionHelper.closeResultSet(rs);	
		ConnectionHelper.closePreparedStatement(pstmt);		
		ConnectionHelper.closeConnection(connection);
		}
		return accno;		
	}
	
	/**
	 * Unlike getagentaccount, reads ACCOUNT_NO from the agent master row rather than from
	 * wallet_acct_data, and does not upper-case the key.
	 */
	public static String getagentcoreaccount(String userid) {
		Connection connection = null;		
		PreparedStatement pstmt=null;
		ResultSet rs=null;		
		String qry="SELECT WM.ACCOUNT_NO AS ACCOUNT_NO FROM AGENT_CUSTOMER_MASTER WM ,AGENT_CONTACT_INFO WC WHERE WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";		
		String accno="";
		try{
			logger.info("query ["+qry+"]");
			logger.info("userid ["+userid+"]");

			connection=ConnectionHelper.getConnection();			
			pstmt=connection.prepareStatement(qry);
			pstmt.setString(1, userid);
			rs=pstmt.executeQuery();			
			
			if(rs.next())
				accno=rs.getString(1);
			System.out.println("Account no: "+ accno);
			
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
		ConnectionHelper.closeResultSet(rs);	
		ConnectionHelper.closePreparedStatement(pstmt);		
		ConnectionHelper.closeConnection(connection);
		}
		return accno;		
	}
	
	

	
	/**
	 * Returns only the first column. decode yields value when FEE_TYPE is 'F' and 0 otherwise, and
	 * NVL turns a null into 0, so any non-'F' row gives 0. With no CASHDEP row the result is "".
	 */
	public static String getagentfee() {
		Connection connection = null;		
		PreparedStatement pstmt=null;
		ResultSet rs=null;		
		String qry="SELECT   To_Number(NVL(decode(FEE_TYPE,'F',value,0),0)), agent ,ceva ,bank ,superagent,vat FROM  LIMIT_FEE_DETAILS WHERE TXN_CODE='CASHDEP'";
		String fee="";		
		try{
			connection=ConnectionHelper.getConnection();			
			pstmt=connection.prepareStatement(qry);
			rs=pstmt.executeQuery();			
			if(rs.next())
				fee=rs.getString(1);
			System.out.println("agent fee: "+ fee);			
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
		ConnectionHelper.closeResultSet(rs);	
		ConnectionHelper.closePreparedStatement(pstmt);		
		ConnectionHelper.closeConnection(connection);
		}
		return fee;		
	}
	
	/**
	 * Runs the same CASHDEP query but puts all six columns under the keys fee, agent, ceva, bank,
	 * superagent and vat. Without a row every key maps to "0", and a null column stores a null
	 * value. An exception before the puts leaves the map empty.
	 */
	public static HashMap<String, String> getAgentfeeComm (){
		Connection connection = null;		
		PreparedStatement pstmt=null;
		ResultSet rs=null;		
		String qry="SELECT   To_Number(NVL(decode(FEE_TYPE,'F',value,0),0)), agent ,ceva ,bank ,superagent,vat FROM  LIMIT_FEE_DETAILS WHERE TXN_CODE='CASHDEP'";
		String fee="0";
		String agent = "0";
		String ceva = "0";
		String bank = "0";
		String superagent = "0";
		String vat = "0";
		HashMap<String, String>	comData = new HashMap<String, String>();
		try{
			connection=ConnectionHelper.getConnection();			
			pstmt=connection.prepareStatement(qry);
			rs=pstmt.executeQuery();			
			if(rs.next()) {
				fee=rs.getString(1);
				agent = rs.getString(2);
				ceva = rs.getString(3);
				bank = rs.getString(4);
				superagent = rs.getString(5);
				vat = rs.getString(6);
			}
			comData.put("fee", fee);
			comData.put("agent", agent);
			comData.put("ceva", ceva);
			comData.put("bank", bank);
			comData.put("superagent", superagent);
			comData.put("vat", vat);
			System.out.println("agent fee: "+ fee);			
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
		ConnectionHelper.closeResultSet(rs);	
		ConnectionHelper.closePreparedStatement(pstmt);		
		ConnectionHelper.closeConnection(connection);
		}
		return comData;		
	}
	
	
	/**
	 * Sets the PIN of the agent found by mobile number in one transaction and returns the updated
	 * row count. The count is 0 when nothing matched or a SQLException was rolled back.
	 */
	public static int updateagentDesirePin(String userid,String pin){
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmtpin = null;
		String Query = null;
		int count = 0;
		try {
			conn = ConnectionHelper.getConnection();
			Query = "update AGENT_CUSTOMER_MASTER set PIN=?  where ID=(SELECT CUST_ID AS COUNT FROM AGENT_CONTACT_INFO WHERE  MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";
			// Auto-commit is switched off so the update is committed, or rolled back on failure,
			// explicitly below.
			conn.setAutoCommit(false);
			pstmtpin = conn.prepareStatement(Query);
			pstmtpin.setString(1, pin);
			pstmtpin.setString(2, userid.toUpperCase());
			count = pstmtpin.executeUpdate();
			
			conn.commit();
		} catch (SQLException ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		} finally {
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeStatement(pstmtpin);
			ConnectionHelper.closeConnection(conn);
		}
		return count;
	} 
	
	/**
	 * Returns a random decimal string of exactly len digits, never starting with zero. A len above
	 * 18 is refused up front, and a len of 0 or less yields "0", which fails the length check and
	 * throws.
	 */
	public static final String createRandomNumber(final long len) {
		if (len > 18){
		      throw new IllegalStateException("To many digits");
		    }

		    // tLen is the count of len-digit numbers. For len 4 it is 9 × 10^3 = 9000, so number =
		    // floor(r × 9000) + 1000 lies in 1000..9999.
		    final long tLen = ((long) Math.pow(10, len - 1)) * 9;
		    final long number = ((long) (RANDOM.nextDouble() * tLen)) + ((long) Math.pow(10, len - 1)) * 1;

		    final String tVal = "" + number;
		    if (tVal.length() != len) {
		      throw new IllegalStateException(
		          "The random number '" + tVal + "' is not '" + len + "' digits");
		    }
		    return tVal;

	
	}
			
	/**
	 * Same normalisation as AgentUtil.getMobNo: "08000000001" becomes "2348000000001" and a
	 * 10-character value just gains "234". Anything else, null included, is returned unchanged.
	 */
	public static String getMobNo (String mobNo){
		String finalMobNo = mobNo;
		
		if (mobNo != null) {
			if (mobNo.length() == 11 && mobNo.startsWith("0")) {
				finalMobNo = "234"+ mobNo.substring(1);
			}else if (mobNo.length() == 10 ) {
				finalMobNo = "234"+ mobNo;
			} 
		}
		return finalMobNo;
	}
	
	/**
	 * Expects username, startdate and enddate in request, with the dates as ddmmyyyy strings. A
	 * missing key makes getString throw, which is caught and yields an empty JSON object.
	 */
	public static JSONObject getAgentComm (JSONObject request){
		
		Connection connection = null;		
		PreparedStatement pstmt=null;
		ResultSet rs=null;		
		// The user id match ignores case, and both ends of the date range are inclusive because
		// TXN_DATE is truncated to the day.
		String qry="select CEVACOM from WALLET_CASH_DEPOSIT_DET  where upper(USERID)=upper(?) and trunc(TXN_DATE) between trunc(to_date(?,'ddmmyyyy')) and trunc(to_date(?,'ddmmyyyy'))";
		JSONObject responseJson = new JSONObject();
		String comm="0";		
		try{
			String username = request.getString("username");
			String startdate = request.getString("startdate");
			String enddate = request.getString("enddate");
			logger.info(username+"|reqestJSON..!"+request);
			connection=ConnectionHelper.getConnection();			
			pstmt=connection.prepareStatement(qry);
			pstmt.setString(1, username);
			pstmt.setString(2, startdate);
			pstmt.setString(3, enddate);
			rs=pstmt.executeQuery();			
			// Only the first matching row's CEVACOM is read; with no rows agentcomm stays "0".
			if(rs.next())
				comm=rs.getString(1);
			System.out.println("agent fee: "+ comm);
			
			responseJson.put("respcode", SUS_RESP_CODE);
			responseJson.put("respdesc", SUS_RESP_MSG);
			responseJson.put("agentcomm", comm);
			
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
		ConnectionHelper.closeResultSet(rs);	
		ConnectionHelper.closePreparedStatement(pstmt);		
		ConnectionHelper.closeConnection(connection);
		}
		return responseJson;		
	
		
	}
	
	/**
	 * Returns the first name for a mobile number. Type "CUSTOMER" searches the customer tables
	 * with default "Customer"; any other type searches the agent tables with default "Agent". The
	 * default comes back when no row matches or the query fails.
	 */
	public static String getName(String  agentmobno,String type){
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String agentname="Agent";
		try {
			conn = ConnectionHelper.getConnection();
			// Agent rows with STATUS 'L' are left out of the match.
			String Query = "SELECT FIRST_NAME  FROM AGENT_CUSTOMER_MASTER WM ,AGENT_CONTACT_INFO WC WHERE WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT' and STATUS<>'L' ";
			
			if ("CUSTOMER".equals(type)) {
				Query = "select nvl(wc.FIRST_NAME,'') as FIRST_NAME ,nvl(wc.LAST_NAME,'') as LAST_NAME   from MOB_CUSTOMER_MASTER wc,MOB_CONTACT_INFO wi where  wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? ";
				agentname="Customer";
			}
			logger.info("Query For First time login ["+Query+"]  agentmobno ["+agentmobno+"] type ["+type+"]");
			pstmt = conn.prepareStatement(Query);
			pstmt.setString(1, agentmobno);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				// Column 1 is FIRST_NAME in both queries; the customer query's LAST_NAME is never
				// read.
				agentname = rs.getString(1);
				
			} 
			logger.info("agentmobno|"+agentmobno+"|agentname [" +agentname+"]");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closeConnection(conn);
		}
		
		return agentname;
		
	}
	
	/**
	 * Returns the wallet balance as a string, or "0" when no account matches or the query fails.
	 * Type "AGENT" searches agent contacts; anything else, null included, searches WALLET customer
	 * accounts.
	 */
	public static String fetchactBal(String custmobno , String type){
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			String bal = "0";
			try {
				
				// Unlike the other lookups, the number is normalised first, so "08000000001" is
				// searched as "2348000000001".
				custmobno = AgentUtil.getMobNo(custmobno);
				
				conn = ConnectionHelper.getConnection();
				String Query = "select  wa.BALANCE,wi.MOBILE_NUMBER from wallet_acct_data wa,MOB_CONTACT_INFO wi  where wi.cust_id=wa.cust_id and wa.CUST_TYPE='WALLET' and wi.MOBILE_NUMBER=? ";
				
				if ("AGENT".equals(type)) {
					Query = "SELECT  wa.BALANCE,WC.MOBILE_NUMBER FROM wallet_acct_data wa , AGENT_CONTACT_INFO WC WHERE WC.CUST_ID=wa.CUST_ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";
					
				} 
				
				logger.info("Query For fetchactBal ["+Query+"]  custmobno ["+custmobno+"] ");
				pstmt = conn.prepareStatement(Query);
				pstmt.setString(1, custmobno);
				rs = pstmt.executeQuery();
				if (rs.next()) {
					bal = rs.getString(1);
				} 
				logger.info("custmobno|"+custmobno+ "| bal [" +bal+"]");
				
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				ConnectionHelper.closePreparedStatement(pstmt);
				ConnectionHelper.closeResultSet(rs);
				ConnectionHelper.closeConnection(conn);
			}
			return bal;
	}
	/**
	 * A 13-character number passes getMobNo unchanged, so it is queried exactly as written.
	 */
	public static void main(String args[]) {
		try {
			System.out.println(fetchactBal("2340000000003", "AGENT"));
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
