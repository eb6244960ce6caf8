/*
 * Routes ExternalService calls to bank-side services: agentFund goes to
 * FcmbFundTransferServiceCall, both transfer operations go through
 * AgentNipFundTransferService.fundTransfer, and paybill is reshaped into a bill-payment request
 * for PaybillAirtimeServiceImpl. The class holds no state, so its methods can be called in any
 * order. agentFund and fundtransferown catch every exception, print it and return the empty object
 * they started with. Fundtransferother and paybill let exceptions reach the caller.
 */
package com.dorvenex.wallet.bank;

import com.dorvenex.wallet.wrapper.ExternalService;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.services.FcmbFundTransferServiceCall;
import com.dorvenex.xpress.paybill.wallet.service.impl.PaybillAirtimeServiceImpl;
import com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipFundTransferService;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;

import org.json.JSONObject;

public class WrapperImpl implements ExternalService, Constants  {

	@Override
	public JSONObject accountOpening(JSONObject jrequest) {
		return null;
	}

	@Override
	public JSONObject agentFund(JSONObject jrequest) {
		
		// Starts empty so that a failure in the call below yields {} rather than null.
		JSONObject agentFundResp = new JSONObject();
		try {
				System.out.println("Service Request:"+jrequest);
				agentFundResp = FcmbFundTransferServiceCall.agentFund(jrequest);
				System.out.println("Response From Service "+agentFundResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return agentFundResp;
	}

	@Override
	public JSONObject cashDeposit(JSONObject jrequest) {
		return null;
	}

	@Override
	public JSONObject cashWithdrawal(JSONObject jrequest) {
		return null;
	}

	@Override
	public JSONObject fundtransferown(JSONObject jrequest) {
		JSONObject interServResp = new JSONObject();
		try {
				System.out.println("fundtransferown -----> Request |"+jrequest);
				// An own-bank account is credited through NIP at the sponsor bank's own code, the
				// debit bank code of AgentNipFundTransferService.
				jrequest.put("destBankCode", "044");
				// jrequest is changed in place, so the caller's object keeps the overwritten
				// destBankCode after this returns.
				interServResp = AgentNipFundTransferService.fundTransfer(jrequest);
				System.out.println("fundtransferown -----> Response |"+interServResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return interServResp;
	}

	@Override
	public JSONObject Fundtransferother(JSONObject jrequest) {
		// Same NIP call as fundtransferown, but destBankCode stays as the caller sent it and there
		// is no try block.
		return AgentNipFundTransferService.fundTransfer(jrequest);
	}

	@Override
	public JSONObject paybill(JSONObject jrequest) {
		// The payment reads the bill-payment envelope: jbody.extradata and the external reference.
		JSONObject extradata = new JSONObject().put("billercode", jrequest.optString("billercode"))
				.put("amount", jrequest.optString("amount")).put("custid", jrequest.optString("custid"))
				.put("productcode", jrequest.optString("paymentcode"));
		// optString turns any missing input into an empty string, so a request without custid
		// still sends custid "". The incoming paymentcode travels as productcode.
		return PaybillAirtimeServiceImpl.paybill(new JSONObject().put("jbody", new JSONObject().put("extradata", extradata))
				.put("reqpaymentrefno", jrequest.optString("reqpaymentrefno")));
	}

	@Override
	public JSONObject PinChange(JSONObject jrequest) {
		return null;
	}

	@Override
	public JSONObject Balance(JSONObject jrequest) {
		return null;
	}

	@Override
	public JSONObject MiniStatement(JSONObject jrequest) {
		return null;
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
		return null;
	}

}
