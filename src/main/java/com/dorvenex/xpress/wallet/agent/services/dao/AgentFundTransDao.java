/*
 * Records one agent wallet fund-transfer attempt as a single row of AGENT_WALLET_TRANS_TBL and
 * reports the outcome as a small JSON status object. walletfundTrans reads each expected field
 * from the request JSON and uses an empty string for any absent key. It then trims the two stored
 * payloads, binds everything to one INSERT whose key comes from a database sequence, commits, and
 * closes its statement and connection on every path. Callers read the returned "status" ("S" or
 * "E") and "message" instead of catching exceptions. main only parses and prints a sample request.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentFundTransDao {
	private static Logger logger=Logger.getLogger(AgentFundTransDao.class);


	/**
	 * Returns "S" only when executeUpdate reports exactly one row, and "E" for any other count or
	 * when any step throws; no exception escapes. Every column except the timestamp is bound as a
	 * string, so AMOUNT, FEE and the commission fields are passed as the text received.
	 */
	public static JSONObject walletfundTrans(JSONObject reqjsonobj){
		Connection connection=null;
		PreparedStatement pstmt=null;
		String fndQry=null;
		int i=0;
		JSONObject responseJson=new JSONObject();
		try {
			connection=ConnectionHelper.getConnection();
			// FTOID is filled by AGENT_WALLET_TRANS_SEQ.NEXTVAL inside the SQL and has no bind
			// parameter, so parameter 1 maps to FTID and each later index maps to the next listed
			// column.
			fndQry="INSERT INTO AGENT_WALLET_TRANS_TBL( FTOID,FTID,REV_FTID,FT_RESP_CODE,FT_RESP_DESC,REV_FT_RESP_CODE,REV_FT_RESP_DESC,FTO_REQUEST,FTO_RESPONSE,AMOUNT,FROM_ACCOUNT,TO_ACCOUNT"
					+" ,TO_BRANCH_CODE,FTO_RESP_CODE,FTO_RESP_DESC,FTO_STATUS,USER_ID,CHANNEL,FEE,AGENTCOMM,CEVACOMM,BANKCOMM,VATAMT,TRANS_DATE_TIME,FTBATCHID,REV_FTBATCHID)  ";
			fndQry+="values(AGENT_WALLET_TRANS_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			logger.info("Fund Trans other  Query ["+fndQry+"]");	
			logger.info("Request Object ["+reqjsonobj+"]");
			// A request that lacks a key, say REV_FTID, still inserts, with "" in that column.
			String ftid=reqjsonobj.has("FTID") ? reqjsonobj.getString("FTID") : "";
			String revftid=reqjsonobj.has("REV_FTID") ? reqjsonobj.getString("REV_FTID") :"";
			String ftRespCode=reqjsonobj.has("FT_RESP_CODE") ?  reqjsonobj.getString("FT_RESP_CODE") :"";
			String ftrespDesc=reqjsonobj.has("FT_RESP_DESC") ? reqjsonobj.getString("FT_RESP_DESC") : "";
			String revftRespCode=reqjsonobj.has("REV_FT_RESP_CODE") ?  reqjsonobj.getString("REV_FT_RESP_CODE") :"";
			String revFtRespDesc=reqjsonobj.has("REV_FT_RESP_DESC") ? reqjsonobj.getString("REV_FT_RESP_DESC") : "";
			String ftoRequest=reqjsonobj.has("FTO_REQUEST") ? reqjsonobj.getString("FTO_REQUEST") :"";
			String ftoResponse=reqjsonobj.has("FTO_RESPONSE") ? reqjsonobj.getString("FTO_RESPONSE") : "";
			String amount=reqjsonobj.has("AMOUNT") ? reqjsonobj.getString("AMOUNT") :"";
			String fromActNo=reqjsonobj.has("FROM_ACCOUNT") ?  reqjsonobj.getString("FROM_ACCOUNT") :"";
			String toAccount=reqjsonobj.has("TO_ACCOUNT") ? reqjsonobj.getString("TO_ACCOUNT") : "";
			// The request key is TO_BRCODE, but the column it fills is TO_BRANCH_CODE.
			String tobrcode=reqjsonobj.has("TO_BRCODE") ? reqjsonobj.getString("TO_BRCODE") :"";
			String ftoRespCode=reqjsonobj.has("FTO_RESP_CODE") ?  reqjsonobj.getString("FTO_RESP_CODE") :"";
			String ftoRespDesc=reqjsonobj.has("FTO_RESP_DESC") ?reqjsonobj.getString("FTO_RESP_DESC") : "";
			String ftoStatus=reqjsonobj.has("FTO_STATUS") ? reqjsonobj.getString("FTO_STATUS") : "";
			String userId=reqjsonobj.has("USER_ID") ? reqjsonobj.getString("USER_ID") : "";
			String channel=reqjsonobj.has("CHANNEL") ? reqjsonobj.getString("CHANNEL") : "";
			String fee=reqjsonobj.has("FEE") ? reqjsonobj.getString("FEE") : "";
			String agentcomm=reqjsonobj.has("AGENTCOMM") ? reqjsonobj.getString("AGENTCOMM"): "";
			String cevaComm=reqjsonobj.has("CEVACOMM") ?  reqjsonobj.getString("CEVACOMM"): "";
			String bankcomm=reqjsonobj.has("BANKCOMM") ?  reqjsonobj.getString("BANKCOMM") :"";
			String vatAmt=reqjsonobj.has("VATAMT") ? reqjsonobj.getString("VATAMT") : "";
			String ftbatchid=reqjsonobj.has("FTBATCHID") ? reqjsonobj.getString("FTBATCHID"): "" ;
			String revftbatchid=reqjsonobj.has("REV_FTBATCHID") ? reqjsonobj.getString("REV_FTBATCHID") : "";
			// Payloads longer than 4000 characters are cut to their first 3999, because the
			// substring end is exclusive. A 4500-character request is stored as 3999 characters,
			// while one of exactly 4000 is stored unchanged.
			if(ftoRequest.length()>4000){
				ftoRequest=ftoRequest.substring(0, 3999);
			}
			if(ftoResponse.length()>4000){
				ftoResponse=ftoResponse.substring(0, 3999);
			}
			pstmt=connection.prepareStatement(fndQry);

			// Index order must follow the column list: moving a column in the SQL without
			// renumbering these calls shifts every later value into the wrong column.
			pstmt.setString(1, ftid);
			pstmt.setString(2,revftid);
			pstmt.setString(3, ftRespCode);
			pstmt.setString(4, ftrespDesc);
			pstmt.setString(5, revftRespCode);
			pstmt.setString(6, revFtRespDesc);
			pstmt.setString(7, ftoRequest);
			pstmt.setString(8, ftoResponse);
			pstmt.setString(9, amount);
			pstmt.setString(10, fromActNo);
			pstmt.setString(11, toAccount);
			pstmt.setString(12, tobrcode);
			pstmt.setString(13, ftoRespCode);
			pstmt.setString(14, ftoRespDesc);
			pstmt.setString(15, ftoStatus);
			pstmt.setString(16, userId);
			pstmt.setString(17, channel);   	
			pstmt.setString(18, fee);
			pstmt.setString(19, agentcomm);
			pstmt.setString(20, cevaComm);
			pstmt.setString(21, bankcomm);
			pstmt.setString(22, vatAmt);
			// TRANS_DATE_TIME is taken from the application's clock at bind time, not from the
			// database.
			pstmt.setTimestamp(23, new Timestamp(System.currentTimeMillis()));
			pstmt.setString(24, ftbatchid);
			pstmt.setString(25, revftbatchid);

			// Commit runs right after the update, so the outcome is committed before the status is
			// chosen.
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
			// Any exception lands here, including one from getConnection or a JSON lookup.
			// Rollback runs only if a connection was obtained, and errors raised while rolling
			// back are printed and swallowed, so the "E" response is still returned.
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
			// Runs on success and failure alike; the statement is closed before its connection.
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);			
			pstmt = null;		
			connection = null;
		}

		return responseJson;
	}

	

	/**
	 * Only parses a sample request literal into a JSONObject and prints it. It never calls
	 * walletfundTrans or touches the database, and any parse error is printed.
	 */
	public static void main(String[] args) {

		try{

			String str="{'FTO_REQUEST':'{'responseCode':null,'requestModule':'CEVAUSER','channelCode':1,'bankVerificationNumber':'','originatorKycLevel':'','kycLevel':'','paymentReference':'551223558915255002','responseMessage':null,'amount':300,'originatorName':'SAMPLE SENDER PERSON','destinationBankCode':'999058','accountNumber':'0000000002','accountName':'EXAMPLE, RECEIVER PERSON ','moduleCredentials':'MODULE_CREDENTIALS_PLACEHOLDER','narration':'UnionMobile Trf from SAMPLE SENDER PERSON to EXAMPLE, RECEIVER PERSON ','sessionId':'000018180609162815306460679296','transactionLocation':null,'originatorAccountNumber':'0000000001','nameEnquirySessionId':'','originatorBankVerificationNumber':null}','FROM_ACCOUNT':'0000000001','USER_ID':'2340000000000','TO_BRCODE':'999058','AGENTCOMM':'','TO_ACCOUNT':'0000000002','REV_FT_RESP_CODE':'','AMOUNT':'300','REV_FT_RESP_DESC':'','CHANNEL':'USSD','REV_FTBATCHID':'','FTO_RESPONSE':'{'responseCode':'00','requestModule':null,'channelCode':1,'bankVerificationNumber':'','originatorKycLevel':'','kycLevel':'','paymentReference':'UnionMobile Trf from SAMPLE SENDER PERSON to EXAMPLE, RECEIVER PERSON ','responseMessage':'Approved or completed successfully','amount':0,'originatorName':'SAMPLE SENDER PERSON','destinationBankCode':'999058','accountNumber':'0000000002','accountName':'EXAMPLE, RECEIVER PERSON ','moduleCredentials':null,'narration':'UnionMobile Trf from SAMPLE SENDER PERSON to EXAMPLE, RECEIVER PERSON ','sessionId':'999032180609115746000010812431','transactionLocation':'','originatorAccountNumber':'0000000001','nameEnquirySessionId':'','originatorBankVerificationNumber':''}','FTBATCHID':'','BANKCOMM':'','FTO_RESP_DESC':'SUCCESS','FTO_RESP_CODE':'00','FTID':'000018180609162815306460679296','VATAMT':'','REV_FTID':'','CEVACOMM':'','FTO_STATUS':'S','FT_RESP_DESC':'SUCCESS','FEE':'0','FT_RESP_CODE':'00'}";
			System.out.println("Json Request :"+str);
			JSONObject reqObj=new JSONObject(str);
			System.out.println("Request :"+reqObj);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
