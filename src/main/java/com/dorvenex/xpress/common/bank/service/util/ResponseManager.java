/*
 * Sets respcode and respdesc on the given JSON object, or on a new one when it is null, and
 * returns it.
 */
package com.dorvenex.xpress.common.bank.service.util;

import org.json.JSONObject;

public class ResponseManager
{	
	

	public static JSONObject buildResponseJson(String respcode, String respdesc, JSONObject responseJson)
	{
		try
		{
			if( responseJson == null  )
				responseJson = new JSONObject();
			
			responseJson.put("respcode", respcode);
			responseJson.put("respdesc", respdesc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return responseJson;
	}
	
}
