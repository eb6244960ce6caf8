/*
 * Implements ExternalService for agent wallets by handing each request to the agent core services;
 * only accountOpening builds its own request. That method turns a flat channel request into a
 * jheader/jbody envelope and sends it through ServiceWrapper.caller. On a success code it then
 * sends an account-opening SMS via BuildSmsRequest. Cash deposit and withdrawal each have a public
 * initiation method outside the interface next to the interface's confirm method; these four print
 * and swallow any exception and return an empty object on failure. Most other operations delegate
 * directly without a try block.
 */
package com.dorvenex.wallet.wrapper;

import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.AgentCashDepostService;
import com.dorvenex.xpress.wallet.agent.services.core.AgentCashWithdrwalService;
import com.dorvenex.xpress.wallet.agent.services.core.AgentFundtransOtherSer;
import com.dorvenex.xpress.wallet.agent.services.core.AgentFundtransService;
import com.dorvenex.xpress.wallet.agent.services.core.AgentPayBillService;
import com.dorvenex.xpress.wallet.agent.services.core.AgentTopupService;
import com.dorvenex.xpress.wallet.agent.services.core.NonFinancialServices;
import com.dorvenex.xpress.wallet.agent.services.core.support.AgentUtil;
import com.dorvenex.xpress.wallet.agent.sms.util.BuildSmsRequest;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalServiceImpl implements ExternalService, Constants {

	/**
	 * Only accountOpening logs through it; the other methods print to standard output.
	 */
	private static Logger log = Logger.getLogger(ExternalServiceImpl.class);

	@Override
	public JSONObject accountOpening(JSONObject request) {
		JSONObject jrequest = new JSONObject();
		JSONObject response = new JSONObject();
		try {
			log.info("accountOpening request|" + request);
			// Opening id made of a WAC prefix and the millisecond clock. It is sent as acopenid
			// and passed again to the SMS, so both refer to the same opening.
			String actid = "WAC" + System.currentTimeMillis();
			// channel and userid are required: getString throws JSONException when either is
			// absent. The catch below swallows it and the method returns an empty object; optional
			// fields fall back to "" instead.
			String channel = request.getString("channel");
			String custmobno = request.has("mobileno") ? request.getString("mobileno") : "";
			String userid = request.getString("userid");
			String fname = request.has("fname") ? request.getString("fname")  :"";
			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			// flowid and nanotime are read from the clocks while the request is built, so each
			// call gets fresh values.
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "WACOPEN");
			jheader.put("nanotime", System.nanoTime() + "");

			JSONObject jbody = new JSONObject();
			// The number returned by AgentUtil.getMobNo replaces the raw one and is used both in
			// jbody and as the SMS recipient.
			custmobno = AgentUtil.getMobNo(custmobno);
			
			jbody.put("servicecode", "AGNWALACOPEN");
			
			jbody.put("fname", fname);
			jbody.put("mname", request.has("mname") ? request.getString("mname") :"");
			jbody.put("lname", request.has("lname") ? request.getString("lname") :"");
			jbody.put("gender", request.has("gender") ? request.getString("gender") :"");
			jbody.put("email",request.has("email") ? request.getString("email") :"");
			jbody.put("dob", request.has("dob") ? request.getString("dob") :"");
			jbody.put("address", request.has("address") ? request.getString("address") :"");
			jbody.put("mobileno", custmobno);
			jbody.put("state", "");
			jbody.put("residential_lga", "");
			jbody.put("nationality", "");
			jbody.put("mother_maiden_name", "");
			jbody.put("opencatg", "SERVICE");
			jbody.put("catgvalue", "AIRTEL");
			jbody.put("acopenid", actid);

			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);

			System.out.println("Wallet Account Open Request|" + jrequest);
			response = new ServiceWrapper().caller(jrequest);
			// A reply without respcode is read as 01, so it does not match the success code and no
			// SMS is sent.
			String actRespCode = response.has("respcode") ? response.getString("respcode") : "01";

			if (SUS_RESP_CODE.equals(actRespCode)) {
				System.out.println("sendoing sms actid|" + actid);
				String accountno = response.has("accountno") ? response.getString("accountno"):"";
				// Sent only after success, with the reply's accountno, or an empty string when the
				// reply lacks one.
				BuildSmsRequest.accountopen(custmobno, userid, actid, channel, fname, accountno);

			}
			System.out.println("Wallet Account Open Response|" + response);

		} catch (JSONException e) {
			// Only JSONException is caught; any other exception from ServiceWrapper or the SMS
			// builder leaves this method. After a caught failure, response is still empty unless
			// the service call had already returned.
			e.printStackTrace();
		}

		return response;
	}

	@Override
	public JSONObject agentFund(JSONObject jrequest) {
		return AgentTopupService.agenttopup(jrequest);

	}

	/**
	 * Not declared in ExternalService, so callers need an ExternalServiceImpl reference to reach
	 * it; cashDeposit below calls the confirm step.
	 */
	public JSONObject cashDepositInitiation(JSONObject request) {
		JSONObject responseJSON = new JSONObject();
		try {
			System.out.println("Request in External Service Impl Request::" + request);

			// Initiation runs on a new service instance, while the confirmation in cashDeposit is
			// a static call.
			responseJSON = new AgentCashDepostService().agentCashDepositInitiation(request);
			System.out.println("Request in External Service Impl responseJSON::" + responseJSON);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJSON;
	}

	@Override
	public JSONObject cashDeposit(JSONObject request) {
		JSONObject responseJSON = new JSONObject();
		try {
			System.out.println("Request in External Service Impl Request::" + request);

			responseJSON = AgentCashDepostService.agentCashDepositConfirm(request);
			System.out.println("Request in External Service Impl Response::" + responseJSON);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJSON;
	}

	/**
	 * Withdrawal counterpart of cashDepositInitiation, also outside the interface.
	 */
	public JSONObject cashWithdrawalInitiation(JSONObject request) {
		JSONObject responseJSON = new JSONObject();
		try {
			System.out.println("Request in External Service Impl Request::" + request);

			responseJSON = new AgentCashWithdrwalService().agentCashWdlInitiation(request);
			System.out.println("Request in External Service Impl responseJSON::" + responseJSON);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJSON;
	}

	@Override
	public JSONObject cashWithdrawal(JSONObject jrequest) {
		JSONObject responseJSON = new JSONObject();
		try {
			System.out.println("Request in External Service Impl Request::" + jrequest);

			responseJSON = AgentCashWithdrwalService.agentCashWdlConfirm(jrequest);
			System.out.println("Request in External Service Impl Response::" + responseJSON);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJSON;
	}

	@Override
	public JSONObject fundtransferown(JSONObject request) {
		return AgentFundtransService.fundtransferown(request);
	}

	@Override
	public JSONObject Fundtransferother(JSONObject request) {
		return AgentFundtransOtherSer.Fundtransferother(request);
	}

	@Override
	public JSONObject paybill(JSONObject request) {
		return AgentPayBillService.paybillsForWallet(request);
	}

	@Override
	public JSONObject PinChange(JSONObject jrequest) {
		return NonFinancialServices.updateagentDesirePin(jrequest);
	}

	@Override
	public JSONObject Balance(JSONObject jrequest) {
		return NonFinancialServices.allBalanceInquiry(jrequest);
	}

	@Override
	public JSONObject MiniStatement(JSONObject jrequest) {

		return NonFinancialServices.ministatement(jrequest);
	}

	@Override
	public JSONObject TokenService(JSONObject jrequest) {
		return null;
	}

	@Override
	public JSONObject LimitFee(JSONObject jrequest) {
		return null;
	}

	@Override
	public JSONObject Commission(JSONObject jrequest) {
		return NonFinancialServices.agentcommision(jrequest);
	}

}
