/*
 * Dispatches an agent request to the handler for its reqtype and returns that handler's reply
 * unchanged. Each matched case returns at once. An unmatched reqtype falls out of the switch and
 * gets 88 UNKNOWN SERVICE REQUEST. Handlers include ExternalServiceImpl methods,
 * NonFinancialServices, AgentCashDepositNewService, AgentCardCashTransService and
 * AgentLimitFeeCheckService.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.wrapper.ExternalServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentWalletServiceCaller {

	
	public static JSONObject route(JSONObject request) {

		JSONObject response = new JSONObject();

		try {
			// Preset so that an exception before any case is reached returns this pair.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");

			// A missing reqtype throws JSONException, and the 99 reply is returned.
			String requestType = request.getString("reqtype");

			// Matching is an exact, case-sensitive comparison of reqtype with each case label.
			switch (requestType) {
			case "AGENTBALENQ":

				response = new ExternalServiceImpl().Balance(request);
				return response;
			case "AGENTSTMT":

				response = new ExternalServiceImpl().MiniStatement(request);
				return response;
			case "AGENTFULLSTMT":

				response = NonFinancialServices.fullstatement(request);
				return response;
			case "AGENTFUND":

				response = new ExternalServiceImpl().agentFund(request);
				return response;
			case "AGENTCASHWITH_INI":

				response = new ExternalServiceImpl().cashWithdrawalInitiation(request);
				return response;
			case "AGENTCASHWITH":

				response = new ExternalServiceImpl().cashWithdrawal(request);
				return response;
			case "AGENTCASHDEP_INI":

				response = new ExternalServiceImpl().cashDepositInitiation(request);
				return response;
			case "DESIREPIN":

				response = new ExternalServiceImpl().PinChange(request);
				return response;
			case "AGENTCASHDEP":

				response = new AgentCashDepositNewService().agentCashDeposit(request);
				return response;
			case "AGNWALACOPEN":

				response = new ExternalServiceImpl().accountOpening(request);
				return response;
			// AgentTopupService sends AGENTLMTCHECK here before funding and proceeds only on a
			// success respcode.
			case "AGENTLMTCHECK":

				response = AgentLimitFeeCheckService.limitCheck(request);
				return response;
			case "AGENTFEECHECK":

				response = AgentLimitFeeCheckService.feeCheck(request);
				return response;
			case "CARDTRANS":

				response = AgentCardCashTransService.agentCashWithAndTrans(request);
				return response;
			
			case "WALAGNOTBANK": //other bank transfer
				
				response = new ExternalServiceImpl().Fundtransferother(request);
				return response;
				
			case "WALAGNTOOWNBANK": //own bank

				response = new ExternalServiceImpl().fundtransferown(request);
				return response;
			case "WALPAYBILLAGN":

				response = new ExternalServiceImpl().paybill(request);
				return response;
			case "AGENTCOMM":

				response = new ExternalServiceImpl().Commission(request);	
				return response;
			}

			// Reached only for an unmatched reqtype; these puts overwrite the preset 99 pair on
			// the same object.
			response.put("respcode", "88");
			response.put("respdesc", "UNKNOWN SERVICE REQUEST");

		} catch (JSONException e) {
			// The exception is only printed here, and the preset reply is returned.
			e.printStackTrace();
		}

		return response;
	}
}
