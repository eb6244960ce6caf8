/*
 * Turns a "key#value|key#value|" config string into a flat JSONObject; main prints one sample
 * mapping.
 */
package com.dorvenex.xpress.wallet.settlement.services.utils;

import org.json.JSONObject;

public class CommonUtil {
	public static void main(String[] args) {
		String str="userid#userid|channel#channel|account#account|amount#amount|transdate#transdate|corerefno#externalrefno|respcode#respcode|respdesc#respdesc|";
		JSONObject rsp =buildRequestheaderJsonObj(str);
		System.out.println(rsp);
	}
	
	public static JSONObject buildRequestheaderJsonObj(String data) {
		JSONObject responseobj = new JSONObject();
		try {
			String[] arr = data.split("\\|");
			for (String element : arr) {
				// Each pair must hold exactly one '#': "corerefno#externalrefno" maps corerefno to
				// externalrefno, while "a" or "a#b#c" is reported and skipped; a repeated key
				// keeps its last value.
				String[] keyarr = element.split("\\#");
				if (keyarr.length == 2) {
					responseobj.put(keyarr[0], keyarr[1]);
				} else {
					System.out.println("Invalied Config |" + element);
				}
			}
			return responseobj;
		} catch (Exception e) {
			// A null data fails at the split before any put, so the caller gets an empty object.
			e.printStackTrace();
		}
		return responseobj;
	}

}
