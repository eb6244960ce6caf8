package com.dorvenex.xpress.wallet.settlement.services.core.finimpl;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.wallet.txn.SettelmentProcessor;
import com.dorvenex.xpress.wallet.settlement.services.constants.Constants;
import com.dorvenex.xpress.wallet.settlement.services.constants.QueryConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Settlement service that forwards a wallet reference and service code to
 * SettelmentProcessor.doReversal.
 */
public class CommonWalletReversalSettlementService implements QueryConstants, Constants {
	private static Logger logger = Logger.getLogger(CommonWalletReversalSettlementService.class);

	public static JSONObject walletReversalForAllTrans(JSONObject request) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		JSONObject respjson = new JSONObject();
		JSONObject jrequest = null;
		String userid = null;
		try {
			respjson.put("respcode", "999");
			respjson.put("respdesc", "Something went worng.please try again later");
			userid = request.getString("userid");
			logger.info("userid [" + userid + "] Request ::" + request);
			jrequest = new JSONObject();
			jrequest.put("txnrefno", request.getString("walletpaymetrefno"));
			jrequest.put("servicecode", request.getString("servicecode"));
			System.out.println("jrequest->" + jrequest);

			// The reversal result replaces the default response object.
			respjson = SettelmentProcessor.doReversal(jrequest);
			System.out.println("jresponse->" + respjson);
			logger.info("userid [" + userid + "] Response Json |" + respjson);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// conn and pstmt stay null in this method, so these close calls get null.
			ConnectionHelper.closeStatement(pstmt);
			ConnectionHelper.closeConnection(conn);
		}
		return respjson;
	}

}
