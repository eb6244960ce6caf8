/*
 * Routes an agent bill-payment request by its reqtype to one of four AgentPaybillCommonService
 * methods and returns that method's JSON answer. An unrecognised reqtype gets respcode 88 instead.
 */
package com.dorvenex.xpress.wallet.agent.paybill.services;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentWalletPayBillServiceCaller {


	public static JSONObject route(JSONObject request) {
		JSONObject response = new JSONObject();
		try {
			// This 99 answer is returned only if reqtype cannot be read, since every matched case
			// replaces the object and the default overwrites both keys.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");
			String requestType = request.getString("reqtype");
			System.out.println("requestType :::" + requestType);
			
			
			// Labels match exactly and case-sensitively, so channels must send each reqtype
			// precisely as written here.
			switch(requestType) {
	            case "BILLERS":
	            	response = AgentPaybillCommonService.getBillers(request);
	                break;
	            case "BILLERS_AND_PRD":
	            	response = AgentPaybillCommonService.billersAndProducts(request);
	            	break;
	            case "BILLERS_PRD_AND_FEILDS":
	            	response = AgentPaybillCommonService.billersandproductandfields(request);
	            	break;
	            case "PRDFIELDS":
	            	response = AgentPaybillCommonService.productfields(request);
	            	break;

	            default:
	            	response.put("respcode", "88");
					response.put("respdesc", "UNKNOWN SERVICE REQUEST");

	        }

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;

	}

	
	
}
