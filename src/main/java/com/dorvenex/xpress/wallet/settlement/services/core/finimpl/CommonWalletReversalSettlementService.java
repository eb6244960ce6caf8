/*
 * Reverses a wallet transaction by copying the wallet reference and service code into a two-key
 * JSON request for SettelmentProcessor.doReversal, whose answer becomes the response.
 */
package com.dorvenex.xpress.wallet.settlement.services.core.finimpl;

import com.dorvenex.wallet.txn.SettelmentProcessor;
import com.dorvenex.xpress.wallet.settlement.services.constants.Constants;
import com.dorvenex.xpress.wallet.settlement.services.constants.QueryConstants;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CommonWalletReversalSettlementService implements QueryConstants, Constants {
	private static Logger logger = Logger.getLogger(CommonWalletReversalSettlementService.class);

	public static JSONObject walletReversalForAllTrans(JSONObject request) {
		JSONObject respjson = new JSONObject();
		JSONObject jrequest = null;
		String userid = null;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			// Any exception, including JSONException from a missing userid, walletpaymetrefno or
			// servicecode, is caught below, and the caller then receives the generic error code
			// and text set just above.
			userid = request.getString("userid");
			logger.info("userid [" + userid + "] Request ::" + request);
			jrequest = new JSONObject();
			jrequest.put("txnrefno", request.getString("walletpaymetrefno"));
			jrequest.put("servicecode", request.getString("servicecode"));
			System.out.println("jrequest->" + jrequest);

			respjson = SettelmentProcessor.doReversal(jrequest);
			System.out.println("jresponse->" + respjson);
			logger.info("userid [" + userid + "] Response Json |" + respjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respjson;
	}

}
