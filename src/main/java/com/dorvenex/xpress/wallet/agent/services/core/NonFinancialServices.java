/*
 * Sends account-balance, statement and commission queries to a back-end service, and changes an
 * agent's PIN in the database. Each query method reads fields from the incoming JSON and builds an
 * envelope. The "jheader" holds userid, channel, a request type, a millisecond flowid and a
 * nanosecond id. The "jbody" holds a service code plus any account or date fields. The envelope is
 * passed to ServiceWrapper.caller, and that reply is returned. If a required key is missing,
 * getString throws JSONException, the error is recorded through ExceptionDao and an empty
 * JSONObject is returned. The PIN method checks the current PIN through AgentDao, then updates it
 * over a ConnectionHelper connection.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.constants.AgentQueyConstants;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class NonFinancialServices implements AgentQueyConstants,Constants{
	
	/**
	 * Needs only userid and channel; the body carries no account, so ALLBALENQ asks about every
	 * balance of the user.
	 */
	public static JSONObject allBalanceInquiry(JSONObject request){
		JSONObject jrequest = new JSONObject();
		JSONObject allbalResp = new JSONObject();
		try   {
			String userid = request.getString("userid");
			String channel = request.getString("channel");
			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			// flowid is wall-clock epoch milliseconds, while nanotime comes from System.nanoTime,
			// a relative timer that is not a date.
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "WALBAL");
			jheader.put("nanotime", System.nanoTime() + "");
			JSONObject jbody = new JSONObject();
			jbody.put("servicecode", "ALLBALENQ");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			allbalResp = new ServiceWrapper().caller(jrequest);

		} catch (JSONException  e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.NonFinancialServices.allBalanceInquiry");
		} 
		return allbalResp;
	} 
	
	/**
	 * Same WALBAL header as allBalanceInquiry, but the body names a single account under the
	 * ACCBALENQ code.
	 */
	public static JSONObject balanceInquiry(JSONObject request){
		JSONObject jrequest = new JSONObject();
		JSONObject actBalResp = new JSONObject();
		try   {
			String userid = request.getString("userid");
			String channel = request.getString("channel");
			String accountno = request.getString("accountno");
			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "WALBAL");
			jheader.put("nanotime", System.nanoTime() + "");
			JSONObject jbody = new JSONObject();
			jbody.put("servicecode", "ACCBALENQ");
			jbody.put("accountno", accountno);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			actBalResp = new ServiceWrapper().caller(jrequest);

		} catch (JSONException  e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.NonFinancialServices.balanceInquiry");
		} 
		return actBalResp;

	} 
	
	/**
	 * The header puts the nanosecond value under "reqid" rather than "nanotime", as the other STMT
	 * request (fullstatement) does.
	 */
	public static JSONObject ministatement(JSONObject request){
		JSONObject jrequest = new JSONObject();
		JSONObject ministmtResp = new JSONObject();
		try   {
			String userid = request.getString("userid");
			String channel = request.getString("channel");
			String accountno = request.getString("accountno");
			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "STMT");
			jheader.put("reqid", System.nanoTime() + "");
			JSONObject jbody = new JSONObject();
			jbody.put("servicecode", "L5STMT");
			jbody.put("accountno", accountno);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			ministmtResp = new ServiceWrapper().caller(jrequest);

		} catch (JSONException  e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.NonFinancialServices.ministatement");
		} 
		return ministmtResp;

	}
	
	/**
	 * Checks the supplied pin against the stored one and, on a match, writes newpin; the outcome
	 * is reported only through respcode and respdesc.
	 */
	public static JSONObject updateagentDesirePin(JSONObject request) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmtpin = null;
		String Query = null;
		int count=0;
		JSONObject responseJSON = new JSONObject();
		try {
			// The generic failure code is preset so that any exception before a later put still
			// returns a failure response.
			responseJSON.put("respcode", GEN_RESP_CODE);
			responseJSON.put("respdesc", ERR_GEN_MSG);
			String userid = request.getString("userid");
			String pin = request.getString("pin");
			String newpin = request.getString("newpin");
			System.out.println("userid [" + userid+"]  pin [****]");
			/*Validating login pin**/
			String dbpin = AgentDao.getCustomerPin(userid);
			System.out.println("userid [" + userid+"]  dbpin [****]");
			// getString never yields null here, so a null stored PIN simply fails equals and takes
			// the invalid-pin branch.
			if((pin.equals(dbpin))){
				conn = ConnectionHelper.getConnection();
				// The row to update is found through the contact table by MOBILE_NUMBER with
				// CUST_TYPE AGENT; if no contact matches, ID = NULL matches nothing and count
				// stays 0.
				Query = "update AGENT_CUSTOMER_MASTER set PIN=?  where ID=" + 
						"(SELECT CUST_ID AS COUNT FROM AGENT_CONTACT_INFO WHERE  MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";
				pstmtpin = conn.prepareStatement(Query);
				pstmtpin.setString(1, newpin);
				// userid is upper-cased before it is compared with MOBILE_NUMBER.
				pstmtpin.setString(2, userid.toUpperCase());
				count=pstmtpin.executeUpdate();
				// Commit is issued only when at least one row changed; a zero count returns the
				// literal code "01" rather than GEN_RESP_CODE.
				if(count>0){
					responseJSON.put("respcode", SUS_RESP_CODE);
					responseJSON.put("respdesc", SUS_RESP_MSG);
					conn.commit();
				}else{
					responseJSON.put("respcode", "01");
					responseJSON.put("respdesc", ERR_GEN_MSG);
				}
			}else{
				responseJSON.put("respcode",INVPIN_CODE);
				responseJSON.put("respdesc","Invalid pin");       
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			try {
				// A failed rollback is only printed, so the original SQLException is still passed
				// to ExceptionDao below.
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
			ExceptionDao.trackExceptions(ex, "com.dorvenex.unionbank.wallet.agent.services.core.NonFinancialServices.updateagentDesirePin");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.NonFinancialServices.updateagentDesirePin");
		}finally {
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeStatement(pstmtpin);
			ConnectionHelper.closeConnection(conn);
		}
		return responseJSON;
	}
	
	/**
	 * Unlike the other queries, the service code comes from the caller rather than being fixed,
	 * and the account goes into the body under "account", not "accountno".
	 */
	public static JSONObject agentcommision(JSONObject request){
		JSONObject jrequest = new JSONObject();
		JSONObject ministmtResp = new JSONObject();
		try   {
			String userid = request.getString("userid");
			String channel = request.getString("channel");
			String accountno = request.getString("accountno");
			String servicecode = request.getString("servicecode");
			// The dates are passed through as strings with no format or range check here.
			String fromdate=request.getString("fromdate");
			String todate=request.getString("todate");

			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "COMM");
			jheader.put("nanotime", System.nanoTime() + "");

			JSONObject jbody = new JSONObject();
			jbody.put("servicecode", servicecode);
			jbody.put("fromdate",fromdate);
			jbody.put("todate", todate);
			jbody.put("account", accountno);

			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			ministmtResp = new ServiceWrapper().caller(jrequest);

		} catch (JSONException  e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.NonFinancialServices.agentcommision");
		} 
		return ministmtResp;

	}
	
	/**
	 * Like ministatement, with the FULLSTMT code and a fromdate/todate range added to the body.
	 */
	public static JSONObject fullstatement(JSONObject request){
		JSONObject jrequest = new JSONObject();
		JSONObject fullstmtResp = new JSONObject();
		try   {
			String userid = request.getString("userid");
			String channel = request.getString("channel");
			String accountno = request.getString("accountno");
			String fromdate=request.getString("fromdate");
			String todate=request.getString("todate");
			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "STMT");
			jheader.put("reqid", System.nanoTime() + "");
			JSONObject jbody = new JSONObject();
			jbody.put("servicecode", "FULLSTMT");
			jbody.put("accountno", accountno);
			jbody.put("fromdate",fromdate);
			jbody.put("todate", todate);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			// The whole envelope is printed to standard output before the call.
			System.out.println("--->"+jrequest);
			fullstmtResp = new ServiceWrapper().caller(jrequest);

		} catch (JSONException  e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.NonFinancialServices.fullstatement");
		} 
		return fullstmtResp;

	}
}
