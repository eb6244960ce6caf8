/*
 * Runs a two-step agent cash withdrawal that moves funds from a customer's wallet to the agent's
 * wallet. agentCashWdlInitiation checks the agent's PIN, gets a reference and OTP from
 * TokenServices and passes them to AgentCashWdlInitInsert. That method stores the pending record
 * through CashdepositDetails and texts the reference and OTP to the customer. agentCashWdlConfirm
 * later validates them, and agentCashWdlConfirmCoreCall reloads the record by reference, posts it
 * to the core through ServiceWrapper and, on success, files it for settlement and sends an SMS.
 * Success code and message come from SUS_RESP_CODE and SUS_RESP_MSG in the implemented Constants
 * interface.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.support.AgentUtil;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.CashdepositDetails;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.agent.sms.util.BuildSmsRequest;
import com.dorvenex.xpress.wallet.agent.sms.util.SmsUtil;
import org.apache.log4j.Logger;

import java.util.Random;

import org.json.JSONObject;

public class AgentCashWithdrwalService implements Constants{

    private static Logger logger=Logger.getLogger(AgentCashWithdrwalService.class);

    public JSONObject agentCashWdlInitiation(JSONObject request){

	JSONObject responseJSON = new JSONObject();
	
	try{
	    
	    String userid=request.getString("userid");
	    String pin=request.getString("pin");		

	    // Preset so that an exception after this point returns a generic 02. A PIN mismatch,
	    // including no stored PIN (null), gives 01.
	    responseJSON.put("respcode", "02");
	    responseJSON.put("respdesc", "Something Went Wrong.Please Try again.");

	    System.out.println("userid ["+userid+"]  pin [****]");

	    String dbpin= AgentDao.getCustomerPin(userid);
	    System.out.println("userid ["+userid+"]  dbpin [****]");

	    if(pin.equals(dbpin)){

		// The token reply goes straight to the insert without reading refrenceno here. A missing
		// refrenceno surfaces inside AgentCashWdlInitInsert and is answered by that method's own
		// preset.
		JSONObject tokenJson=TokenServices.genarateToken(request);
		
		responseJSON=AgentCashWdlInitInsert(request,tokenJson);

	    }else{
		responseJSON.put("respcode", "01");
		responseJSON.put("respdesc", "Invalid pin");
	    }

	}catch(Exception e){
	    e.printStackTrace();
	    ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentCashWithdrwalService.agentCashWdlInitiation");
	}
	return responseJSON;
    }		

    /**
     * Wraps the customer's normalized mobile number in a header/body token request of type
     * WALTOKEN with service code CDGTOKEN. It returns genarateToken's reply, or an empty object if
     * anything throws.
     */
    public JSONObject generateTokenCall(JSONObject request) {

	JSONObject jrequest1=new JSONObject();
	JSONObject tokenJson= new JSONObject();

	try{
	    String mobile=AgentUtil.getMobNo(request.getString("custmobno"));

	    JSONObject jheader1=new JSONObject();
	    jheader1.put("userid",request.getString("userid"));
	    jheader1.put("flowid",String.valueOf(System.currentTimeMillis()));
	    jheader1.put("channel",request.getString("channel"));
	    jheader1.put("requesttype","WALTOKEN");
	    jheader1.put("reqid",""+System.nanoTime());

	    JSONObject jbody1=new JSONObject();
	    jbody1.put("servicecode","CDGTOKEN");
	    jbody1.put("custmob", mobile);

	    jrequest1.put("jheader",jheader1);
	    jrequest1.put("jbody",jbody1);

	    tokenJson=TokenServices.genarateToken(jrequest1);
	    System.out.println("Userid ["+request.getString("userid")+"] WALTOKEN repsjson ["+tokenJson+"]");

	}catch(Exception e){
	    e.printStackTrace();
	    ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentCashWithdrwalService.generateTokenCall");
	}
	return tokenJson;
    }

    /**
     * Stores the pending withdrawal, debiting the customer's wallet found by mobile number and
     * crediting the agent's wallet. Because of the 02 preset below, an exception returns a generic
     * failure instead of the empty object the deposit insert returns.
     */
    public JSONObject AgentCashWdlInitInsert(JSONObject request, JSONObject tokenJson) {

	JSONObject responseJSON=new JSONObject();		

	JSONObject jrequest=new JSONObject();
	try{
	    responseJSON.put("respcode", "02");
	    responseJSON.put("respdesc", "Something Went Wrong.Please Try again.");

	    String custmobno=AgentUtil.getMobNo(request.getString("custmobno"));

	    String dracc=AgentDao.getcustomeraccount(custmobno);          // sender

	    String cracc=AgentDao.getagentaccount(request.getString("userid"));    // receiver

	    // External reference from a random long passed through Math.abs; it is stored as
	    // exttxnrefno and reused at confirmation.
	    String payref= String.valueOf(Math.abs(new Random().nextLong()));

	    // id ties the record to the token's reference so confirmation can reload it. flowid and
	    // txnrefno come from milliseconds, and nanotime and txnnano from System.nanoTime.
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

	    // The fee is fixed at 0.00 and every share at "0". The shares are stored, but the
	    // confirmation step does not forward them to the core.
	    jrequest.put("feeamt","0.00");
	    jrequest.put("feeaccount","");

	    jrequest.put("curreny","NAIRA");
	    jrequest.put("txntype", "A");
	    jrequest.put("servicecode", "AGCASHWTHD");
	    jrequest.put("exttxnrefno", payref);
	    jrequest.put("crnarration","CWR:USA/Cust "+dracc+" to "+cracc+" num");
	    jrequest.put("drnarration","CWR:USA/Cust "+dracc+" to "+cracc+" num");
	    jrequest.put("feenarration","fee narration");
	    jrequest.put("txnexactcode","000001");
	    jrequest.put("txnnano",""+System.nanoTime());
	    jrequest.put("custmobno",custmobno);

	    String agent="0";
	    String bank="0";
	    String ceva="0";
	    String superagent="0";
	    String vat="0";

	    jrequest.put("bank",bank);
	    jrequest.put("ceva",ceva);
	    jrequest.put("agent",agent);
	    jrequest.put("superagent",superagent);
	    jrequest.put("vat",vat);

	    System.out.println("Userid ["+request.getString("userid")+"] TRANSAC request ["+jrequest+"]");
	    JSONObject resp=CashdepositDetails.inserdepostDet(jrequest);
	    System.out.println("Userid ["+request.getString("userid")+"] TRANSAC response ["+resp+"]");

	    // Success requires respcode equal to SUS_RESP_CODE. The agent's reply then carries
	    // refrenceno, while the OTP goes only to the customer's phone.
	    if(resp!=null && SUS_RESP_CODE.equals(resp.getString("respcode"))){


		String message="Cash withdrawal Required for Authentication.Your Reference  No "+tokenJson.getString("refrenceno")+" "+"and otp "+tokenJson.getString("token");

		responseJSON.put("respcode", SUS_RESP_CODE);
		responseJSON.put("respdesc", SUS_RESP_MSG );
		responseJSON.put("refrenceno",tokenJson.getString("refrenceno"));

		JSONObject smsRequest=new JSONObject();
		smsRequest.put("mobileNo",custmobno);
		smsRequest.put("message", message);
		smsRequest.put("source", request.getString("channel"));
		smsRequest.put("accountNo","");
		smsRequest.put("template", message);
		SmsUtil.processSMSReq(smsRequest);

	    }else{

		// On failure the store's respdesc is used when present, otherwise this default, always
		// with respcode 02.
		String respdesc="Cash Withdrawal Transaction Failed.";
		
		if(resp!=null && resp.has("respdesc"))
		    respdesc=resp.getString("respdesc");
		
		responseJSON.put("respcode", "02");
		responseJSON.put("respdesc", respdesc);
	    }
	}catch(Exception e){
	    e.printStackTrace();
	    ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentCashWithdrwalService.AgentCashWdlInitInsert");
	}
	return responseJSON;		
    }

    /**
     * Any validation code other than SUS_RESP_CODE returns 02 here, whereas the deposit confirm
     * uses 01. No response is preset, so an exception yields an empty object.
     */
    public static JSONObject agentCashWdlConfirm(JSONObject request) {

	JSONObject responseJSON=new JSONObject();
	try{

	    String userid=request.getString("userid");

	    System.out.println("userid ["+userid+"] walet token ["+request+"]");
	    JSONObject repsjson=TokenServices.validateToken(request);
	    System.out.println("userid ["+userid+"] walet token response ["+repsjson+"]");

	    if(SUS_RESP_CODE.equals(repsjson.getString("respcode"))){
		responseJSON=agentCashWdlConfirmCoreCall(request);
	    }else{
		responseJSON.put("respcode", "02");
		responseJSON.put("respdesc", "Your reference/otp invalid.Please check and try again");
	    }
	}catch(Exception e){
	    e.printStackTrace();
	    ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentCashWithdrwalService.agentCashWdlConfirm");
	}
	return responseJSON;
    }

    /**
     * Every caller field is read before request is replaced by the stored record. internalid uses
     * optString with a null default so that its absence can be tested in the POS branch.
     */
    public static JSONObject agentCashWdlConfirmCoreCall(JSONObject request) {

	JSONObject responseJSON=new JSONObject();
	JSONObject jrequest=new JSONObject();
	try{

	    String refrenceno=request.getString("refrenceno");
	    String userid=request.getString("userid");
	    String channel=request.getString("channel");
	    // Same amount order as the deposit path: the caller's amount, else the caller's txnamount,
	    // else empty. A stored txnamount always overrides it, so a caller amount of 300 with a
	    // stored 250 posts 250.
	    String amount=request.has("amount")?request.getString("amount"):request.has("txnamount")?request.getString("txnamount"):"";
	    String custmobno=request.getString("custmobno");
	    String internalid=request.optString("internalid", null);

	    request=CashdepositDetails.getcustdepositdet(refrenceno);
	    System.out.println("dsa AUTH CASH WITHDRAWAL: "+request);

	    if(request.has("txnamount"))
		amount=request.getString("txnamount");

	    System.out.println("userid ["+userid+"] dsa AUTH CASH WITHDRAWAL: "+request);

	    // Unlike the deposit path, the header userid comes from the stored record rather than the
	    // caller; channel stays the caller's.
	    JSONObject jheader = new JSONObject();
	    jheader.put("userid",request.getString("userid"));
	    jheader.put("flowid",request.getString("flowid"));
	    jheader.put("channel",channel);
	    jheader.put("requesttype",request.getString("requesttype"));
	    jheader.put("nanotime",request.getString("nanotime"));

	    JSONObject jbody=new JSONObject();				

	    String walletRefNo="";

	    // POS requests must carry internalid, which replaces the stored txnrefno as the core
	    // transaction reference. Without it the method returns 03 before any core call. For
	    // example, a POS call with internalid 7788 posts txnrefno 7788 and is later filed for
	    // settlement under 7788. Other channels use the stored txnrefno.
	    if("POS".equals(channel)){

		System.out.println("userid|"+userid+"|Channel|"+channel);

		if(internalid==null){
		    responseJSON=new JSONObject();
		    responseJSON.put("respcode","03");
		    responseJSON.put("respdesc","No Refrence Number Passed");
		    return responseJSON;
		}

		walletRefNo=internalid;
		System.out.println("userid|"+userid+"|Channel|"+channel+"|txnrefno|"+walletRefNo);

	    }else{

		walletRefNo=request.getString("txnrefno");
		System.out.println("userid|"+userid+"|Channel|"+channel+"|txnrefno|"+walletRefNo);

	    }

	    jbody.put("txnrefno",walletRefNo);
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

	    // The caller's customer mobile number is sent to the core in extrainfo, a field the
	    // deposit posting does not include.
	    JSONObject extinfo=new JSONObject();
	    extinfo.put("custmobno",custmobno);

	    jbody.put("extrainfo",extinfo);

	    jrequest.put("jheader",jheader);
	    jrequest.put("jbody",jbody);

	    System.out.println(jrequest);

	    System.out.println("userid ["+userid+"]  request ["+jrequest+"]");
	    JSONObject resp=new ServiceWrapper().caller(jrequest);
	    System.out.println("userid ["+userid+"] response "+resp);

	    // Settlement is keyed by walletRefNo, so POS withdrawals are filed under internalid. The
	    // SMS goes to the caller-supplied custmobno.
	    if(resp!=null && SUS_RESP_CODE.equals(resp.getString("respcode"))){

		responseJSON.put("respcode",SUS_RESP_CODE);
		responseJSON.put("respdesc","Your Withdrawal is SUCCESSFUL.Have a Nice Day. Union Bank ");

		SettlementUnSettlementDAO.persistUnSettlemtByRefNo(walletRefNo);    			
		BuildSmsRequest.agentCashWith(custmobno, userid, amount, channel);

	    }else {

		// Core failures return 01 with the core's respdesc when it has one.
		String respdesc="Cash Withdrawal Transaction Failed.";
		
		if(resp!=null && resp.has("respdesc"))
		    respdesc=resp.getString("respdesc");
		
		responseJSON.put("respcode", "01");
		responseJSON.put("respdesc",respdesc);
	    }
	}catch(Exception e){
	    e.printStackTrace();
	    ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.AgentCashWithdrwalService.agentCashWdlConfirmCoreCall");
	}
	return responseJSON;
    }	
}
