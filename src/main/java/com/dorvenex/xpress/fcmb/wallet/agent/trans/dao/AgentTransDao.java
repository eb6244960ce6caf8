/*
 * Records one agent transaction as a row in WALLET_AGNCORE_TXNTBL. insertTransData takes the
 * column values from a RequestResponseObj's channel and bank JSON and passes them, with the JSON
 * objects themselves, to transLog. transLog binds them into a single INSERT, commits, and reports
 * the outcome as a small status object. withoutPin is applied wherever the channel request is
 * printed, logged or stored, so its pin appears as asterisks. main builds a sample AGENTFUND
 * exchange and runs the whole path against the database that ConnectionHelper supplies.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentTransDao {

	private static Logger logger = Logger.getLogger(AgentTransDao.class);

	/**
	 * Fields are filled only for reqtype AGENTFUND. Any other type still reaches transLog with the
	 * defaults below, so a row is written with empty strings and "0" for amount and fee.
	 * transLog's status result is dropped, and every exception is caught and printed, so the
	 * caller learns nothing about success.
	 */
	public static void insertTransData(RequestResponseObj reqRespObj) {

		try {
			String drActNo = "";
			String drBranchCode = "";
			String drNarration = "";
			String crBranchCode = "";
			String crNarration = "";
			String trasStatus = "";
			String transType = "";
			String userid = "";
			String channel = "";
			// These "0" defaults only survive for non-AGENTFUND requests. In the AGENTFUND branch
			// a missing amount or fee key sets the value to an empty string instead.
			String transAmt = "0";
			String benPaybillActno = "";
			String benCustName = "";
			String benBankCode = "";
			String terminalId = "";
			String paymentRefNo = "";
			String posRrn = "";
			String bankRrn = "";
			String walletRefNo = "";
			String fee = "0";
			String txnNarration = "";

			String respCode = reqRespObj.getRespCode();
			String respMsg = reqRespObj.getRespMsg();
			String serviceRespCode = reqRespObj.getServiceRespCode();
			String servRespMsg = reqRespObj.getServiceRespMsg();
			JSONObject requestObj = reqRespObj.getChannelRequest();
			JSONObject respObj = reqRespObj.getChannelResp();
			JSONObject bankDataObj = reqRespObj.getBankRequest();
			JSONObject bankRespObj = reqRespObj.getBankResponse();

			System.out.println("\nrequestObj --> " + withoutPin(requestObj) + "\n respObj -->" + respObj
					+ "\n bankDataObj -->" + bankDataObj);

			// getString throws when reqtype is absent, and a null channel request fails here as
			// well. In either case the outer catch prints the error and no row is inserted.
			String requestType = requestObj.getString("reqtype");

			if ("AGENTFUND".equals(requestType)) {

				// The debit account and the reference numbers come from the bank request, while
				// user, amount and terminal data come from the channel request. Each lookup falls
				// back to an empty string when its key is missing. For example, a bank RequestID
				// of "R1" puts "R1" into both PAY_REF_NO and WALLET_REF_NO, and the user id
				// doubles as the beneficiary paybill account.
				drActNo = bankDataObj.has("SourceAccount") ? bankDataObj.getString("SourceAccount") : "";
				// The branch codes, beneficiary name, beneficiary bank and status "O" are fixed
				// for this type and are not read from either request.
				drBranchCode = "-";
				drNarration = bankDataObj.has("Narration") ? bankDataObj.getString("Narration") : "";
				crBranchCode = "-";
				crNarration = bankDataObj.has("Narration") ? bankDataObj.getString("Narration") : "";
				trasStatus = "O";
				transType = "AGENTFUND";
				userid = requestObj.has("userid") ? requestObj.getString("userid") : "";
				channel = requestObj.has("channel") ? requestObj.getString("channel") : "";
				transAmt = requestObj.has("amount") ? requestObj.getString("amount") : "";
				benPaybillActno = requestObj.has("userid") ? requestObj.getString("userid") : "";
				benCustName = "-";
				benBankCode = "-";
				terminalId = requestObj.has("terminalId") ? requestObj.getString("terminalId") : "";
				paymentRefNo = bankDataObj.has("RequestID") ? bankDataObj.getString("RequestID") : "";
				posRrn = requestObj.has("posRrn") ? requestObj.getString("posRrn") : "";
				bankRrn = requestObj.has("bankRrn") ? requestObj.getString("bankRrn") : "";
				walletRefNo = bankDataObj.has("RequestID") ? bankDataObj.getString("RequestID") : "";
				fee = requestObj.has("fee") ? requestObj.getString("fee") : "";
			}

			// txnNarration is never assigned on this path, so TXN_NARRATION is stored empty.
			transLog(requestObj, respObj, bankDataObj, bankRespObj, drActNo, drBranchCode, drNarration, crBranchCode,
					crNarration, trasStatus, respCode, respMsg, transType, userid, channel, transAmt, benPaybillActno,
					benCustName, benBankCode, terminalId, paymentRefNo, posRrn, bankRrn, walletRefNo, serviceRespCode,
					servRespMsg, reqRespObj.getTimeDuration(), txnNarration, fee);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Text form of a request for logging, with the PIN masked
	private static String withoutPin(JSONObject json) throws Exception {
		// A null request yields the text "null". The pin is replaced on a reparsed copy, so the
		// caller's object keeps its real value.
		if (json == null || !json.has("pin")) {
			return String.valueOf(json);
		}
		JSONObject copy = new JSONObject(json.toString());
		copy.put("pin", "****");
		return copy.toString();
	}

	/**
	 * Inserts one row, the request with its PIN masked, and returns {"status":"S"} only when exactly
	 * one row was written, "E" otherwise. response, bankReqDataObj and bankRespDataObj must be
	 * non-null; a null one fails at toString, is caught and yields status "E".
	 */
	public static JSONObject transLog(JSONObject requestJSON, JSONObject response, JSONObject bankReqDataObj,
			JSONObject bankRespDataObj, String drActNo, String drBranchCode, String drNarration, String crBranchCode,
			String crNarration, String trasStatus, String respCode, String respMsg, String transType, String userid,
			String channel, String transAmt, String benPaybillActno, String benCustName, String benBankCode,
			String terminalId, String paymentRefNo, String posRrn, String bankRrn, String walletRefNo,
			String serviceRespCode, String servRespMsg, String turnupTime, String txnNarration, String fee) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		String Fn_Query = null;
		int cnt = 0;
		JSONObject responseJson = new JSONObject();
		try {
			connection = ConnectionHelper.getConnection();
			logger.info("Request Json [" + withoutPin(requestJSON) + "]");

			// The 29 placeholders pair with the column list in order, skipping ID (taken from the
			// sequence) and TRANS_DATE (sysdate). So setString index 6 binds TRANS_STATUS and
			// index 21 binds TRUNUP_TIME. Adding a column means keeping the list, the placeholders
			// and the indexes below in step.
			Fn_Query = "INSERT INTO WALLET_AGNCORE_TXNTBL(ID,DR_ACCT_NO,DR_BRANCH_CODE,DR_NARRATION,CR_BRANCH_CODE,"
					+ "CR_NARRATION,TRANS_DATE,TRANS_STATUS,RESP_CODE,RESP_MSG,TRANS_TYPE,USERID,CHANNEL,TRNS_AMT,"
					+ "BEN_PAYBILL_ACTNO,BEN_CUST_NAME,BEN_BANK_CODE,TERMINAL_ID,PAY_REF_NO,POSRRN,BANKRRN,WALLET_REF_NO,"
					+ "TRUNUP_TIME,JREQUEST,JRESPONSE,SERV_RESP_CODE,SERV_RESP_MSG,BANK_REQ_OBJ , TXN_NARRATION, FEE , BANK_RESP_OBJ ) "
					+ " values(WALLET_AGNCORE_TXNTBL_SEQ.NEXTVAL,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
					+ " ,? ) ";

			logger.info("fundTransferInsert Query [" + Fn_Query + "]");
			pstmt = connection.prepareStatement(Fn_Query);
			pstmt.setString(1, drActNo);
			pstmt.setString(2, drBranchCode);
			pstmt.setString(3, drNarration);
			pstmt.setString(4, crBranchCode);
			pstmt.setString(5, crNarration);
			pstmt.setString(6, trasStatus);
			pstmt.setString(7, respCode);
			pstmt.setString(8, respMsg);
			pstmt.setString(9, transType);
			pstmt.setString(10, userid);
			pstmt.setString(11, channel);
			pstmt.setString(12, transAmt);
			pstmt.setString(13, benPaybillActno);
			pstmt.setString(14, benCustName);
			pstmt.setString(15, benBankCode);
			pstmt.setString(16, terminalId);
			pstmt.setString(17, paymentRefNo);
			pstmt.setString(18, posRrn);
			pstmt.setString(19, bankRrn);
			pstmt.setString(20, walletRefNo);
			pstmt.setString(21, turnupTime);
			// JREQUEST receives the masked text, not the raw pin.
			pstmt.setString(22, withoutPin(requestJSON));
			pstmt.setString(23, response.toString() + "");
			pstmt.setString(24, serviceRespCode);
			pstmt.setString(25, servRespMsg);
			pstmt.setString(26, bankReqDataObj.toString());
			pstmt.setString(27, txnNarration);
			pstmt.setString(28, fee);
			pstmt.setString(29, bankRespDataObj.toString());
			cnt = pstmt.executeUpdate();

			System.out.println("Total Count :::" + cnt);

			// The commit runs before the count is examined; the count only decides which status is
			// reported back.
			connection.commit();
			if (cnt == 1) {

				responseJson.put("status", "S");
				responseJson.put("message", "Successfully Inserted");

				logger.debug(" Successfully Inserted ");

			} else {
				responseJson.put("status", "E");
				responseJson.put("message", "Insertion failed due to some error");

				logger.debug("insertion failed due to some error ");

			}

			System.out.println("Response Json ::" + responseJson);

		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionDao.trackExceptions(ex, "com.dorvenex.uniobank.rest.service.dao.FundTransOtherTransDao.fundTransferInsert");
			// If rollback itself throws, the status lines below are skipped and the caller
			// receives an empty object with no status key.
			try {
				if (connection != null) {
					connection.rollback();
				}
				responseJson.put("status", "E");
				responseJson.put("message", "Something Went Wrong");

				logger.error("Error Occured..!" + ex.getLocalizedMessage());

			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// The statement and connection are released on every path, success or failure.
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
			pstmt = null;
			connection = null;
		}

		return responseJson;
	}

	/**
	 * Sample run: builds channel and bank request and response objects, sets the codes and
	 * duration, and inserts them through insertTransData, which needs a reachable database.
	 */
	public static void main(String[] args) {
		try {

			String username = "2340000000001";

			RequestResponseObj reqRespObj = new RequestResponseObj();
			String requestStr = "{'amount':'10','pin':'1234','reqtype':'AGENTFUND','channel':'MOBILE','userid':'2340000000001'}";

			JSONObject channelRequest = new JSONObject(requestStr);
			System.out.println("Channel Request ::" + withoutPin(channelRequest));

			String bankRequestStr = "{'DestAccount':'0000000003','RequestID':'AW8261571685425291840','Narration':'CDP:USA/Float  to 0000000004','SourceAccount':'0000000002','Amount':'10','TranRemarks':'CDP:USA/Float  to 0000000004'}";
			JSONObject bankRequest = new JSONObject(bankRequestStr);
			System.out.println("Bank Request ::" + bankRequest);
			String bankRespStr = "{'RequestID':'AW8261571685425291840','TranID':'537409','ResponseCode':'00','ResponseMessage':'Successful'}";
			JSONObject bankResp = new JSONObject(bankRespStr);
			String channelRespStr = "{'respdesc':'Successful','ResponseCode':'00','RequestID':'AW8261571685425291840','ResponseMessage':'Successful','servrespcode':'00','respcode':'00','TranID':'537409','servrespdesc':'Successful'}";
			JSONObject channelResp = new JSONObject(channelRespStr);

			reqRespObj.setBankResponse(bankResp);
			reqRespObj.setBankRequest(bankRequest);
			reqRespObj.setUserid(username);

			reqRespObj.setChannelRequest(channelRequest);
			reqRespObj.setChannelResp(channelResp);
			reqRespObj.setServiceRespCode("00");
			reqRespObj.setServiceRespMsg("SUCESS");
			reqRespObj.setRespCode("00");
			reqRespObj.setRespMsg("SUCESS");
			// insertTransData picks its branch from the channel request's reqtype, not from this
			// resp type.
			reqRespObj.setRespType("AGENTFUND");
			reqRespObj.setTimeDuration("12121");

			AgentTransDao.insertTransData(reqRespObj);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
