/*
 * Runs one channel request through one router from the command line. main reads the whole of
 * standard input as UTF-8 JSON, call picks the router by the name in args[0], and the reply is
 * printed as JSON indented by two spaces. Standard output is kept for that reply alone, so
 * anything the services print goes to standard error.
 */
package com.dorvenex.xpress.example;

import com.dorvenex.xpress.bvn.service.impl.BvnService;
import com.dorvenex.xpress.common.successreversal.services.core.SuccessTransReversalServiceCaller;
import com.dorvenex.xpress.fcmb.wallet.agent.trans.services.AgentWalletFcmbServiceCaller;
import com.dorvenex.xpress.paybill.wallet.service.call.PaybillAirtimeServiceCall;
import com.dorvenex.xpress.wallet.agent.emailsms.services.AgentWalletSMSEmailServiceCaller;
import com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentWalletNipServiceCaller;
import com.dorvenex.xpress.wallet.agent.paybill.services.AgentWalletPayBillServiceCaller;
import com.dorvenex.xpress.wallet.agent.services.core.AgentWalletServiceCaller;
import com.dorvenex.xpress.wallet.settlement.services.core.WalletSettlementServiceCaller;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Plays the channel gateway: args[0] names the router, one JSON request comes on standard input,
 * and the router's reply is printed on standard output (the services' own printing goes to
 * standard error).
 */
public class ServiceCallerExample {

	/**
	 * Every router but "bvn" is reached through its route method, which takes the request as it
	 * came; "bvn" goes to BvnService.bvnVal instead.
	 */
	public static JSONObject call(String router, JSONObject request) {
		// A null router name makes this String switch throw NullPointerException before any case
		// is tried.
		switch (router) {
		case "agent":
			return AgentWalletServiceCaller.route(request);
		case "nip":
			return AgentWalletNipServiceCaller.route(request);
		case "smsemail":
			return AgentWalletSMSEmailServiceCaller.route(request);
		case "paybill":
			return AgentWalletPayBillServiceCaller.route(request);
		case "fcmb":
			return AgentWalletFcmbServiceCaller.route(request);
		case "reversal":
			return SuccessTransReversalServiceCaller.route(request);
		case "bvn":
			return BvnService.bvnVal(request);
		case "paybillairtime":
			return PaybillAirtimeServiceCall.route(request);
		case "settlement":
			return WalletSettlementServiceCaller.route(request);
		default:
			// The message lists every accepted name, so a caller with a typo sees the choices.
			throw new IllegalArgumentException("unknown router " + router
					+ " (agent, nip, smsemail, paybill, fcmb, reversal, bvn, paybillairtime, settlement)");
		}
	}

	/**
	 * With no argument, args[0] throws ArrayIndexOutOfBoundsException, but only after standard
	 * input has been read.
	 */
	public static void main(String[] args) throws Exception {
		// Keeps the real standard output first, because the next line replaces System.out for the
		// rest of the run.
		PrintStream out = System.out;
		System.setOut(System.err);
		// Input that is not one JSON object fails here with a JSONException, before any router
		// runs.
		JSONObject request = new JSONObject(new String(System.in.readAllBytes(), StandardCharsets.UTF_8));
		out.println(call(args[0], request).toString(2));
	}
}
