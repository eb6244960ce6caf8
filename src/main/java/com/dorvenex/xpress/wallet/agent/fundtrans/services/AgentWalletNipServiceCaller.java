/*
 * Dispatches an agent wallet request to one service chosen by its reqtype and returns that
 * service's JSON answer. A matched case replaces the whole response object with the service's
 * result, while an unknown reqtype gets respcode 88.
 */
package com.dorvenex.xpress.wallet.agent.fundtrans.services;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentWalletNipServiceCaller {

	public static JSONObject route(JSONObject request) {
		JSONObject response = new JSONObject();
		try {
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");
			// A missing reqtype throws JSONException, which is printed and leaves the preset 99
			// answer as the return value.
			String requestType = request.getString("reqtype");
			System.out.println("requestType :::" + requestType);
			
			
			switch(requestType) {
	            case "NIP_ENQUIRY":
	            	response = AgentNipAccountEnquiry.nipActInquiry(request);
	                break;
	            case "LOAD_BANKS":
	            	response = AgentLoadBanksService.loadBanks(request);
	            	break;
	            case "WALAGNOTBANK":
	            	response = AgentFundtransOtherSer.fundtransferother(request);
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
