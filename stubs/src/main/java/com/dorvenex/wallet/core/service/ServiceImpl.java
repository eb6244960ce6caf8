package com.dorvenex.wallet.core.service;

import org.json.JSONObject;

/**
 * STAND-IN for the wallet core library's service facade (outside system): each call goes to the
 * same ledger as ServiceWrapper.caller.
 */
public class ServiceImpl {

	/** A TRANSAC request; the reply carries respcode, respdesc and feeinfo. */
	public JSONObject walletTransaction(JSONObject jrequest) {
		return new ServiceWrapper().caller(jrequest);
	}

	/** CDGTOKEN {custno} gives refrenceno and token; CDVTOKEN {refrenceno, token} answers 00 once when they match. */
	public JSONObject walletTokenService(JSONObject jrequest) {
		return new ServiceWrapper().caller(jrequest);
	}

	public JSONObject walletBalance(JSONObject jrequest) {
		return new ServiceWrapper().caller(jrequest);
	}
}
