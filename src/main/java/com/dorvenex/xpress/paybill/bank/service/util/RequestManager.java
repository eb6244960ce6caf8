/*
 * Reads values out of the channel envelope. The header and body readers return null instead of
 * throwing when a level is missing, so callers must check for null.
 */
package com.dorvenex.xpress.paybill.bank.service.util;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Reads the channel envelope {jheader:{reqtype, userid, channel, ...}, jbody:{section:{...}}};
 * a missing value reads as null.
 */
public class RequestManager {

	private static Logger logger = Logger.getLogger(RequestManager.class);

	public static void logRequest(JSONObject request) {
		// Logs only jheader when it is present, so body fields stay out of the log. A request with
		// no jheader is logged whole.
		logger.info("Request [" + (request.has("jheader") ? request.get("jheader") : request) + "]");
	}

	public static String getReqHeaderValue(JSONObject request, String key) {
		JSONObject jheader = request.optJSONObject("jheader");
		// optString turns a non-string value into text, so a numeric field comes back as, for
		// example, "5".
		return jheader == null ? null : jheader.optString(key, null);
	}

	public static String getReqBodyValue(JSONObject request, String section, String key) {
		JSONObject body = getReqBody(request, section);
		return body == null ? null : body.optString(key, null);
	}

	public static JSONObject getReqBody(JSONObject request, String section) {
		JSONObject jbody = request.optJSONObject("jbody");
		// Returns null both when jbody is missing and when the section is missing or is not an
		// object.
		return jbody == null ? null : jbody.optJSONObject(section);
	}
}
