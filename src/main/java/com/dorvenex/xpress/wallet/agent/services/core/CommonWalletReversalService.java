package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.txn.SettelmentProcessor;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CommonWalletReversalService {

	private static Logger logger = Logger.getLogger(CommonWalletReversalService.class);

	/**
	 * Reverses a wallet transaction by its reference and service code through the settlement
	 * processor.
	 */
	public static JSONObject walletReversalForAllTrans(String userid, String walletpaymetrefno, String servicecode) {
		JSONObject respjson = new JSONObject();
		try {
			
			// 02 is returned if the reversal call throws, since respjson then keeps this default.
			respjson.put("respcode", "02");
			respjson.put("respdesc", "Something Went Wrong.Please Try again.");
			logger.info("userid [" + userid + "]" + " walletpaymetrefno [" + walletpaymetrefno + "]" + " servicecode ["
					+ servicecode + "]");
			JSONObject jrequest = new JSONObject();

			jrequest.put("txnrefno", walletpaymetrefno);
			jrequest.put("servicecode", servicecode);

			System.out.println("jrequest->" + jrequest);
			respjson = SettelmentProcessor.doReversal(jrequest);
			System.out.println("jresponse->" + respjson);
			logger.info("userid [" + userid + "] Response Json |" + respjson);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return respjson;
	}

	/**
	 * Reverses a wallet debit that an exception (EXPSTATUS EXP or JEXP) left standing: the debit
	 * answered 00, the transfer neither succeeded nor answered 69, and no reversal has answered yet.
	 * Returns the reversal's reply, or an empty object when none is due.
	 */
	public static JSONObject reversalAfterException(String expstatus, String debitRespCode, String transferRespCode,
			String revRespCode, String userid, String walletpaymetrefno, String servicecode) {
		if (("EXP".equals(expstatus) || "JEXP".equals(expstatus)) && "00".equals(debitRespCode) && revRespCode.isEmpty()
				&& !"00".equals(transferRespCode) && !"69".equals(transferRespCode)) {
			return walletReversalForAllTrans(userid, walletpaymetrefno, servicecode);
		}
		return new JSONObject();
	}

}
