/*
 * Forwards a reversal to the settlement processor as a JSON object holding txnrefno and
 * servicecode. The user id is only logged and is not sent on.
 */
package com.dorvenex.xpress.wallet.successreversal.services.core;

import com.dorvenex.wallet.txn.SettelmentProcessor;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CommonWalletReversalService {

	private static Logger logger = Logger.getLogger(CommonWalletReversalService.class);
	
	
	public static JSONObject walletReversalForAllTrans(final String userid, final String walletpaymetrefno,final String servicecode) { 
		JSONObject respjson = new JSONObject();
		try {
			// Code 02 is returned only when an exception occurs before the settlement result is
			// assigned, for example if doReversal throws.
			respjson.put("respcode", "02");
			respjson.put("respdesc", "Something Went Wrong.Please Try again.");
			logger.info("userid ["+userid+"] walletpaymetrefno ["+walletpaymetrefno+"] servicecode ["+servicecode+"]");
			JSONObject jrequest = new JSONObject();
			jrequest.put("txnrefno",walletpaymetrefno);
			jrequest.put("servicecode",servicecode);
			System.out.println("jrequest->"+jrequest);
			// Replaces the default response with whatever the settlement processor returns.
			respjson = SettelmentProcessor.doReversal(jrequest);
			System.out.println("jresponse->"+respjson);
			logger.info("userid ["+userid+"] Response Json |"+respjson);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return respjson;
		
	}
}
