/*
 * Runs an agent's wallet-funded bill payment or airtime top-up. paybillsForWallet reads the
 * request and picks a service code by payment code. It debits the wallet through
 * paybillsWalletTrans, then calls the external paybill API. If that call fails with any code other
 * than success or "69", it reverses the debit through CommonWalletReversalService. The same
 * request JSONObject is filled with keys as it moves through these steps, so later calls read
 * values that earlier steps put there. A finally block stores one paybill record per attempt
 * unless the wallet debit failed or no reference could be set up.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.bank.WrapperImpl;
import com.dorvenex.wallet.core.service.ServiceImpl;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.support.StringWorker;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentFundTransIniDao;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentPaybillDao;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.services.dao.OtherservicesDAO;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.agent.sms.util.BuildSmsRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentPayBillService implements Constants{
	
	private static Logger log = Logger.getLogger(AgentPayBillService.class);
	/**
	 * Payment codes that keep the airtime naration and service code; a code not in this list,
	 * including an empty one, is routed as a general paybill. Matching is by String equality.
	 */
	private static ArrayList disallow_paycode = new ArrayList();
	
	static {
		disallow_paycode.add("10902");disallow_paycode.add("10903");disallow_paycode.add("10904");
		disallow_paycode.add("10905");disallow_paycode.add("10906");disallow_paycode.add("10907");disallow_paycode.add("10908");
		disallow_paycode.add("10901");disallow_paycode.add("50701");disallow_paycode.add("61701");
		disallow_paycode.add("91302");disallow_paycode.add("91303");disallow_paycode.add("91304");disallow_paycode.add("91305");disallow_paycode.add("91306");disallow_paycode.add("91307");
		disallow_paycode.add("91308");disallow_paycode.add("91309");disallow_paycode.add("90301");disallow_paycode.add("90302");
		disallow_paycode.add("90303");disallow_paycode.add("90304");disallow_paycode.add("90102");disallow_paycode.add("90103");disallow_paycode.add("90104");
		disallow_paycode.add("90105");disallow_paycode.add("90106");disallow_paycode.add("90801");disallow_paycode.add("90802");disallow_paycode.add("90803");
		disallow_paycode.add("90804");disallow_paycode.add("90805");disallow_paycode.add("90806");
		disallow_paycode.add("10201");disallow_paycode.add("9041337");disallow_paycode.add("50601");disallow_paycode.add("9171335");
	}
	
	
	/**
	 * Builds a wallet debit request from the incoming keys userid, walletreqrefno,
	 * reqpaymentrefno, account, amount, channel, servicecode and custid, and sends it to
	 * ServiceImpl.walletTransaction. A missing key makes getString throw; the exception is caught
	 * and the default failure response is returned.
	 */
	public static JSONObject paybillsWalletTrans(JSONObject request) {

		JSONObject paybillsresp = new JSONObject();
		try{
			// Default failure answer, returned if an exception is thrown before walletTransaction
			// replaces this object.
			paybillsresp.put("respcode", GEN_RESP_CODE);
			paybillsresp.put("respdesc", ERR_GEN_MSG);

			String username =   request.getString("userid");
			String paymentRef =   request.getString("walletreqrefno");
			String extPayRef =   request.getString("reqpaymentrefno");
			String accountNo = request.getString("account");
			String amount  = request.getString("amount");
			String channel  = request.getString("channel");
			String serviceCode  = request.getString("servicecode");
			
			String custid =   request.getString("custid");

			JSONObject jrequest = new JSONObject();
			JSONObject jheader = new JSONObject();
			jheader.put("userid", username);
			// flowid comes from the wall-clock milliseconds and nanotime from System.nanoTime, so
			// each call gets fresh values.
			jheader.put("flowid",(System.currentTimeMillis()+""));
			jheader.put("channel",channel);

			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			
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
			jbody.put("drnarration","dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
		
			
			JSONObject extinfo = new JSONObject();
			// The customer id travels to the wallet service inside extrainfo.paybillinfo.
			extinfo.put("paybillinfo", custid);
			jbody.put("extrainfo",extinfo);
			
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);

			log.info("username|"+username+"|Wallet paybill Request ["+request+"]");
			log.info("username|"+username+"|wallet paybill request ["+jrequest+"]");

			

			ServiceImpl serviceimpl = new ServiceImpl();

			paybillsresp = serviceimpl.walletTransaction(jrequest);

			log.info("username|"+username+"|paybillsresp trans response - "+paybillsresp);

			// Only a successful debit is marked as unsettled under paymentRef. If the response
			// lacks respcode, getString throws, the catch runs, and the service response is still
			// returned.
			if(SUS_RESP_CODE.equals(paybillsresp.getString("respcode"))) {
				SettlementUnSettlementDAO.persistUnSettlemtByRefNo(paymentRef);
			}			
		}catch(Exception e){
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentPayBillService.paybillsWalletTrans");
		}
		return paybillsresp;

	}	
	
	/**
	 * Sends the same wallet request as paybillsWalletTrans but marked as a reversal. It does not
	 * need custid. For walletreqrefno "ABC", txnrefno becomes "RABC" and origintxnrefno stays
	 * "ABC", which links the reversal to the original debit.
	 */
	public static JSONObject paybillsWalletReversalTrans(JSONObject request) {

		JSONObject revpaybillresp = new JSONObject();

		try{
			revpaybillresp.put("respcode", GEN_RESP_CODE);
			revpaybillresp.put("respdesc", ERR_GEN_MSG);

			String username =   request.getString("userid");
			String paymentRef =   request.getString("walletreqrefno");
			String extPayRef =   request.getString("reqpaymentrefno");
			String accountNo = request.getString("account");
			String amount  = request.getString("amount");
			String channel  = request.getString("channel");
			String serviceCode  = request.getString("servicecode");

			log.info("userid|"+username+"|servicecode|"+serviceCode);
			
			JSONObject revjrequest = new JSONObject();
			JSONObject revjheader = new JSONObject();
			revjheader.put("userid", username);
			revjheader.put("flowid",(System.currentTimeMillis()+""));
			revjheader.put("channel",channel);

			revjheader.put("requesttype", "TRANSAC");
			revjheader.put("nanotime", System.nanoTime()+"");
			
			JSONObject revjbody = new JSONObject();
			revjbody.put("txnrefno", "R"+paymentRef);
			revjbody.put("draccount", accountNo);
			revjbody.put("dracctype", "W");
			revjbody.put("txnamount", amount);
			revjbody.put("curreny", "NAIRA");
			revjbody.put("txntype", "A");
			revjbody.put("servicecode", serviceCode);
			revjbody.put("exttxnrefno", extPayRef);
			revjbody.put("crnarration", "cr narration");
			revjbody.put("drnarration","dr narration");
			revjbody.put("feenarration", "fee narration");
			revjbody.put("txnexactcode", "000001");
			revjbody.put("txnnano", System.nanoTime()+"");
			revjbody.put("reversal","Y");
			revjbody.put("origintxnrefno", paymentRef);
			
			revjrequest.put("jheader", revjheader);
			revjrequest.put("jbody", revjbody);

			log.info("username|"+username+"|Wallet Paybill reversal Request ["+request+"]");
			log.info("username|"+username+"|Wallet Paybill reversal Wallet Request ["+revjrequest+"]");

			ServiceImpl serviceimpl = new ServiceImpl();

			revpaybillresp = serviceimpl.walletTransaction(revjrequest);

			log.info("username|"+username+"| Wallet Paybill trans response - "+revpaybillresp);


		}catch(Exception e){
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentPayBillService.paybillsWalletReversalTrans");

		}
		return revpaybillresp;
	}	
	

	/**
	 * Main paybill flow: validate and prepare references, debit the wallet, call the paybill API,
	 * then reverse, notify and audit according to the outcome. The result always has respcode and
	 * respdesc. On paybill success or failure it also carries paybilresp.
	 */
	public static JSONObject paybillsForWallet(JSONObject request) {
		
		JSONObject paybillsresp = new JSONObject();
		JSONObject responseJson = new JSONObject();
				
		JSONObject paybillServResp = new JSONObject();
		String revRespCode = "";
		String revRespMsg = "";
		String revpayref = "";
		
		String paybillrespcode = "";
		String paybillrespmg = "";
		// Starts as failure so that, if an exception stops the flow before the debit answers, the
		// stored record shows the debit as failed.
		String custpbrespcode = "01";
		String custpbrespmsg = "FAIL";

		String revBatchid = "";
		String resp = "";
		String paymentRef ="";
		String extpaymentrefno = "";

		String amount = null;
		String paymentCode = null;
		String accountNo = null;
		String username = null;
		String channel = null;
		String custmobile = null;
		// Drives the finally block. NOEXP is the normal path, FUNDFAIL skips the record, and JEXP
		// or EXP mark an exception caught on the way.
		String EXPSTATUS = "NOEXP";
		String senderMobNo = null;
		String senderName = null;
		String custid = null;		
		
		try {
			log.info("======================= paybills start ==========================================");

			responseJson.put("respcode", GEN_RESP_CODE);
			responseJson.put("respdesc", ERR_GEN_MSG);
			
			log.info("paybills Request ["+request+"]");
			
			
			
			String narationtype = "airtime";//for naration
			String serviceCode = "AGNPAYBILLAIRTIME";
			// Missing keys become empty strings. An empty or non-numeric amount makes the
			// BigDecimal below throw, which lands in the generic catch with EXP, and the record is
			// still written.
			amount = request.has("amount") ? request.getString("amount") : "";
			paymentCode = request.has("paymentcode") ? request.getString("paymentcode") : "";
			accountNo = request.has("account")  ? request.getString("account") : "";
			username = request.has("userid") ? request.getString("userid") : "";
			channel = request.has("channel")  ? request.getString("channel") : "";
			custmobile = request.has("custmobile")  ? request.getString("custmobile") : "";
			senderMobNo = request.has("sendermobno") ? request.getString("sendermobno") : "";
			senderName = request.has("sendername")  ? request.getString("sendername") : "";
			
			custid =   request.has("custid") ? request.getString("custid") : "";

			BigDecimal amt = new BigDecimal(amount);
			String fee = "0.0";
			
			
			log.info("Pay Code ["+paymentCode+"]");
			
			// Airtime is the default route; it changes to paybills and WALPAYBILLAGN only when the
			// code is outside disallow_paycode.
			if(!disallow_paycode.contains(paymentCode)){

				narationtype = "paybills";
				serviceCode = "WALPAYBILLAGN"; 
			}

			
			// POS callers must supply their own reference in internalid. Other channels get the
			// walagnpbtrns prefix followed by System.nanoTime.
			if("POS".equals(channel)){
				System.out.println("userid|"+username+"|Channel|"+channel);
				if(request.has("internalid")){
					paymentRef=request.getString("internalid");
					System.out.println("userid|"+username+"|Channel|"+channel+"|txnrefno|"+paymentRef);
				}else{
					responseJson = new JSONObject();
					responseJson.put("respcode", "03");
					responseJson.put("respdesc", "No Refrence Number Passed");
					// FUNDFAIL is set before returning so the finally block does not store a
					// record for a request that has no reference.
					EXPSTATUS = "FUNDFAIL";
					return responseJson;
				}
			}else{
				paymentRef  = walagnpbtrns + System.nanoTime();
				System.out.println("userid|"+username+"|Channel|"+channel+"|txnrefno|"+paymentRef);
			}
			
			// Both references must be in the request before paybillsWalletTrans runs, because it
			// reads them back as reqpaymentrefno and walletreqrefno.
			extpaymentrefno = StringWorker.getPaymentRefNo();
			request.put("reqpaymentrefno", extpaymentrefno);
			request.put("walletreqrefno", paymentRef);
			
			log.info("paymentRef ["+paymentRef+"]");
			
			// Runs before servicecode and narationtype are put into the request, so the stored
			// request lacks those two keys. The service code is passed separately instead.
			AgentFundTransIniDao.fundtransIniData(accountNo, username, amount, request, serviceCode,channel,paymentRef);
			
			request.put("servicecode", serviceCode);
			request.put("narationtype", narationtype);

			log.info("Pay Bills Request ["+request+"]");

			//Trans Paybill request start here >>>>>>>
			paybillsresp = paybillsWalletTrans(request);

			log.info("paybillsresp trans response - "+paybillsresp);

			// A missing respcode becomes an empty string, which is not the success code, so the
			// else branch returns the debit response unchanged.
			custpbrespcode =  paybillsresp.has("respcode") ? paybillsresp.getString("respcode") : "";
			custpbrespmsg =  paybillsresp.has("respdesc") ? paybillsresp.getString("respdesc") : "";

			//paybills Trans End. >>>>>>
			if(SUS_RESP_CODE.equals(custpbrespcode)){
				
				
				// Adds the fee reported by the wallet service to the amount, defaulting to "0.0".
				// For example, 100 plus a fee of 10.75 gives amtfee 110.75, which is put into the
				// request sent to the paybill API.
				fee = paybillsresp.has("feeinfo") ? paybillsresp.getJSONObject("feeinfo").getString("fee") : "0.0";
				BigDecimal amtfee = amt.add(new BigDecimal(fee));
				System.out.println("Amount + FEE ---> "+amtfee);
				request.put("amtfee", amtfee+"");

				String actname =   request.has("actname") ? request.getString("actname") : "";


				//channel/narationtype:account/actname
				String narration =  ( channel+"/"+narationtype+":"+accountNo+"/"+actname);
				log.info("narration ["+narration+"]");

				//paybill API call
				paybillServResp = new WrapperImpl().paybill(request);

				System.out.println("USERID|"+username+"|Pay Bill Response ["+paybillServResp+"]");

				// A response without respcode defaults to "01", which falls into the reversal
				// branch below.
				paybillrespcode = paybillServResp.has("respcode") ? paybillServResp.getString("respcode") : "01";
				paybillrespmg = paybillServResp.has("respdesc") ? paybillServResp.getString("respdesc") : "Service Error";

				System.out.println("USERID|"+username+"| Pay bill resp code ["+paybillrespcode+"]");

				// On success the customer SMS depends on the route: the airtime top-up text, or
				// the paybill text that includes sender details.
				if(SUS_RESP_CODE.equals(paybillrespcode)){

					paybillrespcode = SUS_RESP_CODE;
					paybillrespmg = SUS_RESP_MSG;
					
					if("airtime".equals(narationtype))
						BuildSmsRequest.agentAirtimeTopup(custmobile, username, amount, channel, custid);
					else
						BuildSmsRequest.agentPaybillWithSenderdata(custmobile, username, amount, channel, custid, senderMobNo, senderName);  

					resp = SUS_RESP_MSG;
					
					responseJson.put("paybilresp", paybillServResp);
					responseJson.put("respcode", SUS_RESP_CODE);
					responseJson.put("respdesc", resp);
				}				
				else if("69".equals(paybillrespcode)){
				
					resp = paybillrespmg;
					responseJson.put("paybilresp", paybillServResp);
					responseJson.put("respcode", paybillrespcode);
					responseJson.put("respdesc", resp);					
				}
				else{

					//paybill failed, reverse the wallet debit
					System.out.println("Transction Got Failed.....");
					resp = paybillrespmg;
					responseJson.put("paybilresp", paybillServResp);
					responseJson.put("respcode", paybillrespcode);
					responseJson.put("respdesc", resp);
					
					
					//Reversal of Wallet transction
					revpayref = "R"+paymentRef;
					request.put("reqpaymentrefno", extpaymentrefno);
					log.info("Wallet paybill Request ["+request+"]");
					JSONObject revpaybillresp = CommonWalletReversalService.walletReversalForAllTrans(username,paymentRef,serviceCode);

					log.info("Paybill reversal response - "+revpaybillresp);

					
					// The reversal outcome goes only into the stored record. The caller still
					// receives the paybill failure code.
					revRespCode =  revpaybillresp.has("respcode") ? revpaybillresp.getString("respcode") : "";
					revRespMsg =  revpaybillresp.has("respdesc") ? revpaybillresp.getString("respdesc") : "";

				}

				log.info("Response - "+responseJson.toString());				

				// An audit entry is written after every paybill outcome, but only when the wallet
				// debit succeeded.
				JSONObject json = new JSONObject();

				json.put("userid", username);
				json.put("transCode", "WALLET_PAY_BILL");

				json.put("channel", request.has("channel") ?  request.getString("channel") : "");
				json.put("message", "Py Bill Service Calling [paymentCode] ["+paymentCode+"] [amount] ["+amount+"]");
				json.put("ip", request.has("ip") ? request.getString("ip") : "");
				json.put("det1", request.has("det1") ? request.getString("det1") : "");
				json.put("det2", request.has("det2") ? request.getString("det2") : "");
				json.put("det3", request.has("det3") ? request.getString("det3") : "");

				JSONObject auditresp = OtherservicesDAO.auditTrailInsert(json);		
				log.info("Audit responseJson ["+auditresp+"]");

				log.info("======================= paybills end ==========================================");
			}
			else{
				//wallet debit failed: return its response and skip the paybill record
				responseJson = paybillsresp;
				EXPSTATUS = "FUNDFAIL";
				return responseJson;
			}
		}
		 catch ( JSONException e) {
             e.printStackTrace();
			 ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentPayBillService.paybillsForWallet");
             EXPSTATUS = "JEXP";
		} catch (Exception e) {
			e.printStackTrace();
			EXPSTATUS = "EXP";
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentPayBillService.paybillsForWallet");
		}
		finally{
			// Also runs after the early returns, which is why those paths set FUNDFAIL first. Any
			// field not yet set stays at its initial empty value.
			try{
				if(!"FUNDFAIL".equals(EXPSTATUS)){
					JSONObject paybillsReq = new JSONObject();
					paybillsReq.put("FTID", paymentRef);
					paybillsReq.put("REV_FTID", revpayref);
					paybillsReq.put("FT_RESP_CODE", custpbrespcode);
					paybillsReq.put("FT_RESP_DESC", custpbrespmsg);
					paybillsReq.put("REV_FT_RESP_CODE", revRespCode);
					paybillsReq.put("REV_FT_RESP_DESC", revRespMsg);

					// The stored request includes the keys added during the flow, such as the
					// references, servicecode, narationtype and, on a successful debit, amtfee.
					paybillsReq.put("PB_REQUEST", request.toString());
					paybillsReq.put("PB_RESPONSE", paybillServResp.toString());
					paybillsReq.put("AMOUNT", amount);
					paybillsReq.put("FROM_ACCOUNT", accountNo);					
					paybillsReq.put("FTBATCHID", extpaymentrefno);
					paybillsReq.put("REV_FTBATCHID", revBatchid);
					paybillsReq.put("PB_RESP_CODE",paybillrespcode);
					paybillsReq.put("PB_RESP_DESC", paybillrespmg);
					paybillsReq.put("PB_STATUS", EXPSTATUS);
					paybillsReq.put("USER_ID", username);
					paybillsReq.put("CHANNEL", channel);
					// Fee and commission columns are written as fixed "0" rather than the fee
					// value read from the wallet response.
					paybillsReq.put("FEE", "0");
					paybillsReq.put("AGENTCOMM", "0");
					paybillsReq.put("CEVACOMM", "0");
					paybillsReq.put("BANKCOMM", "0");
					paybillsReq.put("VATAMT", "0");

					JSONObject paybillsRespObj = AgentPaybillDao.paybillsTrans(paybillsReq);
					log.info("Paybills Insert Response ["+paybillsRespObj+"]+");

				}
			}catch(JSONException e){
				e.printStackTrace();
				ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentFundtransOtherSer.Fundtransferother.tableinsrt");

			}				
		}
		// Returns the response built in the try block, or the default failure response if an
		// exception was thrown before it was filled.
		return responseJson;
	}

}
