/*
 * Top-level entry for settlement requests: routes on "transtype", sending FINANCIAL to
 * FinancialServiceCall and NONFINANCIAL to NonFinancialServiceCall, which then route on "reqtype";
 * the sub-router's object is returned unchanged.
 */
package com.dorvenex.xpress.wallet.settlement.services.core;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletSettlementServiceCaller {

	/**
	 * Unknown transtype yields "88"; a missing transtype answers the "99" default.
	 */
	public  static JSONObject route(JSONObject json) {
		
		JSONObject o = new JSONObject();
		try {
			o.put("respcode", "99");
			o.put("respdesc", "INTERNAL ERROR");
			// Matching is exact and case-sensitive.
			String requestType = json.getString("transtype");
			switch (requestType) {
			case "FINANCIAL":
				o = FinancialServiceCall.route(json);
				break;
			case "NONFINANCIAL":
				o = NonFinancialServiceCall.route(json);
				break;
			default:
				o.put("respcode", "88");
				o.put("respdesc", "UNKNOWN TRANSACTIONTYPE REQUEST");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;

	}
}
