/*
 * Writes a response code, response description, service description and service code into a JSON
 * object under fixed lowercase keys, and returns that object.
 */
package com.dorvenex.xpress.paybill.bank.service.util;

import org.json.JSONObject;

public class CommonHelper {

	private static String RESPCODE = "respcode";
	private static String RESPDESC = "respdesc";
	private static String SERVRESPDESC = "servrespdesc";
	private static String SERVRESPCODE = "servrespcode";

	/**
	 * Passing an existing object lets a caller add these four fields to a reply it has already
	 * filled. Passing null starts a new object.
	 */
	public static JSONObject buildResponseJson(String respcode, String respdesc, String serviceDesc,
			String serviceCode, JSONObject responseJson) {

		try {
			if (responseJson == null)
				responseJson = new JSONObject();

			responseJson.put(RESPCODE, respcode);
			responseJson.put(RESPDESC, respdesc);
			responseJson.put(SERVRESPDESC, serviceDesc);
			responseJson.put(SERVRESPCODE, serviceCode);

		} catch (Exception e) {

			// Errors are only printed, so the caller still gets the object back, possibly with
			// only some fields set.
			e.printStackTrace();
		}
		
		return responseJson;

	}

}
