/*
 * Fills a message from the request's template and inputdata, wraps it in the same bankrequest
 * shape the SEND_SMS route takes, and sends it through AgentSmsService.sendSms.
 */
package com.dorvenex.xpress.wallet.agent.sms.util;

import com.dorvenex.xpress.wallet.agent.emailsms.services.AgentSmsService;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills an SMS template from its inputdata and sends it through the SEND_SMS path.
 */
public class SmsUtil {

	private static Logger logger = Logger.getLogger(SmsUtil.class);

	public static JSONObject processSMSReq(JSONObject smsRequest) {
		// getString throws JSONException when template is missing, so that key and mobileNo are
		// required; the other keys default to "".
		String message = smsRequest.getString("template");
		// The pipe is escaped because split takes a regex. Empty inputdata yields one empty pair,
		// which the dash check then skips.
		for (String pair : smsRequest.optString("inputdata").split("\\|")) {
			// Splits on the first dash only, so a value may contain dashes and a key may not.
			// "AMT-1-000" sets AMT to "1-000".
			int dash = pair.indexOf('-');
			// Pairs with no dash, or with a dash first and so no key, are skipped.
			if (dash > 0) {
				message = message.replace("#" + pair.substring(0, dash) + "#", pair.substring(dash + 1));
			}
		}
		JSONObject bankrequest = new JSONObject();
		// Sends to a single recipient, given as a one-element array.
		bankrequest.put("recipients", new JSONArray().put(smsRequest.getString("mobileNo")));
		bankrequest.put("sender", smsRequest.optString("source"));
		bankrequest.put("message", message);
		JSONObject response = AgentSmsService.sendSms(new JSONObject().put("bankrequest", bankrequest));
		logger.info("username [" + smsRequest.optString("username") + "] " + smsRequest.optString("transreqtype") + " SMS response [" + response + "]");
		return response;
	}
}
