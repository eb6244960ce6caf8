/*
 * Turns an agent fund settlement request into a refund call. It copies the caller's user, channel,
 * amount and both references into a new JSON request, and looks up the core account for the
 * external reference through AgentFundUnsettledDao. It returns whatever
 * SettelmentProcessor.doAgentRefund answers, which replaces the generic error code and text set
 * first.
 */
package com.dorvenex.xpress.wallet.settlement.services.core.finimpl;

import com.dorvenex.wallet.txn.SettelmentProcessor;
import com.dorvenex.xpress.wallet.settlement.services.constants.Constants;
import com.dorvenex.xpress.wallet.settlement.services.dao.AgentFundUnsettledDao;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentFundSettlementService implements Constants{
	private static Logger logger = Logger.getLogger(AgentFundSettlementService.class);

	public static JSONObject agentFundWalletSettlement(JSONObject request) {
		JSONObject jresponse = new JSONObject();
		JSONObject jrequest = null;
		String userid=null;
		String channel=null;
		String txnamt=null;
		String extpaymetrefno=null;
		String coreaccount=null;
		String walletRefNo=null;
		try {
			jresponse.put("respcode", GEN_RESP_CODE);
			jresponse.put("respdesc", GEN_ERR);
			// Each getString throws JSONException when its key is absent. That skips the refund
			// and returns the generic error defaults.
			userid=request.getString("userid");
			channel=request.getString("channel");
			txnamt=request.getString("txnamt");
			extpaymetrefno=request.getString("extpaymetrefno");
			// The account lookup runs before walletpaymetrefno is read, so a request missing that
			// key still reaches the database.
			coreaccount = AgentFundUnsettledDao.getAccount(extpaymetrefno);
			walletRefNo=request.getString("walletpaymetrefno");
			jrequest = new JSONObject();
			jrequest.put("userid", userid);
			jrequest.put("channel", channel);
			jrequest.put("txnamount", txnamt);
			jrequest.put("exttxnrefno", extpaymetrefno);
			jrequest.put("coreacctno", coreaccount);
			jrequest.put("txnrefno",walletRefNo);
			System.out.println("jrequest->"+jrequest);
			
			jresponse=SettelmentProcessor.doAgentRefund(jrequest);
			System.out.println("jresponse->"+jresponse);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return jresponse;
	}

}
