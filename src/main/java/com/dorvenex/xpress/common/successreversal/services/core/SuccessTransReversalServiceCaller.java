/*
 * Routes a JSON reversal request by its "reqtype". Eight listed success-reversal types pass the
 * wallet reference, user id and service code to the common wallet reversal and return its
 * response. Any other type gets code 88. The response is preset to 99 INTERNAL ERROR, so a request
 * missing a required key returns that.
 */
package com.dorvenex.xpress.common.successreversal.services.core;

import com.dorvenex.xpress.wallet.successreversal.services.core.CommonWalletReversalService;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessTransReversalServiceCaller {

	public static JSONObject route(JSONObject json) {
		JSONObject response  = new JSONObject();
		try {
			// These defaults survive only when a getString call below throws JSONException for a
			// missing key, because the catch falls through to the return.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");
			
			String requestType  = json.getString("reqtype");
			
			if("WALLET_TRANS_REV".equals(requestType)
					||"RECHARGE_WALLET_SUCCESS_TRANS_REV".equals(requestType)
					||"PAYBILL_WALLET_SUCCESS_TRANS_REV".equals(requestType)
					||"NIP_WALLET_SUCCESS_TRANS_REV".equals(requestType)
					||"AGNCRDFTXNOTH_WALLET_SUCCESS_TRANS_REV".equals(requestType)
					||"AGNCRDFTXNOWN_WALLET_SUCCESS_TRANS_REV".equals(requestType)
					||"AGNCRDCSHWTDOWN_WALLET_SUCCESS_TRANS_REV".equals(requestType)
					||"AGNCRDCSHWTDOTH_WALLET_SUCCESS_TRANS_REV".equals(requestType))
			{
				String txnrefno = json.getString("walletrefno");
				String userid = json.getString("userid");
				String servicecode = json.getString("servicecode");
				System.out.println("userid|"+userid+"| requestType|"+requestType+"|txnrefno|"+txnrefno+"|servicecode|"+servicecode+"|Request|"+json);
				// The service's object replaces the preset response entirely, so none of the 99
				// fields carry over.
				response = CommonWalletReversalService.walletReversalForAllTrans(userid, txnrefno, servicecode);
				System.out.println("userid|"+userid+"| requestType|"+requestType+"|txnrefno|"+txnrefno+"|Response|"+response);
				
			}else {
				response.put("respcode", "88");
				response.put("respdesc", "UNKNOWN TRANSACTIONTYPE REQUEST");
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
