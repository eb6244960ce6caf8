/*
 * Sends money from an agent's wallet to an account at another bank. Fundtransferother assigns a
 * wallet reference, records the initial request, and debits the wallet through
 * fundTransOtherWalletTrans. When the debit succeeds, it calls WrapperImpl for the interbank (NIP)
 * transfer and reverses the debit through CommonWalletReversalService when NIP fails. Its finally
 * block passes the collected status codes to reversalAfterException and, unless the status is
 * FUNDFAIL, stores one transfer row through AgentFundTransOtherDao. fundTransOthRevWalletTrans
 * builds the matching wallet reversal request, with the reference prefixed by "R".
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.bank.WrapperImpl;
import com.dorvenex.wallet.core.service.ServiceImpl;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.support.StringWorker;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentFundTransIniDao;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentFundTransOtherDao;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.services.dao.OtherservicesDAO;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.agent.sms.util.BuildSmsRequest;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and a static logger. Implementing Constants lets the response codes,
 * messages and the walagnotbank prefix be used without qualification.
 */
public class AgentFundtransOtherSer implements Constants  {

	private static Logger				log						= Logger
																	.getLogger(AgentFundtransOtherSer.class);

	/**
	 * This Method is used to debit the wallet for a Fund Transfer to other bank
	 * log : Alerts are provided in the log file for tracking the flow of data
	 * 
	 * @param reqObj
	 *            JSONObject
	 * @return JSONObject
	 */
	public static JSONObject fundTransOtherWalletTrans (JSONObject reqObj) {
		// The reply starts as the generic failure pair and is replaced only by the object
		// walletTransaction returns. Any exception raised before that call, such as a missing key,
		// therefore returns the generic failure.
		JSONObject fundtransothrresp = new JSONObject();
		try {

			fundtransothrresp.put("respcode", GEN_RESP_CODE);
			fundtransothrresp.put("respdesc", ERR_GEN_MSG);
			
			// The keys username, walletreqrefno, reqpaymentrefno, OriginatorAccountNumber, amt,
			// BeneficiaryAccountNumber and channel are read with getString, so a missing key
			// throws JSONException into the catch below. Only beneficiaryAccountName may be
			// absent, and it defaults to "".
			String username = reqObj.getString("username");
			String paymentRef = reqObj.getString("walletreqrefno");
			String extPayRef = reqObj.getString("reqpaymentrefno");
			String sourceaccountno = reqObj.getString("OriginatorAccountNumber");
			String amt = reqObj.getString("amt");
			String beneficiaryactno=reqObj.getString("BeneficiaryAccountNumber");
			String beneficiaryAccountName =reqObj.has("beneficiaryAccountName") ? reqObj.getString("beneficiaryAccountName")
					: "";
			String channel = reqObj.getString("channel");

			JSONObject jrequest = new JSONObject();
			JSONObject jheader = new JSONObject();
			jheader.put("userid", username);
			// flowid is the current time in milliseconds and nanotime is a nanosecond reading,
			// both turned into strings.
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "TRANSAC");
		
			jheader.put("nanotime",System.nanoTime()+"");
						
			JSONObject jbody = new JSONObject();
			// txnrefno carries the wallet reference and exttxnrefno the external reference. The
			// reversal request uses the same pair, so they link the debit to its reversal.
			jbody.put("txnrefno", paymentRef);
			jbody.put("draccount", sourceaccountno);
			// The debit side is the originator's account, marked with account type "W", under the
			// service code WALAGNOTBANK.
			jbody.put("dracctype", "W");
			jbody.put("txnamount", amt);
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "A");		
			jbody.put("servicecode","WALAGNOTBANK");
			jbody.put("exttxnrefno",extPayRef);
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");	
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano",System.nanoTime()+"");
			
			JSONObject extinfo = new JSONObject();
			// The beneficiary's account number and name travel in extrainfo instead of as a credit
			// account in the body.
			extinfo.put("coreacctno", beneficiaryactno);
			extinfo.put("coreacctname", beneficiaryAccountName);
			
			jbody.put("extrainfo", extinfo);
			
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);

			log.info("username|"+username+"| wallet fund trans other Request "+jrequest);
			log.info("username|"+username+"| fundtrans other Request [" + reqObj + "]");
			
			ServiceImpl impl = new ServiceImpl();
			fundtransothrresp = impl.walletTransaction(jrequest);
			
			log.info("username|"+username+"| Wallet Fund trans other response - " + fundtransothrresp );
			
			// Only a success code records the reference as unsettled. If the reply has no
			// respcode, getString throws here after the reply has been assigned, so the caller
			// still receives that reply.
			if(SUS_RESP_CODE.equals(fundtransothrresp.getString("respcode"))){
				SettlementUnSettlementDAO.persistUnSettlemtByRefNo(paymentRef);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.fundTransOtherWalletTrans");
		}
		return fundtransothrresp;
	}
	
	/**
	 * This Method is used to perform Reversal of a wallet Fund Transfer to other bank
	 * log : Alerts are provided in the log file for tracking the flow of data
	 * 
	 * @param reqObj
	 *            JSONObject
	 * @return JSONObject
	 */
	public static JSONObject fundTransOthRevWalletTrans (JSONObject reqObj) {
		// Sends the same ledger request as the debit, without extrainfo. The differences are the
		// "R" prefix on txnrefno, reversal set to "Y", and origintxnrefno naming the original
		// reference. No unsettlement record is written here.
		JSONObject fundtransothrrevresp = new JSONObject();
		try {

			fundtransothrrevresp.put("respcode", GEN_RESP_CODE);
			fundtransothrrevresp.put("respdesc", ERR_GEN_MSG);
			
			String username = reqObj.getString("username");
			String paymentRef = reqObj.getString("walletreqrefno");
			String sourceaccountno = reqObj.getString("OriginatorAccountNumber");
			String amt = reqObj.getString("amt");
			String channel = reqObj.getString("channel");
			String extPayRef = reqObj.getString("reqpaymentrefno");

			JSONObject revjrequest = new JSONObject();
			JSONObject revjheader = new JSONObject();
			
			revjheader.put("userid", username);
			revjheader.put("flowid", System.currentTimeMillis() + "");
			revjheader.put("channel", channel);
			revjheader.put("requesttype", "TRANSAC");
			revjheader.put("nanotime",System.nanoTime()+"");
		
			JSONObject revjbody = new JSONObject();
			// Worked example: a walletreqrefno of ABC123 produces txnrefno RABC123, while
			// origintxnrefno stays ABC123.
			revjbody.put("txnrefno", "R"+paymentRef);
			revjbody.put("draccount", sourceaccountno);
			revjbody.put("dracctype", "W");
			revjbody.put("txnamount", amt);
			revjbody.put("curreny", "NAIRA");
			revjbody.put("txntype", "A");		
			revjbody.put("servicecode","WALAGNOTBANK");
			revjbody.put("exttxnrefno",extPayRef);
			revjbody.put("crnarration", "cr narration");
			revjbody.put("drnarration", "dr narration");
			revjbody.put("feenarration", "fee narration");	
			revjbody.put("txnexactcode", "000001");
			revjbody.put("txnnano",System.nanoTime()+"");
			
			revjbody.put("reversal", "Y");	
			revjbody.put("origintxnrefno", paymentRef);
			
			revjrequest.put("jheader", revjheader);
			revjrequest.put("jbody", revjbody);

			log.info("Wallet fundtrans Request [" + reqObj + "]");
			ServiceImpl impl = new ServiceImpl();
			fundtransothrrevresp = impl.walletTransaction(revjrequest);
			log.info("Fund trans response - " + fundtransothrrevresp );
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.fundTransOthRevWalletTrans");
		}
		return fundtransothrrevresp;
	}

	/**
	 * This Method is used to perform Fund Transfer of other bank
	 * log : Alerts are provided in the log file for tracking the flow of data
	 * 
	 * @param request
	 *            JSONObject
	 * @return JSONObject
	 */
	public static JSONObject Fundtransferother(JSONObject request) {

		// The locals are declared before the try so the finally block can record whatever values
		// were reached before a return or an exception.
		JSONObject responseJson = new JSONObject();
		
		JSONObject nipServResp = new JSONObject();
		
		// Each reversal and response field starts as "" and changes only on the paths that reach
		// it. The finally block stores them as they stand.
		String revpaymentReference = "";
		String revbatchid = "";
		
		String revRespCode = "";
		String revRespMsg = "";

		String fundrespcode = "";
		String fundrespmg = "";

		String custrespcode = "";
		String custrespmsg = "";
		
		HashMap<String, Object> respdata = new HashMap<String, Object>();

		String amt = null;
		String beneficiaryAccountNumber = null;
		String sourceaccountno = null;
		String destBankCode = null;
		String channel = null;
		String bankname = null;
		String username = null;
		String paymentRef = null;
		String extpaymentrefno = null;
		String beneficiaryAccountName = null;
		// EXPSTATUS is the outcome flag passed to reversalAfterException and stored as FTO_STATUS.
		// It is NOEXP by default, FUNDFAIL when no row should be stored, JEXP after a
		// JSONException, and EXP after any other exception.
		String EXPSTATUS = "NOEXP";
		String senderMobNo = null;
		String senderName = null;
		
		try {

			log.info("======================= Fundtransfer Other start ==========================================");
			log.info("fundTransferOther Request [" + request + "]");

			responseJson = new JSONObject();
			responseJson.put("respcode", GEN_RESP_CODE);
			responseJson.put("respdesc", ERR_GEN_MSG);

			// amt, BeneficiaryAccountNumber, OriginatorAccountNumber and destBankCode are
			// required, since a missing one throws. The other fields default to "".
			amt = request.getString("amt");
			String custmob = request.has("custmob") ? request.getString("custmob") : "";
			beneficiaryAccountNumber = request.getString("BeneficiaryAccountNumber");
			sourceaccountno = request.getString("OriginatorAccountNumber");
			destBankCode = request.getString("destBankCode");
			channel = request.has("channel") ? request.getString("channel") : "";
			bankname = request.has("bankname") ? request.getString("bankname") : "";
			username = request.has("username") ? request.getString("username") : "";
			senderMobNo=request.has("sendermobno") ? request.getString("sendermobno") : "";
			senderName=request.has("sendername")?request.getString("sendername") : "";
			beneficiaryAccountName=request.has("beneficiaryAccountName")?request.getString("beneficiaryAccountName") : "";
			
			log.info("Username|"+username+"|beneficiaryAccountName|"+beneficiaryAccountName);
			
			JSONObject fundresp = new JSONObject();

			String posCheck = "FALSE";

			if ("POS".equals(channel)) {
				posCheck = "TRUE";
			}

			if ("TRUE".equals(posCheck)) {
				System.out.println("userid|"+username+"|Channel|"+channel);
				// This return comes before any data is stored; FUNDFAIL keeps finally from
				// writing a transfer row.
				if (!request.has("internalid")) {
					JSONObject posResponse = new JSONObject();
					posResponse.put("respcode", "03");
					posResponse.put("respdesc", "No Refrence Number Passed");
					EXPSTATUS = "FUNDFAIL";
					return posResponse;
				}
				// A POS request reuses the caller's internalid as the wallet reference, so the
				// terminal can match the result to its own transaction.
				paymentRef = request.getString("internalid");

				System.out.println("userid|"+username+"|Channel|"+channel+"|txnrefno|" + paymentRef);
			} else {
				// Other channels build a reference from the walagnotbank prefix followed by
				// System.nanoTime().
				paymentRef = walagnotbank.concat(System.nanoTime()+"");
				System.out.println("userid|"+username+"|Channel|"+channel+"|txnrefno|" + paymentRef);
			}
			
			extpaymentrefno = StringWorker.getPaymentRefNo();
			// The initial record is written before the debit, so it exists even if every later
			// step fails.
			AgentFundTransIniDao.fundtransIniData(sourceaccountno, username, amt, request,"WALAGNOTBANK",
					channel, paymentRef);
			
			// Both keys must be present before fundTransOtherWalletTrans runs, because it reads
			// them with getString. They also travel to the NIP call and into FTO_REQUEST.
			request.put("reqpaymentrefno", extpaymentrefno);
			request.put("walletreqrefno", paymentRef);
			
			log.info("paymentRef [" + paymentRef + "]");
			log.info("Wallet fundtrans Request [" + request + "]");

			fundresp=fundTransOtherWalletTrans(request);

			log.info("Fund trans response - " + fundresp);
			
			// custrespcode and custrespmsg hold the wallet debit outcome. The finally block passes
			// them to reversalAfterException and stores them as FT_RESP_CODE and FT_RESP_DESC.
			custrespcode = fundresp.has("respcode") ? fundresp.getString("respcode") : "";
			custrespmsg = fundresp.has("respdesc") ? fundresp.getString("respdesc") : "";
			
			// The interbank transfer is attempted only after the wallet debit succeeds.
			if (SUS_RESP_CODE.equals(custrespcode)) {
				
				WrapperImpl wpsrvCaller = new WrapperImpl();

				nipServResp = wpsrvCaller.Fundtransferother(request);
				System.out.println("Nip Service Response :[" + nipServResp + "]");
				// A NIP reply without respcode counts as "01", which leads to the reversal below.
				String nipRespCode = nipServResp.has("respcode") ? nipServResp.getString("respcode") : "01";

				String respcode = "";
				String respMsg = "";

				System.out.println("Nip Response Code [" + nipRespCode + "]");
				
				if (SUS_RESP_CODE.equals(nipRespCode)) {
					BuildSmsRequest.agentFundOtherWithSender(custmob,username,amt,channel,beneficiaryAccountNumber,senderMobNo,senderName,beneficiaryAccountName);
					
					respcode = SUS_RESP_CODE;
					// USSD callers get SUS_RESP_MSG. Every other channel gets the longer success
					// text.
					respMsg = "USSD".equals(channel) ? SUS_RESP_MSG
							: "SUCCESS. Kestrel Finance will never call to ask you for your card details, PIN, password or any sensitive personal information.";
					
					fundrespcode = SUS_RESP_CODE;
					fundrespmg = SUS_RESP_MSG;
					
					responseJson.put("respcode", respcode);
					responseJson.put("respdesc", respMsg);
					responseJson.put("responseCode",respcode);
					responseJson.put("responseMessage",respMsg);
					
					responseJson.put("nipresp", nipServResp);
				} else {
					respcode = nipRespCode;
					respMsg = nipServResp.has("respdesc") ? nipServResp.getString("respdesc") : GEN_ERR;
					fundrespcode = nipRespCode;
					fundrespmg= nipServResp.has("respdesc") ? nipServResp.getString("respdesc") : GEN_ERR;
					
					// A fresh object replaces the response, so the generic defaults are dropped
					// and only the NIP code and description remain.
					responseJson = new JSONObject();
					responseJson.put("respcode", respcode);
					responseJson.put("respdesc", respMsg);
					responseJson.put("responseCode", respcode);
					responseJson.put("responseMessage","FAIL");						
				}
				
				log.info("Nip Response Code [" + nipRespCode + "]");
				// the wallet debit is reversed unless NIP succeeded or answered 69
				if (!SUS_RESP_CODE.equals(nipRespCode) && !"69".equals(nipRespCode)) {
					
					System.out.println("Revaersal calling......");
					
					// Worked example: a paymentRef of X1 gives a reversal reference of RX1, and
					// that value is stored as REV_FTID.
					revpaymentReference = "R".concat(paymentRef);
					
					log.info("Wallet fundtrans other reversal  Request [" + request + "]");
					// Reverses by the original wallet reference and the WALAGNOTBANK service code.
					// The code "69" skips this step, so its debit stays in place while the caller
					// sees 69 and its description.
					JSONObject revfundresp = CommonWalletReversalService.walletReversalForAllTrans(username,paymentRef,"WALAGNOTBANK");
					log.info("Fund trans other reversal response - " + revfundresp);

					// After a successful reversal, the caller sees "01 Transaction Failed"
					// together with the references and amount. revRespCode becomes the success
					// code, which finally passes to reversalAfterException.
					if (SUS_RESP_CODE.equals(revfundresp.getString("respcode"))) {
						respcode = "01";
						respMsg = "Transaction Failed";
						
						revRespCode = SUS_RESP_CODE;
						revRespMsg = SUS_RESP_MSG;
						
						responseJson.put("respcode", respcode);
						responseJson.put("respdesc", respMsg);
						responseJson.put("BatchId", "");
						responseJson.put("CbaBatchNo", "");
						responseJson.put("responseCode", respcode);
						responseJson.put("responseMessage", respMsg);
						responseJson.put("revresponseCode", revfundresp.getString("respcode"));
						responseJson.put("revresponseMessage", revfundresp.getString("respdesc"));
						responseJson.put("transactionId",paymentRef);
						responseJson.put("paymentReference",paymentRef);
						responseJson.put("amount",amt);
						log.info("Transaction Reversal Done");
					} else {
						// When the reversal itself fails, the caller receives the reversal's code
						// and description instead of the NIP failure.
						respcode = revfundresp.getString("respcode");
						respMsg = revfundresp.getString("respdesc");
						
						revRespCode = revfundresp.getString("respcode");
						revRespMsg = revfundresp.getString("respdesc");
						
						responseJson = new JSONObject();
						responseJson.put("respcode", respcode);
						responseJson.put("respdesc", respMsg);
						responseJson.put("responseCode", respcode);
						responseJson.put("responseMessage", respMsg);
						responseJson.put("amount",amt);
					}
					log.info("Reversal Response [" + revfundresp + "]");
				}
				log.info("Response - " + responseJson.toString());

				// The audit trail is written only on the path where the debit succeeded, whether
				// or not NIP succeeded.
				JSONObject json = new JSONObject();
				json.put("userid", request.has("username") ? request.getString("username") : "");
				json.put("transCode", "WALLET_FUND_TRNS_OTCR");
				json.put("channel", request.has("channel") ? request.getString("channel") : "");
				json.put("message", "Fund Transfer for other bank");
				json.put("ip", request.has("ip") ? request.getString("ip") : "");
				json.put("det1", request.has("det1") ? request.getString("det1") : "");
				json.put("det2", request.has("det2") ? request.getString("det2") : "");
				json.put("det3", request.has("det3") ? request.getString("det3") : "");
				JSONObject auditresp = OtherservicesDAO.auditTrailInsert(json);
				log.info("Audit responseJson [" + auditresp + "]");

				log.info("======================= Fundtransfer Other end ==========================================");
			} else {
				// A failed debit returns the wallet reply unchanged. FUNDFAIL keeps finally from
				// storing a transfer row, though reversalAfterException is still called.
				responseJson = fundresp;
				EXPSTATUS = "FUNDFAIL";
				return responseJson;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// JEXP and EXP mark a row as interrupted by an exception, and are passed to
			// reversalAfterException with whatever codes were reached.
			EXPSTATUS = "JEXP";
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother");
		} catch (Exception e) {
			e.printStackTrace();
			EXPSTATUS = "EXP";
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother");
		} finally {
			try {
				// This block runs on every exit from the try, including the early returns. On the
				// POS early return, paymentRef is still null here.
				JSONObject revfundresp = CommonWalletReversalService.reversalAfterException(EXPSTATUS, custrespcode, fundrespcode, revRespCode, username, paymentRef, "WALAGNOTBANK");
				// If the reply contains respcode, the reversal reference becomes "R" plus
				// paymentRef. optString keeps the earlier code and description when the reply
				// lacks those keys.
				revpaymentReference = revfundresp.has("respcode") ? "R" + paymentRef : revpaymentReference;
				revRespCode = revfundresp.optString("respcode", revRespCode);
				revRespMsg = revfundresp.optString("respdesc", revRespMsg);
				if (!"FUNDFAIL".equals(EXPSTATUS)) {
					JSONObject fundotherReq = new JSONObject();
					fundotherReq.put("FTID", paymentRef);
					fundotherReq.put("REV_FTID", revpaymentReference);
					fundotherReq.put("FT_RESP_CODE", custrespcode);
					fundotherReq.put("FT_RESP_DESC", custrespmsg);
					
					fundotherReq.put("REV_FT_RESP_CODE", revRespCode);
					fundotherReq.put("REV_FT_RESP_DESC", revRespMsg);
					
					fundotherReq.put("FTO_REQUEST", request.toString());
					// When NIP was never called, nipServResp is still the empty object created at
					// the start, so "{}" is stored.
					fundotherReq.put("FTO_RESPONSE", nipServResp.toString());
					fundotherReq.put("AMOUNT", amt);
					fundotherReq.put("FROM_ACCOUNT", sourceaccountno);
					fundotherReq.put("TO_ACCOUNT", beneficiaryAccountNumber);
					fundotherReq.put("TO_BRCODE", destBankCode);
					// FTO_RESP_CODE holds the NIP outcome, or "" when NIP was not reached.
					// FT_RESP_CODE above holds the wallet debit outcome.
					fundotherReq.put("FTO_RESP_CODE", fundrespcode);
					fundotherReq.put("FTO_RESP_DESC", fundrespmg);
					fundotherReq.put("FTO_STATUS", EXPSTATUS);
					fundotherReq.put("USER_ID", username);
					fundotherReq.put("CHANNEL", channel);
					fundotherReq.put("FEE", "0");
					fundotherReq.put("AGENTCOMM", respdata.get("agentcomm") == null ? "" : respdata.get("agentcomm").toString());
					fundotherReq.put("CEVACOMM", respdata.get("cevacomm") == null ? "" : respdata.get("cevacomm").toString());
					fundotherReq.put("BANKCOMM", respdata.get("bankcomm") == null ? "" : respdata.get("bankcomm").toString());
					fundotherReq.put("VATAMT", respdata.get("vatamt") == null ? "" : respdata.get("vatamt").toString());
					// FTBATCHID stores the external payment reference. REV_FTBATCHID remains "",
					// because revbatchid is never reassigned.
					fundotherReq.put("FTBATCHID", extpaymentrefno);
					fundotherReq.put("REV_FTBATCHID", revbatchid);
					
					fundotherReq.put("BANKCODE", destBankCode);
					fundotherReq.put("BANKNAME", bankname);
					
					JSONObject fundinsertRespObj = AgentFundTransOtherDao.walletfundTransOther(fundotherReq);
					log.info("Fund Transfer other Insert Response ["+fundinsertRespObj+"]+");
				}
			}catch (JSONException e) {
				// Only JSONException is caught here. Any other exception thrown in this block
				// leaves the method instead of reaching the return below.
				e.printStackTrace();
				ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother.tableinsrt");
			}
		}
		// This returns the response as last built: the NIP success, the NIP or reversal failure,
		// or the generic failure after an exception.
		return responseJson;
	}
	
}
