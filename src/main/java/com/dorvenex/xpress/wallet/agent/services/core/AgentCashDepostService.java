/*
 * Runs a two-step agent cash deposit that moves funds from an agent's wallet to a customer's
 * wallet. agentCashDepositInitiation checks the agent's PIN and gets a reference number and OTP
 * from TokenServices. AgentCashDepositInitInsert then stores a pending transfer record through
 * CashdepositDetails and texts the reference and OTP to the customer. Later,
 * agentCashDepositConfirm validates the reference and OTP, and agentCashDepositConfirmCoreCall
 * reloads the stored record by reference, posts it to the core through ServiceWrapper and, on
 * success, files it for settlement and sends a confirmation SMS. Each method returns its outcome
 * as respcode/respdesc in a JSON object.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.core.support.AgentUtil;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.CashdepositDetails;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.agent.sms.util.BuildSmsRequest;
import com.dorvenex.xpress.wallet.agent.sms.util.SmsUtil;

import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentCashDepostService{

	private static Logger logger = Logger.getLogger(AgentCashDepostService.class);

	public JSONObject agentCashDepositInitiation(JSONObject request){

		JSONObject responseJSON=new JSONObject();
		try{

			String userid=request.getString("userid");

			String pin=request.getString("pin");		

			// Preset so that an exception after this point returns this generic 02 rather than an
			// empty object, for example when the token reply has no refrenceno. If reading userid
			// or pin throws, the response stays empty.
			responseJSON.put( "respcode", "02");
			responseJSON.put( "respdesc", "Something Went Wrong.Please Try again." );

			System.out.println("userid ["+userid+"]  pin [****]");

			String dbpin= AgentDao.getCustomerPin(userid);
			System.out.println("userid ["+userid+"]  dbpin [****]");

			// String.equals returns false when no stored PIN comes back (null), so an unknown
			// userid also gets the Invalid pin reply.
			if(pin.equals(dbpin)){


				JSONObject tokenJson=TokenServices.genarateToken(request);
				System.out.println("Userid ["+userid+"] WALTOKEN Response ["+tokenJson+"]");

				String ref=tokenJson.getString("refrenceno");
				System.out.println("ref ["+ref+"]");

				// The insert's reply replaces the preset response entirely.
				responseJSON=AgentCashDepositInitInsert(request,tokenJson);

				return responseJSON;
			}else{
				responseJSON.put("respcode", "01");
				responseJSON.put("respdesc", "Invalid pin" );
				return responseJSON;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.agentCashDepositInitiation");
		}

		return responseJSON;
	}

	/**
	 * Builds and stores the pending deposit, debiting the agent's account and crediting the
	 * customer's. No response is preset here, so any exception yields an empty JSON object.
	 */
	public  JSONObject AgentCashDepositInitInsert(JSONObject request, JSONObject tokenJson) {

		JSONObject responseJSON=new JSONObject();

		JSONObject jrequest = new JSONObject();
		try {

			// All fee and commission shares are fixed at "0". They are stored with the record, but
			// the confirmation step does not copy them into the core posting.
			String fee="0";
			String agent="0";
			String bank="0";
			String ceva="0";
			String superagent="0";
			String vat="0";

			// External reference from a random long passed through Math.abs; it is stored as
			// exttxnrefno and reused unchanged at confirmation.
			String payref= String.valueOf(Math.abs(new Random().nextLong()));
			String dracc=AgentDao.getagentaccount(request.getString("userid"));    // sender

			System.out.println("dracc ["+dracc+"]");

			String custmobno=AgentUtil.getMobNo(request.getString("custmobno"));
			// The customer's wallet account is found by normalized mobile number. An empty result
			// stops the flow with 03 before anything is stored.
			String cracc=AgentDao.getcustomeraccount(AgentUtil.getMobNo(custmobno));               // receiver

			if("".equals(cracc) || cracc.length()==0){
				responseJSON.put( "respcode", "03");
				responseJSON.put( "respdesc", "Credit Account Not Found" );
				return responseJSON;
			}

			// id ties this record to the token's reference number, which confirmation uses to
			// reload it through getcustdepositdet. flowid and txnrefno both come from the current
			// time in milliseconds, and nanotime and txnnano from System.nanoTime.
			jrequest.put("id",tokenJson.getString("refrenceno"));
			jrequest.put("userid", request.getString("userid"));
			jrequest.put("flowid",String.valueOf(System.currentTimeMillis()));
			jrequest.put("channel", request.getString("channel"));
			jrequest.put("requesttype", "TRANSAC");
			jrequest.put("nanotime",""+System.nanoTime());
			jrequest.put("txnrefno",""+System.currentTimeMillis());
			jrequest.put("draccount",dracc);
			jrequest.put("craccount", cracc);
			jrequest.put("dracctype", "W");
			jrequest.put("cracctype", "W");
			jrequest.put("txnamount", request.getString("amount"));

			jrequest.put("feeamt",fee);
			jrequest.put("bank",bank);
			jrequest.put("ceva",ceva);
			jrequest.put("agent",agent);
			jrequest.put("superagent",superagent);
			jrequest.put("vat",vat);
			jrequest.put("feeaccount","");

			jrequest.put("curreny","NAIRA");
			jrequest.put("txntype", "A");
			jrequest.put("servicecode", "AGCASHDEP");
			jrequest.put("exttxnrefno", payref);
			jrequest.put("crnarration","CDP: USA/ Agent "+dracc+" to "+cracc);
			jrequest.put("drnarration","CDP: USA/ Agent "+dracc+" to "+cracc);
			jrequest.put("feenarration","CDP: USA/ Agent "+dracc+" to "+cracc);
			jrequest.put("txnexactcode","000001");
			jrequest.put("txnnano",""+System.nanoTime());
			jrequest.put("custmobno",custmobno);

			System.out.println("Userid ["+request.getString("userid")+"] TRANSAC request ["+jrequest+"]");
			JSONObject resp=CashdepositDetails.inserdepostDet(jrequest);
			System.out.println("Userid ["+request.getString("userid")+"] TRANSAC Response ["+resp+"]");

			// Only a store reply with respcode 00 counts as success; a null reply or any other
			// code goes to the failure branch.
			if(resp!=null && "00".equals(resp.getString("respcode"))){

				responseJSON.put( "respcode", "00");
				responseJSON.put( "respdesc", "SUCCESS" );
				responseJSON.put("refrenceno", tokenJson.getString("refrenceno"));

				// The OTP goes only to the customer's phone by SMS; the agent's response carries
				// refrenceno but not the OTP.
				String message="Cash Deposit Required for Authentication.Your Reference  No "+tokenJson.getString("refrenceno")+" and Otp "+tokenJson.getString("token");

				JSONObject smsRequest=new JSONObject();
				smsRequest.put("mobileNo",custmobno);
				smsRequest.put("message", message);
				smsRequest.put("source", request.getString("channel"));
				smsRequest.put("accountNo","");
				smsRequest.put("template", message);
				SmsUtil.processSMSReq(smsRequest);

			}else{

				String respdesc="Cash Deposit Transaction Failed.";
			
				if(resp!=null && resp.has("respdesc"))
					respdesc=resp.getString("respdesc");
				
				responseJSON.put("respcode", "02");
				responseJSON.put("respdesc", respdesc );
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.AgentCashDepositInitInsert");
		}
		return responseJSON;	
	}

	/**
	 * Only respcode 00 from validateToken leads to the core posting, and any other code returns
	 * 01. The 02 preset covers exceptions, such as a validation reply without respcode.
	 */
	public static  JSONObject agentCashDepositConfirm(JSONObject request) {

		JSONObject responseJSON=new JSONObject();
		try {

			responseJSON.put( "respcode", "02");
			responseJSON.put( "respdesc", "Something Went Wrong.Please Try again." );

			String userid=request.getString("userid");

			System.out.println("userid ["+userid+"] Request ["+request+"]");

			System.out.println("userid ["+userid+"] CDVTOKEN request ["+request+"]");
			JSONObject repsjson=TokenServices.validateToken(request);
			System.out.println("userid ["+userid+"] CDVTOKEN  response ["+repsjson+"]");

			if("00".equals(repsjson.getString("respcode"))){
				responseJSON=agentCashDepositConfirmCoreCall(request);
			}else{
				responseJSON.put("respcode", "01");
				responseJSON.put("respdesc", "Your reference/otp invalid.Please check and try again" );
			}

		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.agentCashDepositConfirm");
		}
		return responseJSON;	
	}							

	/**
	 * The caller's custmobno, userid, amount and channel are read first, because request is then
	 * replaced by the stored record and later reads see only that record.
	 */
	public static JSONObject  agentCashDepositConfirmCoreCall(JSONObject request) {

		JSONObject  responseJSON = new JSONObject();		
		JSONObject jrequest=new JSONObject();
		try {

			String custmobno=request.getString("custmobno");
			String userid=request.getString("userid");
			// Amount order is the caller's amount, else the caller's txnamount, else empty. A
			// txnamount in the stored record then overrides it: a caller amount of 500 with a
			// stored txnamount of 1000 posts 1000.
			String amount=request.has("amount")?request.getString("amount"):request.has("txnamount")?request.getString("txnamount"):"";
			String channel=request.getString("channel");

			System.out.println("userid ["+request.getString("userid")+"] refrenceno ["+request.getString("refrenceno")+"]");
			request=CashdepositDetails.getcustdepositdet(request.getString("refrenceno"));
			System.out.println("userid ["+request.getString("userid")+"] AUTH CASH DEPOSIT: "+request);

			if(request.has("txnamount"))
				amount=request.getString("txnamount");

			// The header combines the caller's userid and channel with the stored flowid,
			// requesttype and nanotime from initiation.
			JSONObject jheader = new JSONObject();
			jheader.put("userid",userid);
			jheader.put("flowid",request.getString("flowid"));
			jheader.put("channel",channel);
			jheader.put("requesttype",request.getString("requesttype"));
			jheader.put("nanotime",request.getString("nanotime"));

			// Body fields are copied from the stored record. A field missing there makes getString
			// throw, which leaves the response empty.
			JSONObject jbody=new JSONObject();
			jbody.put("txnrefno",request.getString("txnrefno"));
			jbody.put("draccount",request.getString("draccount"));
			jbody.put("craccount",request.getString("craccount"));
			jbody.put("dracctype", request.getString("dracctype"));
			jbody.put("cracctype",request.getString("cracctype"));
			jbody.put("txnamount",amount);

			jbody.put("curreny",request.getString("curreny"));
			jbody.put("txntype",request.getString("txntype"));
			jbody.put("servicecode",request.getString("servicecode"));
			jbody.put("exttxnrefno",request.getString("exttxnrefno"));
			jbody.put("crnarration",request.getString("crnarration"));
			jbody.put("drnarration",request.getString("drnarration"));
			jbody.put("feenarration",request.getString("feenarration"));
			jbody.put("txnexactcode",request.getString("txnexactcode"));
			jbody.put("txnnano",request.getString("txnnano"));

			jrequest.put("jheader",jheader);
			jrequest.put("jbody",jbody);

			System.out.println("userid ["+userid+"] Request ["+jrequest+"]");
			JSONObject resp=new ServiceWrapper().caller(jrequest);
			System.out.println("userid ["+request.getString("userid")+"] response "+resp);

			if(resp!=null && "00".equals(resp.getString("respcode"))){

				// Settlement tracking and the customer SMS happen only after the core replies 00.
				// The settlement entry is keyed by the stored txnrefno.
				SettlementUnSettlementDAO.persistUnSettlemtByRefNo(request.getString("txnrefno"));    			
				BuildSmsRequest.agentCashdep(custmobno, userid, amount, channel);

				responseJSON.put("respcode","00");
				responseJSON.put("respdesc","Your Deposit is SUCCESSFUL.Have a Nice Day. Union Bank");

			}else {

				String respdesc="Cash Deposit Transaction Failed.";
				
				if(resp!=null && resp.has("respdesc"))
					respdesc=resp.getString("respdesc");
				
				responseJSON.put("respcode", "01");
				responseJSON.put("respdesc", respdesc);
			}

		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.agentCashDepositConfirmCoreCall");
		}
		return responseJSON;				
	} 				
}
