/*
 * Handles an agent float top-up in two legs. First, agenttopup checks the request and the PIN and
 * asks FcmbFundTransferServiceCall.agentFund to move money out of the agent's core account. Only
 * on a success code does agentFundWalletTrans credit the agent wallet through ServiceWrapper. The
 * two methods share the request object: agenttopup adds walrefno, transpayref, cracc and
 * agentaccount, and agentFundWalletTrans reads them back. If the wallet leg fails, the core
 * request is resent as AGENTFUNDREV.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.services;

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
	private static Logger logger = Logger.getLogger(AgentTopupService.class);


	/**
	 * Posts agent funding to corebanking and, on success, credits the agent wallet.
	 */
	public static JSONObject agenttopup(JSONObject request) {
		JSONObject responseJSON = new JSONObject();
		JSONObject agenttopupresp = new JSONObject();

		try {
			
			// These generic codes are set first so that any exception caught below returns them,
			// for example when the userid, pin, amount or channel field is missing.
			responseJSON.put("respcode", GEN_RESP_CODE);
			responseJSON.put("respdesc", ERR_GEN_MSG);
			
			// generating the transaction payreferance..
			final String transpayref = "AW" + String.valueOf(Math.abs(new Random().nextLong()));
			// The wallet reference is the walagnfund prefix followed by nanoTime digits, and it
			// becomes the wallet txnrefno unless a POS request carries an internalid. The core
			// reference above is "AW" plus the absolute value of a random long, so 123 gives
			// AW123.
			String payref = walagnfund.concat(System.nanoTime() + "");
			request.put("walrefno", payref);
			
		

			request.put("transpayref", transpayref);
			String userid = request.getString("userid");
			String pin = request.getString("pin");
			String amount = request.getString("amount");
			String channel = request.getString("channel");
			
			

			// This call runs before the POS and PIN checks, so it happens even for requests those
			// checks reject.
			AgentFundTransIniDao.fundtransIniData(userid, userid, amount, request, "AGENTFUND", channel,
					transpayref);
			if ("POS".equals(channel)) {
				System.out.println("userid|" + userid + "|Channel|" + channel);
				// POS requests must carry internalid because agentFundWalletTrans uses it as the
				// wallet txnrefno. Without it the reply is a fresh object holding only code 03.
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
			 // A null stored PIN never matches, so an unknown user also gets the invalid-PIN
			 // reply.
			 if (!pin.equals(dbpin)) {
				responseJSON.put("respcode", INVPIN_CODE);
				responseJSON.put("respdesc", "Invalid pin");
				return responseJSON;
			 }

				String dracc = "";
	
				String cracc = AgentDao.getagentaccount(userid);
				request.put("cracc", cracc);
				
				String agentcoreAct = AgentDao.getagentcoreaccount(userid);
				request.put("agentaccount", agentcoreAct);
				// request1 is the core-banking leg: buildRequest reads amount, agentaccount,
				// crnarration, payref and reqtype from it, and the same object is reused for the
				// reversal.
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
				
				
				agenttopupresp = FcmbFundTransferServiceCall.agentFund(request1);

				System.out.println("userid [" + userid + "] topup response [" + agenttopupresp + "]");

				// If the core response is empty or has no respcode, getString throws, and the
				// catch returns the generic codes instead of 02.
				if (SUS_RESP_CODE.equals(agenttopupresp.getString("respcode"))) {
					agenttopupresp=agentFundWalletTrans(request);
					
					if(agenttopupresp!=null &&  SUS_RESP_CODE.equals(agenttopupresp.getString("respcode"))) {
					responseJSON.put("respcode", SUS_RESP_CODE);
					responseJSON.put("respdesc", "Agent Fund Success");
				}
					else {
						responseJSON.put("respcode", "01");
						responseJSON.put("respdesc", "Agent Fund Failed");
						// the core debit is moved back
						request1.put("reqtype", "AGENTFUNDREV");
						// The reversal's response is not read, so the caller gets 01 whatever that
						// call returns.
						FcmbFundTransferServiceCall.agentFund(request1);
					}
				}
			
				else {
						responseJSON.put("respcode", "02");
						responseJSON.put("respdesc", "Agent Fund Failed");
					}

			} catch (Exception e) {
				e.printStackTrace();
				ExceptionDao.trackExceptions(e,
								"com.dorvenex.unionbank.wallet.agent.services.core.AgentTopupService.agenttopup");
					}
		return responseJSON;
			
		}

	
	/**
	 * Credits the agent wallet by wrapping a jheader and jbody envelope for ServiceWrapper.caller,
	 * then writes a credit settlement entry on success. It needs the keys that agenttopup adds; a
	 * missing key throws JSONException, which is caught, so the method returns the generic codes.
	 */
	public static JSONObject agentFundWalletTrans(JSONObject request) {
		

		JSONObject agentFundresp = new JSONObject();
		
		try {
			String dracc = "";
			JSONObject jrequest = new JSONObject();
			agentFundresp.put("respcode", GEN_RESP_CODE);
			agentFundresp.put("respdesc", ERR_GEN_MSG);
		
			
			String payref = request.getString("walrefno");
			String userid = request.getString("userid");
			String transpayref = request.getString("transpayref");
			String cracc = request.getString("cracc");
			String amount = request.getString("amount");
			String channel = request.getString("channel");
			String agentaccount = request.getString("agentaccount");
			if ("POS".equals(channel)) {
				System.out.println("userid|" + userid + "|Channel|" + channel);
				if (request.has("internalid")) {
					// For POS requests, internalid replaces walrefno both as the txnrefno and as
					// the settlement reference.
					payref = request.getString("internalid");
				}
				System.out.println(
						"userid|" + userid + "|Channel|" + channel + "|txnrefno|" + payref);
			}

			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", "" + System.nanoTime());

			JSONObject jbody = new JSONObject();
			jbody.put("txnrefno", payref);
			jbody.put("craccount", cracc);
			jbody.put("cracctype", "W");
			jbody.put("txnamount", amount);
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "A");
			jbody.put("servicecode", "AGENTFUND");
			jbody.put("exttxnrefno", transpayref);
			jbody.put("crnarration", "CDP:USA/Float " + dracc + " to " + cracc +" num");
			jbody.put("drnarration", "CDP:USA/Float " + dracc + " to " + cracc +" num");
			jbody.put("feenarration", "CDP:USA/Float " + dracc + " to " + cracc +" num");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", "" + System.nanoTime());
			JSONObject extinfo = new JSONObject();
			extinfo.put("coreacctno", agentaccount);
			jbody.put("extrainfo", extinfo);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
			System.out.println("userid [" + userid + "] jrequest [" + jrequest + "]");
						 // If caller throws, agentFundresp keeps the generic codes set above, so
						 // agenttopup treats the result as a failure and sends the reversal.
						 agentFundresp = new ServiceWrapper().caller(jrequest);
			System.out.println("userid [" + userid + "] response " + agentFundresp);
				
			
				// record the settlement entries for the credited wallet
				if (agentFundresp != null && SUS_RESP_CODE.equals(agentFundresp.getString("respcode"))) {
						System.out.println("settlement -----");
					
						// Settlement is written only on success. It is keyed by payref and the
						// core reference transpayref, passes the amount twice and uses direction
						// 'C'.
						SettlementUnSettlementDAO.persistSettlemtEnteries(userid, payref, transpayref,"AGENTFUND", amount,channel,"-", true,'C', amount,"0");
							}
				
				
				
				
			}
		catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
							"com.dorvenex.unionbank.wallet.agent.services.core.AgentTopupService.agentFundWalletTrans");
				}
		
		return agentFundresp;
		
		
		
		
		
		
		
		}
	
	
	}
