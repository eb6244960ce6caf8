/*
 * Funds an agent's wallet account in two legs. First a core-banking call is made through
 * WrapperImpl.agentFund, then a wallet credit through ServiceWrapper. agenttopup makes two
 * references, writes an initiation record, demands a POS reference and checks the PIN. It then
 * runs a limit check via AgentWalletServiceCaller.route and performs the core leg. After that it
 * calls agentFundWalletTrans for the credit, sending an AGENTFUNDREV to core banking if the credit
 * fails. agentFundWalletTrans reads walrefno, transpayref, cracc and agentaccount that agenttopup
 * writes into the shared request object, so it must run after those puts.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.bank.WrapperImpl;
import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentFundTransIniDao;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;

import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentTopupService implements Constants {
	/*
	 * Agent top-up: debits the agent/SCB account at core banking, then credits
	 * the agent wallet account through the wallet service.
	 */
	private static Logger logger = Logger.getLogger(AgentTopupService.class);

	/**
	 * Results: 03 when a POS request lacks internalid, INVPIN_CODE on a wrong PIN, and the limit
	 * reply itself when the limit check fails. A failed core leg gives 02, and a failed wallet
	 * credit gives 01 after the reversal attempt.
	 */
	public static JSONObject agenttopup(JSONObject request) {
		JSONObject responseJSON = new JSONObject();
		JSONObject agenttopupresp = new JSONObject();
		JSONObject agenttopupRevResp = new JSONObject();
		try {
			// Preset so that an exception anywhere below still returns this general error pair.
			responseJSON.put("respcode", GEN_RESP_CODE);
			responseJSON.put("respdesc", ERR_GEN_MSG);

			// transpayref is the reference shared by the core leg (payref) and the wallet credit
			// (exttxnrefno). payref becomes the wallet txnrefno unless a POS internalid replaces
			// it.
			String transpayref = "AW" + String.valueOf(Math.abs(new Random().nextLong()));
			String payref = walagnfund.concat(System.nanoTime() + "");
			// These puts change the caller's request object, which is how agentFundWalletTrans
			// later receives the references.
			request.put("walrefno", payref);
			request.put("transpayref", transpayref);
			String userid = request.getString("userid");
			String pin = request.getString("pin");
			String amount = request.getString("amount");
			String channel = request.getString("channel");

			// The initiation record is written before any validation, so attempts rejected for a
			// missing POS reference or wrong PIN are still recorded.
			AgentFundTransIniDao.fundtransIniData(userid, userid, amount, request, "AGENTFUND", channel, transpayref);

			// if channel is POS
			if ("POS".equals(channel)) {
				System.out.println("userid|" + userid + "|Channel|" + channel);
				// POS requests must carry internalid, which agentFundWalletTrans later uses as the
				// wallet txnrefno.
				if (!request.has("internalid")) {
					System.out.println("userid|" + userid + "|Channel|" + channel + "| internal id is not exists");
					responseJSON = new JSONObject();
					responseJSON.put("respcode", "03");
					responseJSON.put("respdesc", "No Refrence Number Passed");
					return responseJSON;
				}

			}

			System.out.println("userid [" + userid + "]  pin [****]");
			String dbpin = AgentDao.getCustomerPin(userid);
			System.out.println("userid [" + userid + "]  dbpin [****]");

			// String.equals returns false for a null stored PIN, so an unknown user gets the
			// invalid-PIN reply.
			if (pin.equals(dbpin)) {
				// limit check

				JSONObject limitObj = new JSONObject();
				limitObj.put("reqtype", "AGENTLMTCHECK");
				limitObj.put("channel", channel);
				limitObj.put("userid", userid);
				limitObj.put("amount", amount);
				limitObj.put("servicecode", "AGENTFUND");
				System.out.println("userid|" + userid + "|Limit Request|" + limitObj);

				// Calling limit check service.
				JSONObject limitRespObj = AgentWalletServiceCaller.route(limitObj);
				// getString throws if the limit reply has no respcode, as when limitCheck returned
				// an empty object; the catch then returns the general error pair.
				String limitRespCode = limitRespObj.getString("respcode");
				System.out.println(
						"userid|" + userid + "|limitRespCode|" + limitRespCode + "|Limit Response Object |"
								+ limitRespObj);
				if (!SUS_RESP_CODE.equals(limitRespCode)) {
					return limitRespObj;
				}
				// limit check succes then do tranasction

				String dracc = "";
				// cracc is the wallet account to be credited, and agentcoreAct is the core account
				// sent to core banking; both go into request for agentFundWalletTrans.
				String cracc = AgentDao.getagentaccount(userid);
				request.put("cracc", cracc);
				String agentcoreAct = AgentDao.getagentcoreaccount(userid);// for core ref
				request.put("agentaccount", agentcoreAct);

				// request1 is kept so the identical fields can be resent as a reversal by changing
				// only reqtype.
				JSONObject request1 = new JSONObject();
				request1.put("agentaccount", agentcoreAct);
				request1.put("amount", amount);
				request1.put("agentbranchCode", "232");
				request1.put("channel", channel);
				request1.put("username", userid);
				request1.put("reqtype", "AGENTFUND");
				request1.put("crnarration", "CDP:USA/Float " + dracc + " to " + cracc);
				request1.put("payref", transpayref);

				System.out.println("userid [" + userid + "] request [" + request1 + "]");
				WrapperImpl wi = new WrapperImpl();
				agenttopupresp = wi.agentFund(request1);
				System.out.println("userid [" + userid + "] topup response [" + agenttopupresp + "]");
				if (SUS_RESP_CODE.equals(agenttopupresp.getString("respcode"))) {

					// The debit settlement entry ('D', flag false) is recorded once the core leg
					// succeeds, before the wallet credit is tried.
					SettlementUnSettlementDAO.persistSettlemtEnteries(userid, payref, transpayref, "AGENTFUND", amount,
							channel, "-", false, 'D', amount, "0");

					agenttopupresp = agentFundWalletTrans(request);
					// The null check and optString keep a missing or empty wallet reply from
					// throwing, so it takes the failure branch.
					if (agenttopupresp != null && SUS_RESP_CODE.equals(agenttopupresp.optString("respcode"))) {
						responseJSON.put("respcode", SUS_RESP_CODE);
						responseJSON.put("respdesc", "Agent Fund Success");
					} else {
						responseJSON.put("respcode", "01");
						responseJSON.put("respdesc", "Agent Fund Failed");

						// The reversal reuses request1 with reqtype AGENTFUNDREV. Only a
						// successful reversal writes the matching 'C' settlement entry; a failed
						// one is only logged, and the reply stays 01.
						request1.put("reqtype", "AGENTFUNDREV");
						agenttopupRevResp = new WrapperImpl().agentFund(request1);

						if (SUS_RESP_CODE.equals(agenttopupRevResp.optString("respcode"))) {

							SettlementUnSettlementDAO.persistSettlemtEnteries(userid, payref, transpayref, "AGENTFUND",
									amount, channel, "-", true, 'C', amount, "0");
						}
						logger.info("USERID|" + userid + "|Agenttopup respnse|" + agenttopupRevResp);
					}

				} else {
					// When the core leg fails, no wallet credit or reversal is attempted.
					responseJSON.put("respcode", "02");
					responseJSON.put("respdesc", "Agent Fund Failed");
				}
			} else {
				responseJSON.put("respcode", INVPIN_CODE);
				responseJSON.put("respdesc", "Invalid pin");
			}

		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentTopupService.agenttopup");
		}
		return responseJSON;
	}

	/*
	 * Calls the wallet service to credit the agent wallet account.
	 */

	public static JSONObject agentFundWalletTrans(JSONObject request) {
		// dracc stays empty, so the narrations read "CDP:USA/Float  to" followed by cracc and "
		// num".
		String userid, payref,amount, channel, cracc,agentaccount, dracc = "", transpayref;
		JSONObject jrequest = new JSONObject();
		JSONObject agentFundresp = new JSONObject();
		try {
			// Returned only if an exception occurs before the wallet call replaces this object.
			agentFundresp.put("respcode", GEN_RESP_CODE);
			agentFundresp.put("respdesc", ERR_GEN_MSG);

			// These keys are the ones agenttopup put into request; any missing key throws
			// JSONException and the preset error pair is returned.
			payref = request.getString("walrefno");
			userid = request.getString("userid");
			transpayref = request.getString("transpayref");
			cracc = request.getString("cracc");
			amount = request.getString("amount");
			channel = request.getString("channel");
			agentaccount = request.getString("agentaccount");

			// if channel is POS
			if ("POS".equals(channel)) {
				System.out.println("userid|" + userid + "|Channel|" + channel);
				if (request.has("internalid")) {
					// For POS the terminal's internalid replaces walrefno as the wallet txnrefno,
					// and the settlement entry below carries that value too.
					payref = request.getString("internalid");
				}
				System.out.println("userid|" + userid + "|Channel|" + channel + "|txnrefno|" + payref);

			}

			// jheader
			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime() + "");
			// jbody
			JSONObject jbody = new JSONObject();
			jbody.put("txnrefno", payref);
			jbody.put("craccount", cracc);
			// "W" marks the credited account as a wallet account.
			jbody.put("cracctype", "W");// wallet account
			jbody.put("txnamount", amount);
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "A");
			jbody.put("servicecode", "AGENTFUND");
			jbody.put("exttxnrefno", transpayref);
			jbody.put("crnarration", "CDP:USA/Float " + dracc + " to " + cracc + " num");
			jbody.put("drnarration", "CDP:USA/Float " + dracc + " to " + cracc + " num");
			jbody.put("feenarration", "CDP:USA/Float " + dracc + " to " + cracc + " num");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime() + "");
			JSONObject extinfo = new JSONObject();
			// The core account number travels inside extrainfo alongside the wallet fields.
			extinfo.put("coreacctno", agentaccount);
			jbody.put("extrainfo", extinfo);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
			System.out.println("userid [" + userid + "] jrequest [" + jrequest + "]");

			ServiceWrapper ser = new ServiceWrapper();

			// The wallet reply replaces the preset pair entirely, and a null reply is returned as
			// null, which agenttopup checks for.
			agentFundresp = ser.caller(jrequest);
			System.out.println("userid [" + userid + "] response " + agentFundresp);

			// If the reply lacks respcode, getString throws; the catch then returns the reply as
			// received.
			if (agentFundresp != null && SUS_RESP_CODE.equals(agentFundresp.getString("respcode"))) {

				System.out.println("settlement -----");
				// The credit settlement entry ('C', flag true) is written only when the wallet
				// credit answers SUS_RESP_CODE.
				SettlementUnSettlementDAO.persistSettlemtEnteries(userid, payref, transpayref, "AGENTFUND", amount,
						channel, "-", true, 'C', amount, "0");

			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentTopupService.agentFundWalletTrans");
		}
		return agentFundresp;
	}

}
