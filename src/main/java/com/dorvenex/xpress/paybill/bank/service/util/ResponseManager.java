/*
 * Sets only respcode and respdesc on the given JSON reply, or on a new one if null is passed, and
 * returns it; any error is printed and swallowed.
 */
package com.dorvenex.xpress.paybill.bank.service.util;

import org.json.JSONObject;

public class ResponseManager {

	public static JSONObject buildResponseJson(String respcode, String respdesc, JSONObject responseJson) {
		try {
			if (responseJson == null)
				responseJson = new JSONObject();

			responseJson.put("respcode", respcode);
			responseJson.put("respdesc", respdesc);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseJson;

	}
}
