/*
 * Runs an agent's wallet-funded airtime or bill payment in stages. paybillsForWallet sets up
 * references and records the transfer start. It then debits the wallet through paybillsWalletTrans
 * and calls the biller through paybill, reversing the debit if the biller does not succeed. The
 * one request JSONObject is changed along the way: reference numbers, servicecode, narationtype
 * and amtfee are put into it before the later calls read them. Settlement state moves from
 * unsettled after the debit to settled after biller success. A paybill record is stored at the end
 * unless the debit itself failed.
 */
package com.dorvenex.xpress.paybill.wallet.service.impl;

import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.wallet.core.service.ServiceImpl;
import com.dorvenex.xpress.paybill.bank.service.impl.PaybillServiceCall;
import com.dorvenex.xpress.paybill.bank.service.model.RequestResponseObj;
import com.dorvenex.xpress.paybill.bank.service.util.RequestManager;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.CommonWalletReversalService;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentFundTransIniDao;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentPaybillDao;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;

import java.math.BigDecimal;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PaybillAirtimeServiceImpl extends PaybillServiceCall implements Constants {

	/**
	 * Holds the single category "Airtime". An extradata category that equals it exactly gets the
	 * airtime service code; any other value, including null, goes to the general paybills service
	 * code.
	 */
	private static ArrayList airtime_paycode = new ArrayList();
	static {
		airtime_paycode.add("Airtime");
	}

	/**
	 * Debits the agent wallet. walletreqrefno, reqpaymentrefno and servicecode are read with
	 * getString, so they must already be in the request; paybillsForWallet puts them there. If one
	 * is missing, the JSONException is caught and the generic failure response is returned.
	 */
	public static JSONObject paybillsWalletTrans(JSONObject request) {
		JSONObject paybillsresp = new JSONObject();
		try {
			// Generic failure is the default, so the caller sees it if anything throws before
			// walletTransaction returns.
			paybillsresp.put("respcode", GEN_RESP_CODE);
			paybillsresp.put("respdesc", ERR_GEN_MSG);
			String username = RequestManager.getReqHeaderValue(request, "userid");
			String paymentRef = request.getString("walletreqrefno");
			String extPayRef = request.getString("reqpaymentrefno");
			// The debit account is looked up from the header userid; it is not taken from the
			// request.
			String accountNo = AgentDao.getagentaccount(username);
			String amount = RequestManager.getReqBodyValue(request, "extradata", "amount");
			String channel = RequestManager.getReqHeaderValue(request, "channel");
			String serviceCode = request.getString("servicecode");
			String custid = RequestManager.getReqBodyValue(request, "extradata", "custid");
			JSONObject jrequest = new JSONObject();
			JSONObject jheader = new JSONObject();
			jheader.put("userid", username);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime() + "");
			JSONObject jbody = new JSONObject();
			jbody.put("txnrefno", paymentRef);
			jbody.put("draccount", accountNo);
			jbody.put("dracctype", "W");
			jbody.put("txnamount", amount);
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "A");
			jbody.put("servicecode", serviceCode);
			jbody.put("exttxnrefno", extPayRef);
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime() + "");
			JSONObject extinfo = new JSONObject();
			extinfo.put("paybillinfo", custid);
			jbody.put("extrainfo", extinfo);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println("username|" + username + "|Wallet paybill Request [" + request + "]");
			System.out.println("username|" + username + "|wallet paybill request [" + jrequest + "]");
			// The service response replaces the default. If it lacks respcode, the getString below
			// throws, and this response is still returned, without the unsettlement record.
			paybillsresp = new ServiceImpl().walletTransaction(jrequest);
			if (SUS_RESP_CODE.equals(paybillsresp.getString("respcode"))) {
				// A successful debit marks the wallet reference unsettled; paybillsForWallet marks
				// it settled only if the biller later succeeds.
				SettlementUnSettlementDAO.persistUnSettlemtByRefNo(paymentRef);
			}
			System.out.println("username|" + username + "|paybillsresp trans response - " + paybillsresp);

		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentPayBillService.paybillsWalletTrans");
		}
		return paybillsresp;
	}

	/**
	 * Builds the external reference from minutes and seconds ("mmss") followed by a second
	 * Random's value modulo 10^12. For example, at 12:05:09 with a value of 123, the result is
	 * "0509123". There is no padding, so the length varies.
	 */
	public static String getPaymentRefNo() {
		String result = null;
		Random random = null;
		try {
			random = new java.util.Random();
			SimpleDateFormat sdf = new SimpleDateFormat("mmss");
			result = sdf.format(new Date())
					+ Math.abs(new java.util.Random(Math.abs(random.nextLong())).nextLong()) % 1000000000000l;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * Entry point for a wallet paybill. It records the start of the transfer, debits the wallet,
	 * pays the biller, and reverses or settles depending on the biller result. Every path except a
	 * failed debit ends in a stored paybill record.
	 */
	public static JSONObject paybillsForWallet(JSONObject request) {
		JSONObject responseJson = new JSONObject();
		JSONObject paybillsresp = new JSONObject();
		JSONObject paybillServResp = new JSONObject();
		String revRespCode = "";
		String revRespMsg = "";
		String revpayref = "";
		String paybillrespcode = "";
		String paybillrespmg = "";
		String custpbrespcode = "01";
		String custpbrespmsg = "FAIL";
		String revBatchid = "";
		String resp = "";
		String paymentRef = "";
		String extpaymentrefno = "";
		String amount = null;
		String accountNo = null;
		String username = null;
		String channel = null;
		String category = null;
		// PB_STATUS value: NOEXP on a normal run, FUNDFAIL when the debit fails (this suppresses
		// the record), JEXP or EXP when an exception is caught.
		String EXPSTATUS = "NOEXP";

		try {
			System.out.println(
					"======================= paybills start ==========================================");
			responseJson.put("respcode", GEN_RESP_CODE);
			responseJson.put("respdesc", ERR_GEN_MSG);
			System.out.println("paybills Request [" + request + "]");

			new HashMap();
			String narationtype = "airtime";
			String serviceCode = "AGNPAYBILLAIRTIME";

			amount = RequestManager.getReqBodyValue(request, "extradata", "amount");
			// accountNo holds the userid here, and that value is what goes to the start record and
			// to FROM_ACCOUNT.
			accountNo = RequestManager.getReqHeaderValue(request, "userid");
			username = RequestManager.getReqHeaderValue(request, "userid");
			channel = RequestManager.getReqHeaderValue(request, "channel");
			category = RequestManager.getReqBodyValue(request, "extradata", "category");

			// A missing or non-numeric amount throws here before any reference exists. The record
			// is then still written, with EXPSTATUS EXP and an empty FTID.
			BigDecimal amt = new BigDecimal(amount);

			String fee = "0.0";
			System.out.println("username|" + username + "| category|" + category);
			if (airtime_paycode.contains(category)) {
				narationtype = "airtime";
				serviceCode = "AGNPAYBILLAIRTIME";
			} else {
				narationtype = "paybills";
				serviceCode = "WALPAYBILLAGN";
			}

			// generate paymentref no
			paymentRef = walagnpbtrns.concat(System.nanoTime() + "");
			// generate extpaymentref no
			extpaymentrefno = getPaymentRefNo();

			// put the external paymentref no
			request.put("reqpaymentrefno", extpaymentrefno);
			// put the wallet payref no
			request.put("walletreqrefno", paymentRef);
			System.out.println("username|" + username + "| category|" + category + "|paymentRef [" + paymentRef
					+ "] narationtype |" + narationtype + "|serviceCode|" + serviceCode);
			AgentFundTransIniDao.fundtransIniData(accountNo, username, amount, request, serviceCode, channel,
					paymentRef);

			// servicecode is put in only after the start record is written, which takes
			// serviceCode as an argument. It must be present before the debit call reads it.
			request.put("servicecode", serviceCode);
			request.put("narationtype", narationtype);

			System.out.println("Pay Bills Request [" + request + "]");
			paybillsresp = paybillsWalletTrans(request);
			System.out.println("paybillsresp trans response - " + paybillsresp);
			// An absent respcode becomes "", which fails the success check and leads to the
			// FUNDFAIL branch.
			custpbrespcode = paybillsresp.has("respcode") ? paybillsresp.getString("respcode") : "";
			custpbrespmsg = paybillsresp.has("respdesc") ? paybillsresp.getString("respdesc") : "";

			if (SUS_RESP_CODE.equals(custpbrespcode)) {
				// The fee comes from feeinfo.fee when present. For example, amount "100" with fee
				// "10.75" stores amtfee "110.75", and that value is kept in PB_REQUEST.
				fee = paybillsresp.has("feeinfo") ? paybillsresp.getJSONObject("feeinfo").getString("fee") : "0.0";
				BigDecimal amtfee = amt.add(new BigDecimal(fee));
				System.out.println("Amount + FEE ---> " + amtfee);
				request.put("amtfee", amtfee + "");
				String actname = request.has("actname") ? request.getString("actname") : "";
				String narration = channel.concat("/" + narationtype + ":").concat(accountNo).concat("/").concat(actname);
				System.out.println("narration [" + narration + "]");
				System.out.println("Final Request ::" + request);

				paybillServResp = paybill(request);
				System.out.println("USERID|" + username + "|Pay Bill Response [" + paybillServResp + "]");

				// An absent respcode defaults to "01", so an empty biller response counts as a
				// failure and triggers a reversal.
				paybillrespcode = paybillServResp.has("respcode") ? paybillServResp.getString("respcode") : "01";
				System.out.println("USERID|" + username + "| Pay bill resp code [" + paybillrespcode + "]");
				if (SUS_RESP_CODE.equals(paybillrespcode)) {
					paybillrespcode = SUS_RESP_CODE;
					paybillrespmg = SUS_RESP_MSG;
					// Biller success moves the reference from unsettled to settled.
					SettlementUnSettlementDAO.persistSettlemtByRefNo(paymentRef);
					resp = SUS_RESP_MSG;
					responseJson.put("paybilresp", paybillServResp);
					responseJson.put("respcode", SUS_RESP_CODE);
					responseJson.put("respdesc", resp);
				} else {
					System.out.println("Transction Got Failed.....");
					// Any non-success biller result is reported as 77 "Service Error", whatever
					// code the biller returned. The wallet debit is then reversed by paymentRef
					// and serviceCode.
					paybillrespcode = "77";
					paybillrespmg = "Service Error";
					resp = "Service Error";
					responseJson.put("respcode", "77");
					responseJson.put("respdesc", resp);
					revpayref = "R" + paymentRef;
					request.put("reqpaymentrefno", extpaymentrefno);
					System.out.println("Wallet paybill Request [" + request + "]");
					JSONObject revpaybillresp = CommonWalletReversalService.walletReversalForAllTrans(username,
							paymentRef, serviceCode);
					System.out.println("Paybill reversal response - " + revpaybillresp);
					revRespCode = revpaybillresp.has("respcode") ? revpaybillresp.getString("respcode") : "";
					revRespMsg = revpaybillresp.has("respdesc") ? revpaybillresp.getString("respdesc") : "";
				}

				System.out.println("Response - " + responseJson.toString());
				// These fields are added on both the success and the 77 paths. channel is fixed to
				// "MOBILE" whatever the request channel was, and dabitacct carries the userid.
				responseJson.put("channel", "MOBILE");
				responseJson.put("dabitacct", username);
				responseJson.put("txnAmount", amount);
				responseJson.put("amount", amount);

				responseJson.put("extpaymentrefno", extpaymentrefno);
				responseJson.put("paymentref", paymentRef);
				responseJson.put("userid", username);
				// Transaction date format is month-day-year with a 24-hour clock.
				Format f = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
				String str = f.format(new Date());
				responseJson.put("txndate", str);

			} else {
				// wallet debit failed: hand back the wallet response and skip the paybill record
				responseJson = paybillsresp;
				EXPSTATUS = "FUNDFAIL";
				// Returning here still runs the finally block, which checks FUNDFAIL so that no
				// paybill record is written.
				return responseJson;
			}
			System.out.println(
					"======================= paybills end ==========================================");
		} catch (JSONException e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentPayBillService.paybillsForWallet");
			EXPSTATUS = "JEXP";

		} catch (Exception e) {
			e.printStackTrace();
			EXPSTATUS = "EXP";
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentPayBillService.paybillsForWallet");

		} finally {

			try {
				// Reached after success, after biller failure and after a caught exception. Fields
				// that were never set keep their initial empty or null values.
				if (!"FUNDFAIL".equals(EXPSTATUS)) {
					JSONObject paybillsReq = new JSONObject();
					paybillsReq.put("FTID", paymentRef);
					paybillsReq.put("REV_FTID", revpayref);
					paybillsReq.put("FT_RESP_CODE", custpbrespcode);
					paybillsReq.put("FT_RESP_DESC", custpbrespmsg);
					paybillsReq.put("REV_FT_RESP_CODE", revRespCode);
					paybillsReq.put("REV_FT_RESP_DESC", revRespMsg);
					paybillsReq.put("PB_REQUEST", request.toString());
					paybillsReq.put("PB_RESPONSE", paybillServResp.toString());
					paybillsReq.put("AMOUNT", amount);
					paybillsReq.put("FROM_ACCOUNT", accountNo);
					paybillsReq.put("FTBATCHID", extpaymentrefno);
					paybillsReq.put("REV_FTBATCHID", revBatchid);
					paybillsReq.put("PB_RESP_CODE", paybillrespcode);
					paybillsReq.put("PB_RESP_DESC", paybillrespmg);
					paybillsReq.put("PB_STATUS", EXPSTATUS);
					paybillsReq.put("USER_ID", username);
					paybillsReq.put("CHANNEL", channel);

					// paybills charges details
					paybillsReq.put("FEE", "0");
					paybillsReq.put("AGENTCOMM", "0");
					paybillsReq.put("CEVACOMM", "0");
					paybillsReq.put("BANKCOMM", "0");
					paybillsReq.put("VATAMT", "0");
					JSONObject paybillsRespObj = AgentPaybillDao.paybillsTrans(paybillsReq);
					System.out.println("Paybills Insert Response [" + paybillsRespObj + "]+");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ExceptionDao.trackExceptions(e,
						"com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother.tableinsrt");

			}
		}
		return responseJson;
	}

	/**
	 * Builds the biller request and runs the payment process. requestId is the external reference,
	 * field1 is amount, field3 is custid, field4 is productcode, and billerCode comes from
	 * extradata. paymentProcess fills reqRespObj, and the channel response is read back from it.
	 * On an exception the result is an empty object, which paybillsForWallet treats as failure.
	 */
	public static JSONObject paybill(JSONObject request) {
		JSONObject transResp = new JSONObject();
		RequestResponseObj reqRespObj = new RequestResponseObj();
		try {
			JSONObject bankReqObj = new JSONObject();
			bankReqObj.put("requestId", request.getString("reqpaymentrefno"));
			bankReqObj.put("billerCode", RequestManager.getReqBodyValue(request, "extradata", "billercode"));
			bankReqObj.put("field1", RequestManager.getReqBodyValue(request, "extradata", "amount"));
			bankReqObj.put("field3", RequestManager.getReqBodyValue(request, "extradata", "custid"));
			bankReqObj.put("field4", RequestManager.getReqBodyValue(request, "extradata", "productcode"));
			HashMap<String, String> extravalue = new HashMap();
			// The biller call is tagged NONFINANCIAL, separate from the wallet service code used
			// for the debit.
			extravalue.put("servicecode", "NONFINANCIAL");
			extravalue.put("accountid", "accountid");
			System.out.println("extravalue ::" + extravalue);
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PAYMENT_PROCESS");
			PaybillServiceCall.paymentProcess(reqRespObj);
			transResp = reqRespObj.getChannelResp();
			System.out.println("paybill response ::" + transResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipFundTransferService.fundTransfer");
		}
		return transResp;
	}

	/**
	 * An empty request has no reqpaymentrefno, so paybill throws JSONException internally, tracks
	 * it and returns an empty object.
	 */
	public static void main(String[] args) {
		try {
			JSONObject request = new JSONObject();
			paybill(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
