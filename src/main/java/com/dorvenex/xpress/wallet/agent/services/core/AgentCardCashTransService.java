/*
 * Authorizes an agent by comparing the supplied PIN with the stored one, then builds a TRANSAC
 * request that credits the agent's wallet account with the requested amount and sends it through
 * ServiceWrapper. agentCashWithAndTrans is the entry point and passes the whole request to
 * processAgentCardPayment only after the PIN matches. processAgentCardPayment assembles a
 * jheader/jbody envelope, calls the service and reduces its reply to respcode and respdesc. Both
 * methods preset a 02 reply, so any exception caught below still returns a failure code.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import org.json.JSONObject;

public class AgentCardCashTransService {

	@SuppressWarnings("unchecked")
	public static JSONObject agentCashWithAndTrans(JSONObject request) {
		
		JSONObject responseJSON = new JSONObject();
		
		String userid = null;
		
		try {
			
		  // org.json getString throws when a key is absent, so a request missing userid or pin
		  // reaches the catch before the 02 default is set and comes back as an empty object.
		  userid = request.getString("userid");
		  String pin = request.getString("pin");
		  
		  
		  responseJSON.put("respcode", "02");
		  responseJSON.put("respdesc", "Something Went Wrong.Please Try again.");
		  
	      //------- Validating the Pin
		  System.out.println("userid [" + userid + "]  pin [****]");
		  String dbpin = AgentDao.getCustomerPin(userid);
		  System.out.println("userid [" + userid + "]  dbpin found [" + (dbpin != null) + "]");
		  // A null stored PIN never equals the supplied one, so an unknown user gets 01 Invalid
		  // pin.
		  if(pin.equals(dbpin)){
			  // The result of processAgentCardPayment replaces this response whole, including its
			  // 02 default.
			  responseJSON = processAgentCardPayment(request);
			  
		  }else{
			  responseJSON.put("respcode", "01");
			  responseJSON.put("respdesc", "Invalid pin");
			  
		  }
		  
		}catch (Exception err) {
			err.printStackTrace();
			ExceptionDao.trackExceptions(err, "com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.agentCashDepositInitiation");
		}
		return responseJSON;
	}

	
	@SuppressWarnings("unchecked")
	public static JSONObject processAgentCardPayment(JSONObject request) {
	
		JSONObject responseJSON = new JSONObject();
		JSONObject jrequest = new JSONObject();
	
		
		try {
			responseJSON.put("respcode", "02");
			responseJSON.put("respdesc", "Something Went Wrong.Please Try again.");
		
			String userid = request.getString("userid");
			
			String amount  = request.getString("amount");
			String channel = request.getString("channel");
			String servicecode = request.getString("servicecode");
			String exttxnrefno = request.getString("exttxnrefno");
			String cardinfo = request.getString("cardinfo");
			// The agent's own account is the credit side; the body built below names no debit
			// account.
			String craccount = AgentDao.getagentaccount(userid);
			
			
			
			//TRANSAC
			JSONObject jheader = new JSONObject();
			jheader.put("userid", userid);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
	
			JSONObject jbody = new JSONObject();
	
			String txnrefno="";
			// POS requests must carry their own internalid as the transaction reference and stop
			// with 03 without one; other channels use the current time in milliseconds as a
			// string.
			if("POS".equals(channel)){
				System.out.println("userid|" + userid  +  "|Channel|" + channel);
				if(!request.has("internalid")){
					responseJSON.put("respcode", "03");
					responseJSON.put("respdesc", "No Refrence Number Passed");
					return responseJSON;
				}
			 
				txnrefno = request.getString("internalid");
				System.out.println("userid|" + userid  +  "|Channel|" + channel  + "|txnrefno|" + txnrefno);
			}else{
				txnrefno = System.currentTimeMillis() + "";
				System.out.println("userid|" + userid  +  "|Channel|" + channel  + "|txnrefno|" + txnrefno);
			}


			jbody.put("txnrefno", txnrefno);
			jbody.put("craccount", craccount);
			jbody.put("cracctype", "W");
			jbody.put("txnamount", amount);
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "A");
			jbody.put("servicecode", servicecode);
			jbody.put("exttxnrefno", exttxnrefno);			
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration","dr narration");
			jbody.put("feenarration","fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
	
			JSONObject extinfo = new JSONObject();
			extinfo.put("cardinfo", cardinfo);
			jbody.put("extrainfo", extinfo);
	
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
	
			System.out.println("Userid [" + request.getString("userid") + "] TRANSAC request [" + jrequest + "]");
	
			JSONObject resp = new ServiceWrapper().caller(jrequest);
	
			System.out.println("userid [" +  request.getString("userid") + "] response " + resp);
	
			// Only a non-null reply whose respcode is 00 maps to success; a reply lacking respcode
			// throws inside getString and ends as 02, and any other code becomes 01 with the
			// service's respdesc or FAIL.
			if (null != resp && "00".equals(resp.getString("respcode"))) {
				responseJSON.put("respcode", "00");
				responseJSON.put("respdesc", "SUCCESS");
			} else {
				String respdesc = (null != resp && resp.has("respdesc"))?resp.getString("respdesc"):"FAIL";
				responseJSON.put("respcode", "01");
				responseJSON.put("respdesc", respdesc);
			}
	
			
	
		} catch (Exception err) {
			err.printStackTrace();
	
			ExceptionDao.trackExceptions(err, "com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.AgentCashDepositInitInsert");
		}
		return responseJSON;
	}
	
	
}
