package com.dorvenex.xpress.fcmb.wallet.agent.trans.services;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorvenex.xpress.wallet.agent.services.core.AgentTopupService;

/**
 * Routes a request to its FCMB handler by reqtype.
 */
public class AgentWalletFcmbServiceCaller {

	/**
	 * TO identify the servicecode and route the flow based on it mainly to build
	 * the request and process the request for corebanking.
	 * 
	 * 
	 * @param request JSONObject request
	 * @return JSONObject response
	 */
	public static JSONObject route(JSONObject request) {
		JSONObject response = new JSONObject();

		try {
			// Preset to 99, so a request without reqtype ends in the JSONException catch and
			// returns INTERNAL ERROR.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");
			String requestType = request.getString("reqtype");
			System.out.println("requestType :::" + requestType);

			switch (requestType) {
			case "ACC_ENQ_BY_ACC":
				response = AgentFcmbAccountEnquiry.actInquiry(request);
				break;
			case "FCMBACT_MINISTMT":
				response = AgentFcmbMiniStatement.miniStatement(request);
				break;
				
			case "FCMBACT_BALENQ":
				response = AgentFcmbBalanceEnquiry.balanceEnquiry(request);
				break;
				
			case "AGENTFUND":
				response = AgentTopupService.agenttopup(request);
				break;	
			
			case "FCMB_AGENT_ACCOUNT_OPEN":
				response = FcmbAccountopenServiceCall.agentAccountOpen(request);
				break;	
			
			// The preset object is reused and overwritten with 88.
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
