/*
 * Agent wallet-to-bank transfers run in two legs. fundtransferown looks up the agent's account,
 * picks a wallet reference and logs the initiation, then debits the wallet through
 * fundTransWalletTrans. On success it sends the core transfer through WrapperImpl and reverses the
 * wallet debit through CommonWalletReversalService if that transfer fails. The caller's request
 * JSONObject is shared state: fundtransferown adds OriginatorAccountNumber, reqpaymentrefno,
 * walletreqrefno and fee fields that the debit and core calls read. Its finally block then runs
 * the exception reversal check and writes the transfer record. fundTransRevWalletTrans builds a
 * standalone reversal message for the same service code.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.bank.WrapperImpl;
import com.dorvenex.wallet.core.service.ServiceImpl;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.support.StringWorker;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentFundTransIniDao;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentFundTransDao;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.services.dao.OtherservicesDAO;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.agent.sms.util.BuildSmsRequest;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and stateless apart from the shared logger; the response and request
 * codes come from the implemented Constants interface.
 */
public class AgentFundtransService implements Constants{

	private static Logger log = Logger.getLogger(AgentFundtransService.class);

	/**
	 * fundTransWalletTrans debits the agent wallet for a transfer to an own-bank
	 * account through the wallet transaction service
	 * 
	 * @param request
	 * @return
	 */

	
	 public static JSONObject fundTransWalletTrans(JSONObject request) {
	  JSONObject fundtransothrresp = new JSONObject();

	  try {

	   // These defaults are what the caller gets if an exception is thrown before
	   // walletTransaction returns, because the catch block only logs.
	   fundtransothrresp.put("respcode", GEN_RESP_CODE);
	   fundtransothrresp.put("respdesc", ERR_GEN_MSG);

	   // Each getString here throws JSONException when its key is absent, which falls to the
	   // catch; only beneficiaryAccountName is optional and defaults to "".
	   String username = request.getString("username");
	   String paymentRef = request.getString("walletreqrefno");
	   String sourceaccountno = request.getString("OriginatorAccountNumber");
	   String amt = request.getString("amt");
	   String channel = request.getString("channel");
	   String extPayRef = request.getString("reqpaymentrefno");
	   String beneficiaryAccountName =  request.has("beneficiaryAccountName") ? request.getString("beneficiaryAccountName") : ""; 
	   String beneficiaryactno = request.getString("BeneficiaryAccountNumber");

	   JSONObject jrequest = new JSONObject();
	   JSONObject jheader = new JSONObject();
	   jheader.put("userid", username);
	   jheader.put("flowid", System.currentTimeMillis() + "");
	   jheader.put("channel", channel);
	   jheader.put("requesttype", "TRANSAC");
	   jheader.put("nanotime", System.nanoTime() + "");

	   JSONObject jbody = new JSONObject();
	   // The wallet reference becomes txnrefno and the external reference becomes exttxnrefno, so
	   // both identifiers reach the wallet service.
	   jbody.put("txnrefno", paymentRef);
	   jbody.put("draccount", sourceaccountno);
	   jbody.put("dracctype", "W");
	   jbody.put("txnamount", amt);  
	   jbody.put("curreny", "NAIRA");
	   jbody.put("txntype", "A");
	   jbody.put("servicecode", "WALAGNOWNBANK");
	   jbody.put("exttxnrefno", extPayRef);
	   jbody.put("crnarration", "cr narration");
	   jbody.put("drnarration", "dr narration");
	   jbody.put("feenarration", "fee narration");
	   jbody.put("txnexactcode", "000001");
	   jbody.put("txnnano", System.nanoTime() + "");

	   jrequest.put("jheader", jheader);
	   jrequest.put("jbody", jbody);
	   System.out.println(jrequest);

	   JSONObject extinfo = new JSONObject();
	   // The beneficiary core account number and name travel inside the body under extrainfo
	   // rather than as top-level body fields.
	   extinfo.put("coreacctno", beneficiaryactno);
	   extinfo.put("coreacctname", beneficiaryAccountName);
	   jbody.put("extrainfo", extinfo);
	   jrequest.put("jheader", jheader);
	   jrequest.put("jbody", jbody);
	   log.info("username|"+username+"| wallet fund trans other Request " + jrequest);
	   log.info("username|"+username+"| fundtrans other Request [" + request + "]");
	   // The service response replaces the default object entirely, so from here on the caller
	   // receives whatever the wallet service returned, even if a later step throws.
	   fundtransothrresp = new ServiceImpl().walletTransaction(jrequest);
	   log.info("username|"+username+"| Wallet Fund trans other response - " + fundtransothrresp);

	   // Only a successful debit is marked unsettled by wallet reference; if the response lacks
	   // respcode, getString throws and the service response is still returned unchanged.
	   if(SUS_RESP_CODE.equals(fundtransothrresp.getString("respcode"))) {
	    //transaction success update table
	    SettlementUnSettlementDAO.persistUnSettlemtByRefNo(paymentRef);
	   }

	  } catch (Exception e) {
	   e.printStackTrace();
	   // Exceptions are recorded but not rethrown, so callers must judge the outcome from respcode
	   // alone.
	   ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransService.fundTransWalletTrans");
	  }
	  return fundtransothrresp;
	 }
	 
	/**
	 * fundTransRevWalletTrans sends the reversal of a wallet fund transfer
	 * through the wallet transaction service
	 * 
	 * @param request
	 * @return
	 */
	public static JSONObject fundTransRevWalletTrans(JSONObject request) {

	  JSONObject fundtransothrrevresp = new JSONObject();
	  try {
	   // Same default-error pattern as the debit: these values survive only if the request is
	   // missing a key or walletTransaction throws.
	   fundtransothrrevresp.put("respcode", GEN_RESP_CODE);
	   fundtransothrrevresp.put("respdesc", ERR_GEN_MSG);

	   String username = request.getString("username");
	   String paymentRef = request.getString("walletreqrefno");
	   String extPayRef = request.getString("reqpaymentrefno");
	   String sourceaccountno = request.getString("OriginatorAccountNumber");
	   String amt = request.getString("amt");
	   String channel = request.getString("channel");

	   JSONObject revjrequest = new JSONObject();
	   JSONObject revjheader = new JSONObject();
	   revjheader.put("userid", username);
	   revjheader.put("flowid", System.currentTimeMillis() + "");
	   revjheader.put("channel", channel);
	   revjheader.put("requesttype", "TRANSAC");
	   revjheader.put("nanotime", System.nanoTime() + "");

	   JSONObject revjbody = new JSONObject();
	   // The reversal gets its own reference by prefixing the original with R, for example
	   // walletreqrefno P100 gives RP100, while origintxnrefno keeps P100 so the service can match
	   // the original debit.
	   revjbody.put("txnrefno", "R" + paymentRef);
	   revjbody.put("draccount", sourceaccountno);
	   revjbody.put("dracctype", "W");
	   revjbody.put("txnamount", amt);
	   revjbody.put("curreny", "NAIRA");
	   revjbody.put("txntype", "A");
	   revjbody.put("servicecode", "WALAGNOWNBANK");
	   revjbody.put("exttxnrefno", extPayRef);
	   revjbody.put("crnarration", "cr narration");
	   revjbody.put("drnarration", "dr narration");
	   revjbody.put("feenarration", "fee narration");
	   revjbody.put("txnexactcode", "000001");
	   revjbody.put("txnnano", System.nanoTime() + "");
	   // Apart from the reversal flag and the two reference fields, the body repeats the debit's
	   // service code and fields, and it carries no extrainfo.
	   revjbody.put("reversal", "Y");
	   revjbody.put("origintxnrefno", paymentRef);

	   revjrequest.put("jheader", revjheader);
	   revjrequest.put("jbody", revjbody);

	   log.info("Wallet fundtrans Request [" + request + "]");
	   // No settlement table is updated here, unlike the debit path.
	   fundtransothrrevresp = new ServiceImpl().walletTransaction(revjrequest);
	   log.info("Fund trans response - " + fundtransothrrevresp);

	  } catch (Exception e) {
	   e.printStackTrace();
	   ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransService.fundTransRevWalletTrans");
	  }

	  return fundtransothrrevresp;

	 }
	/**
	 * fundtransferown debits the agent wallet, sends the transfer to the core
	 * bank and reverses the wallet debit when the core transfer fails
	 * 
	 * @param request
	 * @return
	 */

	public static JSONObject fundtransferown(JSONObject request) {
		// responseJson is what the method returns; branches below either add to it or replace it
		// with a new object.
		JSONObject responseJson = new JSONObject();
		JSONObject interbankServResp = new JSONObject();
		// EXPSTATUS records how the flow ended: NOEXP, FUNDFAIL, JEXP or EXP. The finally block
		// reads it to decide on a reversal and whether to write the transfer record.
		String EXPSTATUS = "NOEXP";
		String custmob = null;
		String username = null;
		String amt = null;
		String beneficiaryAccountNumber = null;
		String sourceaccountno = null;
		String channel=null;
		String revpaymentReference = "";
		String revbatchid = "";
		String destBankCode = "";
		String respcode = null;
		String respMsg = null;
		String revRespCode = "";
		String revRespMsg  = "";
		String fundrespcode  = "";
		String fundrespmg  = "";
		// These stand for the wallet leg's outcome in the record whenever the debit never returns
		// a reply.
		String frespCode= "01";
		String ftrespmsg = "FAIL";
		String extpaymentrefno="";
		JSONObject fundresp = new JSONObject();
		String paymentRef = null;

		try {
			responseJson.put("respcode", GEN_RESP_CODE);
			responseJson.put("respdesc", ERR_GEN_MSG);
			log.info("======================= Fundtransfer start ==========================================");
			log.info("fundTransferOther Request [" + request + "]");
			custmob = request.has("custmob") ? request.getString("custmob") : "";
			username = request.has("username") ? request.getString("username") : "";
			// amt and BeneficiaryAccountNumber are required; a missing one throws JSONException,
			// giving JEXP, and the finally block still writes a record.
			amt = request.getString("amt");
			beneficiaryAccountNumber = request.getString("BeneficiaryAccountNumber");
			// The debit account comes from the agent's stored account, and it is written back into
			// the request for fundTransWalletTrans to read.
			sourceaccountno = AgentDao.getagentaccount(username);
			request.put("OriginatorAccountNumber", sourceaccountno);
			channel = request.has("channel") ? request.getString("channel") : "";
			String senderMobNo = request.has("sendermobno") ? request.getString("sendermobno") : "";
			String senderName = request.has("sendername") ? request.getString("sendername") : "";
			String benName =  request.has("beneficiaryAccountName") ? request.getString("beneficiaryAccountName") : ""; 
			String agentcomm = "0";
			String cevacomm = "0";
			String bankcomm = "0";
			String vatamt = "0";
			String fee = "0";

			// POS callers must supply their own internalid as the wallet reference; without it the
			// method returns code 03, and FUNDFAIL makes the finally block skip the record.
			if("POS".equals(channel)) {
				System.out.println("userid|"+username+"|Channel|"+channel);
				if (request.has("internalid")) {
					paymentRef = request.getString("internalid");
					System.out.println("userid|"+username+"|Channel|"+channel+"|txnrefno|"+paymentRef);
				} else {
					responseJson = new JSONObject();
					responseJson.put("respcode", "03");
					responseJson.put("respdesc", "No Refrence Number Passed");
					EXPSTATUS = "FUNDFAIL";
					return responseJson;
				}
			}else {
				// Other channels get a generated reference: the walagnownbank constant followed by
				// System.nanoTime().
				paymentRef = walagnownbank + System.nanoTime();
				System.out.println("userid|"+username+"|Channel|"+channel+"|txnrefno|"+paymentRef);
			}
			// The external reference goes into the request for the debit call and is later stored
			// as FTBATCHID.
			extpaymentrefno =  StringWorker.getPaymentRefNo();
			request.put("reqpaymentrefno", extpaymentrefno);
			request.put("walletreqrefno", paymentRef);
			log.info("paymentRef [" + paymentRef + "]");
			// The initiation row is written before the debit, so an attempt is logged even if the
			// debit call then fails.
			AgentFundTransIniDao.fundtransIniData(sourceaccountno, username, amt, request, "WALAGNTOOWNBANK", channel, paymentRef);
			log.info("Wallet fundtrans Request [" + request + "]");
			fundresp = fundTransWalletTrans(request);
			log.info("Fund trans response - " + fundresp);
			// fundTransWalletTrans catches its own exceptions, so a failed debit shows up here as
			// a non-success code, or as "" when respcode is absent.
			frespCode = fundresp.has("respcode") ? fundresp.getString("respcode") : "";
			ftrespmsg = fundresp.has("respdesc") ? fundresp.getString("respdesc") : "";
			if(SUS_RESP_CODE.equals(frespCode)) {
				if(fundresp.has("feeinfo")) {
					JSONObject feeinfo = fundresp.getJSONObject("feeinfo");
					 fee = feeinfo.getString("fee");
					 // The agent commission is the sum of the agent, superagent and subagent
					 // shares, done in BigDecimal to avoid binary rounding: 1.50 + 0.25 + 0.25
					 // gives 2.00. A missing share key throws JSONException after the debit has
					 // already succeeded.
					 agentcomm = (new BigDecimal(feeinfo.getString("agent"))).add(new BigDecimal(feeinfo.getString("superagent"))).add(new BigDecimal(feeinfo.getString("subagent"))).toString();
					 cevacomm = feeinfo.getString("ceva");
					 bankcomm = feeinfo.getString("bank");
					 vatamt = feeinfo.getString("vat"); 
					// Fee fields are stored on the request so the core call and the record insert
					// can read them; without feeinfo they stay absent and the record gets "".
					request.put("fee", fee);
					request.put("agentcomm", agentcomm);
					request.put("cevacomm", cevacomm);
					request.put("bankcomm", bankcomm);
					request.put("vatamt", vatamt);
				}
			}else {
				 // wallet debit failed: no transfer record is written
				 responseJson = fundresp;
				 EXPSTATUS = "FUNDFAIL";
				 return responseJson;
			}

			// Service call
			System.out.println("Fund Transfer core example bank request |" +request);   
			
			// The core transfer receives the request with everything added above.
			interbankServResp = new WrapperImpl().fundtransferown(request);

			System.out.println("Fund Transfer core Service Response :["+interbankServResp+"]");
			
			// A core reply without respcode is treated as 01, which sends the flow down the
			// failure and reversal path.
			String interBankRespCode = interbankServResp.has("respcode") ? interbankServResp.getString("respcode") : "01";
			System.out.println("Inter Bank Service Response Code ["+interBankRespCode+"]");
			
			if (SUS_RESP_CODE.equals(interBankRespCode)) {
				// On core success the entry is marked settled by the same wallet reference, and
				// the customer SMS goes out before the response is built.
				SettlementUnSettlementDAO.persistSettlemtByRefNo(paymentRef);
				BuildSmsRequest.agentFundUnionWithSendername(custmob, username, amt, channel, beneficiaryAccountNumber, benName, senderMobNo, senderName);
				respcode=SUS_RESP_CODE; 
				// USSD gets the short success message; every other channel gets the longer text.
				if ("USSD".equals(channel)) {
					respMsg = SUS_RESP_MSG;
				} else {
					respMsg = "SUCCESS. Example Bank will never call to ask you for your card details, PIN, password or any sensitive personal information.";
				}
				fundrespcode = SUS_RESP_CODE;
				fundrespmg = SUS_RESP_MSG;
				responseJson.put("respcode", respcode);
				responseJson.put("respdesc", respMsg);
				responseJson.put("responseCode", respcode);
				responseJson.put("responseMessage",  respMsg);
				responseJson.put("nipresp", interbankServResp);
			} else {
				// The reversal reference follows the same R-prefix rule as
				// fundTransRevWalletTrans.
				revpaymentReference = "R"+paymentRef;
				respcode = interBankRespCode;
				respMsg = interbankServResp.has("respdesc") ?  interbankServResp.getString("respdesc") : GEN_ERR;
				fundrespcode  = interBankRespCode;
				fundrespmg  = interbankServResp.has("respdesc") ?  interbankServResp.getString("respdesc") : GEN_ERR;
				// On core failure the default fields are dropped and only the core code and
				// description are returned.
				responseJson = new JSONObject();
				responseJson.put("respcode", respcode);
				responseJson.put("respdesc", respMsg);
				responseJson.put("responseCode", respcode);
				responseJson.put("responseMessage",  "FAIL");
			}
			log.info("Response Code ["+interBankRespCode+"]");

			// The wallet debit is reversed only when the core leg did not succeed; the reversal
			// uses the wallet reference and the same service code.
			if(!SUS_RESP_CODE.equals(interBankRespCode)) {

				System.out.println("Revaersal calling......");
				//fundtrans revrsal call
				log.info("Wallet fundtrans other reversal  Request [" + request + "]");
				JSONObject revfundresp = CommonWalletReversalService.walletReversalForAllTrans(username, paymentRef, "WALAGNOWNBANK");
				log.info("Fund trans other reversal response - " + revfundresp);
				// Even after a successful reversal the caller still sees 01, Transaction Failed,
				// with the reversal code and message carried in separate fields.
				if(SUS_RESP_CODE.equals(revfundresp.getString("respcode"))) {
					respcode = "01";
					respMsg = "Transaction Failed";
					revRespCode = SUS_RESP_CODE;
					revRespMsg  = SUS_RESP_MSG;
					responseJson.put("respcode", respcode);
					responseJson.put("respdesc", respMsg);
					responseJson.put("BatchId", "");
					responseJson.put("CbaBatchNo", "");
					responseJson.put("responseCode", respcode);
					responseJson.put("responseMessage",  respMsg);
					responseJson.put("revresponseCode", revfundresp.getString("respcode"));
					responseJson.put("revresponseMessage", revfundresp.getString("respdesc"));
					responseJson.put("transactionId", paymentRef);
					responseJson.put("paymentReference", paymentRef);
					responseJson.put("amount", amt);
					log.info("Transaction Reversal Done");
				} else {
					// When the reversal itself fails, its code and description replace the core
					// failure in the response, so the caller sees the reversal problem.
					respcode = revfundresp.getString("respcode");
					respMsg = revfundresp.getString("respdesc");
					revRespCode = revfundresp.getString("respcode");
					revRespMsg  = revfundresp.getString("respdesc");
					responseJson = new JSONObject();
					responseJson.put("respcode", respcode);
					responseJson.put("respdesc", respMsg);
					responseJson.put("responseCode", respcode);
					responseJson.put("responseMessage",  respMsg);
					responseJson.put("amount", amt);
				}
				log.info("Reversal Response [" + revfundresp + "]");
			}
			log.info("Response - " +responseJson.toString());

			// An audit entry is written for every path that reaches this point, success or
			// failure; the early returns skip it.
			JSONObject json = new JSONObject();
			json.put("userid", request.has("username") ? request.getString("username") : "");
			json.put("transCode", "WALLET_FUND_TRNS");
			json.put("channel", request.has("channel") ? request.getString("channel") : "");
			json.put("message", "Fund Transfer for other bank");
			json.put("ip", request.has("ip") ? request.getString("ip") : "");
			json.put("det1", request.has("det1") ? request.getString("det1") : "");
			json.put("det2", request.has("det2") ? request.getString("det2") : "");
			json.put("det3", request.has("det3") ? request.getString("det3") : "");

			JSONObject auditresp = OtherservicesDAO.auditTrailInsert(json);
			log.info("Audit responseJson [" + auditresp +"]");
			log.info("======================= Fundtransfer Other end ==========================================");
		} catch (JSONException e) {
			e.printStackTrace();
			// JEXP separates JSON problems from other exceptions; the response keeps whatever was
			// last assigned before the throw.
			EXPSTATUS = "JEXP";
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransService.fundtransferown");

		}catch (Exception e) {
			e.printStackTrace();
			EXPSTATUS = "EXP";
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransService.fundtransferown");

		} finally {
			try {
				// reversalAfterException gets the whole outcome state (exception status, debit and
				// core codes, reversal code) to decide whether a debit still needs reversing after
				// an exception.
				JSONObject revfundresp = CommonWalletReversalService.reversalAfterException(EXPSTATUS, frespCode, fundrespcode, revRespCode, username, paymentRef, "WALAGNOWNBANK");
				// If that call returns a respcode, the record's reversal reference becomes R plus
				// the wallet reference, for example P100 gives RP100. optString keeps the earlier
				// reversal code and message when its fields are absent.
				revpaymentReference = revfundresp.has("respcode") ? "R" + paymentRef : revpaymentReference;
				revRespCode = revfundresp.optString("respcode", revRespCode);
				revRespMsg = revfundresp.optString("respdesc", revRespMsg);
				// The finally block runs on every path, including early returns and caught
				// exceptions; the transfer record is written unless the wallet debit failed
				// or was never tried (FUNDFAIL, also set for a POS request without internalid).
				if(!("FUNDFAIL".equals(EXPSTATUS))) {
					JSONObject fundotherReq = new JSONObject();
					// The record joins the wallet leg, the core leg and the reversal outcome under
					// the wallet reference FTID.
					fundotherReq.put("FTID", paymentRef);
					fundotherReq.put("REV_FTID", revpaymentReference);
					fundotherReq.put("FT_RESP_CODE", frespCode);
					fundotherReq.put("FT_RESP_DESC", ftrespmsg);
					fundotherReq.put("REV_FT_RESP_CODE", revRespCode);
					fundotherReq.put("REV_FT_RESP_DESC", revRespMsg);
					fundotherReq.put("FTO_REQUEST", request.toString());
					fundotherReq.put("FTO_RESPONSE", interbankServResp.toString());
					fundotherReq.put("AMOUNT", amt);
					fundotherReq.put("FROM_ACCOUNT", sourceaccountno);
					fundotherReq.put("TO_ACCOUNT", beneficiaryAccountNumber);
					fundotherReq.put("TO_BRCODE", destBankCode);
					fundotherReq.put("FTO_RESP_CODE", fundrespcode);
					fundotherReq.put("FTO_RESP_DESC", fundrespmg);
					// FTO_STATUS stores EXPSTATUS, so rows written after an exception can be found
					// by JEXP or EXP.
					fundotherReq.put("FTO_STATUS", EXPSTATUS);
					fundotherReq.put("USER_ID", username);
					fundotherReq.put("CHANNEL", channel);
					fundotherReq.put("FEE", request.has("fee") ? request.getString("fee") : "");
					fundotherReq.put("AGENTCOMM", request.has("agentcomm") ? request.getString("agentcomm") : "");
					fundotherReq.put("CEVACOMM", request.has("cevacomm") ? request.getString("cevacomm") : "");
					fundotherReq.put("BANKCOMM", request.has("bankcomm") ? request.getString("bankcomm") : "");
					fundotherReq.put("VATAMT", request.has("vatamt") ? request.getString("vatamt") : "");
					fundotherReq.put("FTBATCHID", extpaymentrefno);
					fundotherReq.put("REV_FTBATCHID", revbatchid);
					JSONObject fundinsertRespObj = AgentFundTransDao.walletfundTrans(fundotherReq);
					log.info("Fund Transfer other Insert Response [" + fundinsertRespObj + "]"+"+");
				}

			}catch (JSONException e) {
				e.printStackTrace();
				ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother.tableinsrt");
				
			}

		}

		// After a caught exception this returns the response as last set, which may still be the
		// generic error defaults.
		return responseJson;
	}

}
