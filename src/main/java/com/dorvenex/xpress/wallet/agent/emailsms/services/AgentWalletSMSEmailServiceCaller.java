/*
 * Dispatches an email or SMS request by its reqtype to AgentEmailService or AgentSmsService and
 * returns that service's reply.
 */
package com.dorvenex.xpress.wallet.agent.emailsms.services;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentWalletSMSEmailServiceCaller {

	public static JSONObject route(JSONObject request) {
		JSONObject response = new JSONObject();
		try {
			// Preset failure reply; a matched case replaces the whole object with the handler's
			// result.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");

			// A missing "reqtype" throws after the preset, so the caller gets the 99 reply.
			String requestType = request.getString("reqtype");
			System.out.println("requestType :::" + requestType);
			switch (requestType) {
			case "CREATE_TEMPLATE":

				response = AgentEmailService.createTemplate(request);
				break;
			case "SEND_EMAIL":
				response = AgentEmailService.sendEmail(request);
				break;

			case "SEND_SMS":
				response = AgentSmsService.sendSms(request);
				break;

			case "SMS_STATUS":
				response = AgentSmsService.smsStatus(request);
				break;

			default:
				// Unmatched types keep the preset object and overwrite both fields, e.g. reqtype
				// SEND_FAX returns respcode 88.
				response.put("respcode", "88");
				response.put("respdesc", "UNKNOWN SERVICE REQUEST");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}
}
