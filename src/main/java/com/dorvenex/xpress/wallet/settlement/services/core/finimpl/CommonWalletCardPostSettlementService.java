/*
 * Three entry points settle a wallet transaction by its wallet reference.
 * walletCardPostForAllTrans hands the reference and service code to
 * SettelmentProcessor.doCardPost. bankCardPostForAllTrans and discardPostForAllTrans both run the
 * same two SettlementUnSettlementDAO steps on the reference, with the settle step running only
 * after the unsettle step returns true. Every method starts from the generic error code and text,
 * and catches any exception by printing it and returning those defaults.
 */
package com.dorvenex.xpress.wallet.settlement.services.core.finimpl;

import com.dorvenex.wallet.txn.SettelmentProcessor;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.settlement.services.constants.Constants;
import com.dorvenex.xpress.wallet.settlement.services.constants.QueryConstants;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CommonWalletCardPostSettlementService implements QueryConstants, Constants {
	private static Logger logger = Logger.getLogger(CommonWalletCardPostSettlementService.class);

	public static JSONObject walletCardPostForAllTrans(JSONObject request) {
		JSONObject respjson = new JSONObject(); 
		JSONObject jrequest = null;
		String userid = null;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			// A missing userid, walletpaymetrefno or servicecode throws here or in the next lines,
			// so nothing is posted and the defaults are returned.
			userid = request.getString("userid");
			logger.info("userid [" + userid + "] Request ::" + request);
			jrequest = new JSONObject();
			jrequest.put("txnrefno", request.getString("walletpaymetrefno"));
			jrequest.put("servicecode", request.getString("servicecode"));
			System.out.println("jrequest->" + jrequest);

			// The processor's JSON replaces the default response outright, and any status it
			// carries is passed back unchanged.
			respjson = SettelmentProcessor.doCardPost(jrequest);
			System.out.println("jresponse->" + respjson);
			logger.info("userid [" + userid + "] Response Json |" + respjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respjson;
	}

	/**
	 * Records the bank posting: the wallet posting of the reference is marked unsettled, then
	 * moved to settlement; an unknown reference keeps the 999 default.
	 */
	public static JSONObject bankCardPostForAllTrans(JSONObject request) {
		JSONObject respjson = new JSONObject();
		JSONObject jrequest = null;
		String userid = null;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			userid = request.getString("userid");
			logger.info("userid [" + userid + "] Request ::" + request);
			jrequest = new JSONObject();
			// Only txnrefno reaches the DAO below, yet servicecode is still required, since a
			// missing key throws before any database step.
			jrequest.put("txnrefno", request.getString("walletpaymetrefno"));
			jrequest.put("servicecode", request.getString("servicecode"));
			System.out.println("jrequest->" + jrequest);
			// When the unsettle step returns false, the settle step is skipped and the caller gets
			// the generic error defaults.
			if (SettlementUnSettlementDAO.persistUnSettlemtByRefNo(jrequest.getString("txnrefno"))) {
				respjson = SettlementUnSettlementDAO.persistSettlemtByRefNo(jrequest.getString("txnrefno"));
			}
			System.out.println("jresponse->" + respjson);
			logger.info("userid [" + userid + "] Response Json |" + respjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respjson;
	}

	/**
	 * Discards the transaction the same way: unsettled, then settled without a bank posting.
	 */
	public static JSONObject discardPostForAllTrans(JSONObject request) {
		JSONObject respjson = new JSONObject();
		JSONObject jrequest = null;
		String userid = null;
		try {
			respjson.put("respcode", GEN_RESP_CODE);
			respjson.put("respdesc", GEN_ERR);
			userid = request.getString("userid");
			logger.info("userid [" + userid + "] Request ::" + request);
			jrequest = new JSONObject();
			jrequest.put("txnrefno", request.getString("walletpaymetrefno"));
			jrequest.put("servicecode", request.getString("servicecode"));
			System.out.println("jrequest->" + jrequest);
			// Same guard as the bank path: a false result from the unsettle step leaves the
			// generic error response in place.
			if (SettlementUnSettlementDAO.persistUnSettlemtByRefNo(jrequest.getString("txnrefno"))) {
				respjson = SettlementUnSettlementDAO.persistSettlemtByRefNo(jrequest.getString("txnrefno"));
			}
			System.out.println("jresponse->" + respjson);
			logger.info("userid [" + userid + "] Response Json |" + respjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respjson;
	}

}
