/*
 * Moves money from an agent wallet to an account at another bank in three steps: a wallet debit
 * through the wallet transaction service, a transfer through AgentNipFundTransferService, and a
 * wallet reversal when the transfer returns a failing code. fundtransferother drives the flow. It
 * writes generated references into the incoming request so fundTransOtherWalletTrans can read
 * them, which means that one request object is shared and changed between the calls. Its finally
 * block always passes the collected codes to CommonWalletReversalService.reversalAfterException
 * and then writes one transfer record through AgentFundTransOtherDao unless EXPSTATUS is FUNDFAIL.
 */
package com.dorvenex.xpress.wallet.agent.fundtrans.services;

import com.dorvenex.wallet.core.service.ServiceImpl;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.CommonWalletReversalService;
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
 *
 * Fund transfer from an agent wallet to a beneficiary account at another
 * bank. The wallet is debited first, then the transfer is sent through NIP
 * and the wallet debit is reversed if the transfer fails.
 */
public class AgentFundtransOtherSer implements Constants  {
	private static Logger log = Logger.getLogger(AgentFundtransOtherSer.class);

	/**
	 * @param request
	 *            fund transfer request
	 * @return response of fundTransOtherWalletTrans
	 * @Description This is for the wallet debit
	 */
	public static JSONObject fundTransOtherWalletTrans(JSONObject request) {
		// Preset to the generic failure code, so a caller gets GEN_RESP_CODE and ERR_GEN_MSG when
		// a getString below throws for a missing key and the catch block runs.
		JSONObject fundtransothrresp = new JSONObject();
		try {
			fundtransothrresp.put("respcode", GEN_RESP_CODE);
			fundtransothrresp.put("respdesc", ERR_GEN_MSG);

			final String  username = request.getString("username");
			// walletreqrefno and reqpaymentrefno are not client inputs. fundtransferother puts
			// them into the request before calling, so this method must run after those puts or
			// getString throws and the generic failure is returned.
			String paymentRef = request.getString("walletreqrefno");
			String extPayRef = request.getString("reqpaymentrefno");
			String sourceaccountno = request.getString("OriginatorAccountNumber");
			String beneficiaryactno = request.getString("BeneficiaryAccountNumber");
			String beneficiaryAccountName = request.has("beneficiaryAccountName") ? request.getString("beneficiaryAccountName") : "" ;
			String amt = request.getString("amt");
			String channel = request.getString("channel");

			// debit
			JSONObject jrequest = new JSONObject();
			JSONObject jheader = new JSONObject();
			jheader.put("userid", username);
			// flowid and nanotime are read from the clock while the request is built, so two calls
			// with the same request send different header values.
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime() + "");
			JSONObject jbody = new JSONObject();
			jbody.put("txnrefno", paymentRef); // uniq key
			jbody.put("draccount", sourceaccountno); // mobno
			jbody.put("dracctype", "W"); // account type
			jbody.put("txnamount", amt);
			jbody.put("curreny", "NAIRA"); // currency is optional
			jbody.put("txntype", "A"); // Account type
			jbody.put("servicecode", "WALAGNOTBANK"); // debit account service
			// code
			jbody.put("exttxnrefno", extPayRef);
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime() + "");
			JSONObject extinfo = new JSONObject();
			// The beneficiary account number and name only travel in extrainfo; the debit itself
			// is against the source account with type W.
			extinfo.put("coreacctno", beneficiaryactno);  
			extinfo.put("coreacctname", beneficiaryAccountName);
			jbody.put("extrainfo", extinfo);

			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);

			log.info("username|" + username + "| wallet fund trans other Request " + jrequest);

			log.info("username|" + username + "| fundtrans other Request [" + request + "]");

			// The preset failure object is replaced by the wallet service's reply, so an exception
			// later in this block still returns that reply rather than the generic failure.
			fundtransothrresp = new ServiceImpl().walletTransaction(jrequest);

			log.info("username|" + username + "| Wallet Fund trans other response - " + fundtransothrresp);
			
			// Only a successful debit records paymentRef through SettlementUnSettlementDAO; a
			// failed debit leaves no such entry.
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
	 * Builds a reversal of the debit from fundTransOtherWalletTrans with the same account, amount,
	 * service code and external reference, but txnrefno gets an R prefix, reversal is Y and
	 * origintxnrefno points back to the original. Example: walletreqrefno ABC123 gives txnrefno
	 * RABC123 and origintxnrefno ABC123. Unlike the debit it sends no extrainfo and records no
	 * settlement entry, and it returns the service reply without checking its code.
	 */
	public static JSONObject fundTransOthRevWalletTrans(JSONObject request) {
		JSONObject fundtransothrrevresp = new JSONObject();
		try {
			fundtransothrrevresp.put("respcode", GEN_RESP_CODE);
			fundtransothrrevresp.put("respdesc", ERR_GEN_MSG);

			final String  username = request.getString("username");
			String paymentRef = request.getString("walletreqrefno");
			String sourceaccountno = request.getString("OriginatorAccountNumber");
			String amt = request.getString("amt");
			String channel = request.getString("channel");
			String extPayRef = request.getString("reqpaymentrefno");


			// reversal
			JSONObject revjrequest = new JSONObject();
			JSONObject revjheader = new JSONObject();
			revjheader.put("userid", username);
			revjheader.put("flowid", System.currentTimeMillis() + "");
			revjheader.put("channel", channel);
			revjheader.put("requesttype", "TRANSAC");
			revjheader.put("nanotime", System.nanoTime() + "");
			JSONObject revjbody = new JSONObject();
			revjbody.put("txnrefno", "R" + paymentRef); // uniq key 
			revjbody.put("draccount", sourceaccountno); // mobno
			revjbody.put("dracctype", "W"); // account type
			revjbody.put("txnamount", amt);
			revjbody.put("curreny", "NAIRA"); // currency is optional
			revjbody.put("txntype", "A"); // Account type
			revjbody.put("servicecode", "WALAGNOTBANK"); // reversal
			revjbody.put("exttxnrefno", extPayRef );
			revjbody.put("crnarration", "cr narration");
			revjbody.put("drnarration", "dr narration");
			revjbody.put("feenarration", "fee narration");
			revjbody.put("txnexactcode", "000001");
			revjbody.put("txnnano", System.nanoTime() + "");
			revjbody.put("reversal", "Y");
			revjbody.put("origintxnrefno", paymentRef );

			revjrequest.put("jheader", revjheader);
			revjrequest.put("jbody", revjbody);

			log.info("Wallet fundtrans Request [" + request + "]");

			fundtransothrrevresp = new ServiceImpl().walletTransaction(revjrequest);

			log.info("Fund trans response - " + fundtransothrrevresp);


		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.fundTransOthRevWalletTrans");
		}

		return fundtransothrrevresp;

	}


	/**
	 * @param request
	 *            request
	 * @return response JSONObject
	 * @Description This is for Fund transfer
	 */
	public static JSONObject fundtransferother(JSONObject request) {
		JSONObject responseJson = new JSONObject();
		JSONObject fundresp = null;
		JSONObject shnetresp = new JSONObject();
		// These hold each stage's results so the finally block can record them even when an
		// exception cuts the flow short; a stage that never ran leaves its values empty.
		String revpaymentReference = "";
		String revbatchid = "";
		String revRespCode = "";
		String revRespMsg = "";
		String fundrespcode = "";
		String fundrespmg = "";
		String custrespcode = "";
		String custrespmsg = "";
		JSONObject reversalresp = null;
		HashMap<String, Object> respdata = new HashMap<String, Object>();
		String amt = null;
		String beneficiaryAccountNumber= null;
		String sourceaccountno= null;
		String destBankCode= null;
		String channel= null;
		String bankname= null;
		String username= null;
		String paymentRef= null;
		String extpaymentrefno= null;
		String beneficiaryAccountName = null;
		// EXPSTATUS records how the flow ended: NOEXP on a normal finish, FUNDFAIL when it stopped
		// before or at the debit, JEXP or EXP when an exception was caught.
		String EXPSTATUS = "NOEXP";
		String senderMobNo = null;
		String senderName = null;

		try {
			log.info("======================= Fundtransfer Other start ==========================================");
			
			log.info("fundTransferOther Request [" + request + "]");
			responseJson = new JSONObject();
			responseJson.put("respcode", GEN_RESP_CODE);
			responseJson.put("respdesc", ERR_GEN_MSG);

			// input parameters initialisation
			amt = request.getString("amt");
			// Only amt, BeneficiaryAccountNumber, OriginatorAccountNumber and destBankCode are
			// required. A missing one throws before any wallet call, and the run ends as JEXP. The
			// other fields default to empty strings.
			String custmob = request.has("custmob") ? request.getString("custmob") : "";
			beneficiaryAccountNumber = request.getString("BeneficiaryAccountNumber");
			sourceaccountno = request.getString("OriginatorAccountNumber");
			destBankCode = request.getString("destBankCode");
			channel = request.has("channel") ? request.getString("channel") : "";
			bankname = request.has("bankname") ? request.getString("bankname") : "";
			username = request.has("username") ? request.getString("username") : "";
			senderMobNo = request.has("sendermobno") ? request.getString("sendermobno") : "";
			senderName = request.has("sendername") ? request.getString("sendername") : "";
			beneficiaryAccountName = request.has("beneficiaryAccountName") ? request.getString("beneficiaryAccountName") : "";
			log.info("Username|"+username+"|beneficiaryAccountName|"+beneficiaryAccountName);
			fundresp = new JSONObject();

			// POS requests must carry their own reference in internalid, while every other channel
			// gets the walagnotbank prefix followed by System.nanoTime(). Without internalid the
			// POS branch returns code 03 at once, but the finally block still runs with FUNDFAIL
			// and a null paymentRef.
			if ("POS".equals(channel)) {
				System.out.println("userid|" + username + "|Channel|" + channel);
				if (request.has("internalid")) {
					paymentRef = request.getString("internalid");
					System.out.println("userid|" + username + "|Channel|" + channel + "|txnrefno|" + paymentRef);
				} else {
					responseJson = new JSONObject();
					responseJson.put("respcode", "03");
					responseJson.put("respdesc", "No Refrence Number Passed");
					EXPSTATUS = "FUNDFAIL";
					return responseJson;
				}
			} else {
				paymentRef = walagnotbank + System.nanoTime();
				System.out.println("userid|" + username + "|Channel|" + channel + "|txnrefno|" + paymentRef);
			}

			// extpaymentrefno becomes the debit's exttxnrefno and is later stored as FTBATCHID.
			extpaymentrefno = StringWorker.getPaymentRefNo();
			
			// The initiation record is written before the debit, under the same paymentRef the
			// debit will use.
			AgentFundTransIniDao.fundtransIniData(sourceaccountno, username, amt, 
					request, "WALAGNOTBANK", channel, paymentRef);
			

			// debit request

			request.put("reqpaymentrefno", extpaymentrefno);
			request.put("walletreqrefno", paymentRef);

			log.info("paymentRef [" + paymentRef + "]");

			log.info("Wallet fundtrans Request [" + request + "]");

			fundresp = AgentFundtransOtherSer.fundTransOtherWalletTrans(request);

			log.info("Fund trans response - " + fundresp);

			// custrespcode is the debit result. It decides whether the transfer runs at all and is
			// later passed to reversalAfterException.
			custrespcode = fundresp.has("respcode") ? fundresp.getString("respcode") : "";
			custrespmsg = fundresp.has("respdesc") ? fundresp.getString("respdesc") : "";

			if (SUS_RESP_CODE.equals(custrespcode)) {
				// call to nip fundtrans
				System.out.println("Bank Request ::" + request);

				// Reached only after a successful debit, so the wallet is already charged when the
				// transfer is attempted.
				shnetresp = AgentNipFundTransferService.fundTransfer(request);

				System.out.println("Nip Service Response :[" + shnetresp + "]");

				// A NIP reply without respcode is read as 01, which is not the success code and so
				// leads to the reversal below.
				String nipRespCode = shnetresp.has("respcode") ? shnetresp.getString("respcode") : "01";

				String respcode = nipRespCode;

				System.out.println("Nip Response Code [" + respcode + "]");

				String respMsg = null;
				if (SUS_RESP_CODE.equals(respcode)) {
					
					BuildSmsRequest.agentFundOtherWithSender(custmob, username, amt, channel, beneficiaryAccountNumber, senderMobNo, senderName, beneficiaryAccountName);
					
					
					respcode=SUS_RESP_CODE ;
					// USSD callers get the plain success message; every other channel gets the
					// longer text.
					if("USSD".equals(channel)){
						respMsg=SUS_RESP_MSG;
					}else {
						respMsg="SUCCESS. Acme Trust will never call to ask you for your card details, PIN, password or any sensitive personal information.";
					}
					
					fundrespcode=respcode;
					fundrespmg=SUS_RESP_MSG;
					
					// On success responseJson keeps its existing object and adds the full NIP
					// reply under nipresp.
					responseJson.put("respcode", SUS_RESP_CODE);
					responseJson.put("respdesc", respMsg);
					responseJson.put("responseCode", SUS_RESP_CODE);
					responseJson.put("responseMessage", respMsg);
					responseJson.put("nipresp", shnetresp);
				} else {
					respcode=nipRespCode;
					respMsg = shnetresp.has("respdesc") ? shnetresp.getString("respdesc") : GEN_ERR;
					
					fundrespcode=nipRespCode;
					fundrespmg= shnetresp.has("respdesc") ? shnetresp.getString("respdesc") : GEN_ERR;
					
					// On a failed transfer responseJson is rebuilt with only the NIP code, its
					// description and FAIL. A successful reversal below then overwrites these
					// keys.
					responseJson = new JSONObject();
					responseJson.put("respcode", respcode);
					responseJson.put("respdesc", respMsg);
					responseJson.put("responseCode", respcode);
					responseJson.put("responseMessage", "FAIL");
				}

				log.info("Nip Response Code [" + nipRespCode + "]");
				// Any NIP code other than the success code and 69 triggers a reversal. With 69 the
				// debit stays and the caller gets the NIP code. Example: a reply of 51, or one
				// with no respcode and so read as 01, runs the reversal.
				if (!SUS_RESP_CODE.equals(nipRespCode) && !"69".equals(nipRespCode)) {
					System.out.println("Revaersal calling......");
					// Uses the same R prefix as fundTransOthRevWalletTrans and is stored as
					// REV_FTID.
					revpaymentReference = "R" + paymentRef;
					

					log.info("Wallet fundtrans other reversal  Request [" + request + "]");

					// The reversal goes through CommonWalletReversalService, keyed by username,
					// paymentRef and the WALAGNOTBANK service code, rather than through
					// fundTransOthRevWalletTrans.
					reversalresp = CommonWalletReversalService.walletReversalForAllTrans(username, paymentRef, "WALAGNOTBANK");
					

					log.info("Fund trans other reversal response - " + fundresp);

					// After a successful reversal the transfer is reported as failed with 01,
					// along with the reversal's code, the reference and the amount. After a failed
					// reversal a new object carries the reversal's code and description, so the
					// caller sees the reversal error instead of the NIP one.
					if (SUS_RESP_CODE.equals(reversalresp.getString("respcode"))) {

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
						responseJson.put("revresponseCode", reversalresp.getString("respcode"));
						responseJson.put("revresponseMessage", reversalresp.getString("respdesc"));
						responseJson.put("transactionId", paymentRef);
						responseJson.put("paymentReference", paymentRef);
						responseJson.put("amount", amt);
						log.info("Transaction Reversal Done");
					} else {
						respcode = reversalresp.getString("respcode");
						respMsg = reversalresp.getString("respdesc");
						
						revRespCode = reversalresp.getString("respcode");
						revRespMsg = reversalresp.getString("respdesc");
						responseJson = new JSONObject();
						responseJson.put("respcode", respcode);
						responseJson.put("respdesc", respMsg);
						responseJson.put("responseCode", respcode);
						responseJson.put("responseMessage", respMsg);
						responseJson.put("amount", amt);
					}

					log.info("Reversal Response [" + reversalresp + "]");
				}

			} else {
				// A failed debit returns the wallet service's reply unchanged. FUNDFAIL makes the
				// finally block skip the transfer record, and no NIP call or audit entry is made.
				responseJson =  fundresp;
				EXPSTATUS = "FUNDFAIL";
				return responseJson;
			}
			log.info("Response - " + responseJson.toString());


			// The audit entry is written only when the flow gets here, after a successful debit
			// and whatever the NIP and reversal outcome. Early returns and caught exceptions skip
			// it.
			JSONObject json = new JSONObject();
			json.put("userid", request.has("username") ? request.getString("username") : "");
			json.put("transCode", "WALLET_FUND_TRNS_OTCR");
			json.put("channel", request.has("channel") ? request.getString("channel") : "");
			json.put("message", "Fund Transfer for other bank");
			json.put("ip", request.has("ip") ? request.getString("ip") : "");
			json.put("det1", request.has("det1") ? request.getString("det1") : "");
			json.put("det2", request.has("det2") ? request.getString("det2") : "");
			json.put("det3", request.has("det3") ? request.getString("det3") : "");
			// send request obj for audit
			JSONObject auditresp = OtherservicesDAO.auditTrailInsert(json);

			log.info("Audit responseJson [" + auditresp + "]");
			log.info("======================= Fundtransfer Other end ==========================================");
			
		} catch (JSONException e) {
			e.printStackTrace();
			// The exception status replaces NOEXP, so reversalAfterException and FTO_STATUS can
			// tell this run apart from a normal finish. responseJson keeps whatever it held when
			// the exception was thrown.
			EXPSTATUS = "JEXP";
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother");
		} catch (Exception e) {
			e.printStackTrace();
			EXPSTATUS = "EXP";
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother");
		}finally {
			try {
				// Runs on every exit, including the early returns above, and receives the debit,
				// transfer and reversal codes. A respcode or respdesc in its reply replaces the
				// reversal code and description, while optString keeps the earlier values when
				// those keys are absent.
				JSONObject revfundresp = CommonWalletReversalService.reversalAfterException(EXPSTATUS, custrespcode, fundrespcode, revRespCode, username, paymentRef, "WALAGNOTBANK");
				// Any reply that has respcode sets REV_FTID to R plus paymentRef, even when the
				// main flow ran no reversal.
				revpaymentReference = revfundresp.has("respcode") ? "R" + paymentRef : revpaymentReference;
				revRespCode = revfundresp.optString("respcode", revRespCode);
				revRespMsg = revfundresp.optString("respdesc", revRespMsg);
				// Runs whose debit did not succeed write no transfer record. NOEXP, JEXP and EXP
				// runs do, and FTO_STATUS holds that status.
				if(!"FUNDFAIL".equals(EXPSTATUS)){
					JSONObject fundotherReq = new JSONObject();
					fundotherReq.put("FTID", paymentRef);
					fundotherReq.put("REV_FTID", revpaymentReference);
					fundotherReq.put("FT_RESP_CODE", custrespcode);
					fundotherReq.put("FT_RESP_DESC", custrespmsg);
					fundotherReq.put("REV_FT_RESP_CODE", revRespCode);
					fundotherReq.put("REV_FT_RESP_DESC", revRespMsg);
					fundotherReq.put("FTO_REQUEST", request.toString());
					// FTO_RESPONSE is the NIP reply, or an empty object when the NIP service was
					// never called.
					fundotherReq.put("FTO_RESPONSE", shnetresp.toString());
					fundotherReq.put("AMOUNT", amt);
					fundotherReq.put("FROM_ACCOUNT", sourceaccountno);
					fundotherReq.put("TO_ACCOUNT", beneficiaryAccountNumber);
					fundotherReq.put("TO_BRCODE", destBankCode);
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
					fundotherReq.put("FTBATCHID", extpaymentrefno);
					fundotherReq.put("REV_FTBATCHID", revbatchid);
					fundotherReq.put("BANKCODE", destBankCode);
					fundotherReq.put("BANKNAME", bankname);
					
					JSONObject fundinsertRespObj = AgentFundTransOtherDao.walletfundTransOther(fundotherReq);
					log.info("Fund Transfer other Insert Response [" + fundinsertRespObj + "]+");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother.tableinsrt");
			}
		}

		return responseJson;
	}

}
