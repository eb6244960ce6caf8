/*
 * Writes the four standard result keys into a response JSON, creating the object when given null,
 * and returns that same object.
 */
package com.dorvenex.xpress.bvn.service.util;

import org.json.JSONObject;

public class CommonHelper {

	private static String RESPCODE = "respcode";
	private static String RESPDESC = "respdesc";
	private static String SERVRESPDESC = "servrespdesc";
	private static String SERVRESPCODE = "servrespcode";
	
	/**
	 * The service pair takes its description before its code, which is the reverse of the first
	 * pair. Any existing values under these keys are overwritten.
	 */
	public static JSONObject buildResponseJson(String respcode, String respdesc,String serviceDesc,
			String serviceCode, JSONObject responseJson) {
		try {

			if (responseJson == null) {
				responseJson = new JSONObject();
			} 
			responseJson.put(RESPCODE, respcode);
			responseJson.put(RESPDESC, respdesc);
			responseJson.put(SERVRESPDESC, serviceDesc);
			responseJson.put(SERVRESPCODE, serviceCode);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseJson;
	}
	
}
