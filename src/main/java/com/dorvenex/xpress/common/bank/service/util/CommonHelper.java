/*
 * Writes a response code, a description, a service description and a service code into a JSON
 * object, creating one when none is given, and returns it.
 */
package com.dorvenex.xpress.common.bank.service.util;

import org.json.JSONObject;

public class CommonHelper
{	
	private static String RESPCODE = "respcode";
	private static String RESPDESC = "respdesc";
	private static String SERVRESPDESC = "servrespdesc";
	private static String SERVRESPCODE = "servrespcode";

	public static JSONObject buildResponseJson(String respcode, String respdesc, String serviceDesc, String serviceCode, JSONObject responseJson)
	{
		try
		{
			// A null input gets a fresh object; otherwise the caller's object is changed in place
			// and also returned.
			if( responseJson == null  )
				responseJson = new JSONObject();
			
			responseJson.put(RESPCODE, respcode);
			responseJson.put(RESPDESC, respdesc);
			responseJson.put(SERVRESPDESC, serviceDesc);
			responseJson.put(SERVRESPCODE, serviceCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return responseJson;
	}
	
}
