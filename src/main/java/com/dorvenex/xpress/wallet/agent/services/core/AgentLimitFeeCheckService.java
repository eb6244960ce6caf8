/*
 * Builds and sends a wallet-service limit check or fee check for an agent transaction, and returns
 * the wallet service's reply. Both methods copy userid, channel, amount and servicecode from the
 * caller's JSON into a jheader/jbody envelope with requesttype LIMFEE. They send it through
 * ServiceWrapper.caller. They differ only in txntype, and fee checks also carry an operator field.
 * A JSONException is recorded through ExceptionDao, and an empty JSONObject is returned in its
 * place.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentLimitFeeCheckService {
	
	public static JSONObject limitCheck(JSONObject request) {
		
		JSONObject jrequest = new JSONObject();
		// Starts empty and is replaced only when the wallet call is reached, so any JSONException
		// while reading or building leaves the caller with an object that has no respcode.
		JSONObject limitResp = new JSONObject();

		try {

			// getString throws JSONException when a key is absent, which skips the wallet call
			// entirely.
			String userid = request.getString("userid");
			String channel = request.getString("channel");
			String amount = request.getString("amount");
			String servicecode = request.getString("servicecode");

			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			// flowid comes from the millisecond clock and nanotime from the nanosecond clock, both
			// sent as strings.
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "LIMFEE");
			jheader.put("nanotime", System.nanoTime() + "");

			JSONObject jbody = new JSONObject();
			jbody.put("txnamount", amount);
			jbody.put("curreny", "NAIRA");
			jbody.put("servicecode", servicecode);
			// txntype is what chooses the check on the wallet side; feeCheck builds the same
			// envelope with FEECHECK.
			jbody.put("txntype", "LIMITCHECK");
			jbody.put("custtype", "AGENT");

			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);

			System.out.println("Userid|" + userid + "|" + "Request|" + request);
			System.out.println("Userid|" + userid + "|" + "Wallet Request |" + jrequest);

			ServiceWrapper ser = new ServiceWrapper();
			// The wallet reply replaces limitResp wholesale and is returned unchanged.
			limitResp = ser.caller(jrequest);

			System.out.println("Userid|" + userid + "|" + "Response|" + limitResp);

		} catch (JSONException e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentLimitFeeCheckService.limitCheck");
		}

		return limitResp;
	}
	
	
	public static JSONObject feeCheck(JSONObject request) {

		JSONObject jrequest = new JSONObject();
		JSONObject limitResp = new JSONObject();

		try {

			String userid = request.getString("userid");
			String channel = request.getString("channel");
			String amount = request.getString("amount");
			String servicecode = request.getString("servicecode");

			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "LIMFEE");

			jheader.put("nanotime", System.nanoTime() + "");

			JSONObject jbody = new JSONObject();
			jbody.put("txnamount", amount);
			jbody.put("curreny", "NAIRA");
			jbody.put("servicecode", servicecode);
			jbody.put("txntype", "FEECHECK");
			jbody.put("custtype", "AGENT");
			// Only fee checks send an operator field.
			jbody.put("operator", "OPID1");

			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);

			System.out.println("Userid|" + userid + "|" + "Request|" + request);

			ServiceWrapper ser = new ServiceWrapper();
			limitResp = ser.caller(jrequest);

			System.out.println("Userid|" + userid + "|" + "Response|" + limitResp);

		} catch (JSONException e) {

			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentLimitFeeCheckService.feeCheck");

		}

		return limitResp;
	}

}
