/*
 * Takes an agent cash deposit into a customer wallet: agentCashDeposit checks the agent's PIN
 * against the stored one and only then calls processAgentCashDeposit, whose result becomes the
 * reply. processAgentCashDeposit uses the agent's wallet as the debit account and looks up the
 * customer's wallet by mobile number as the credit account. It sends a TRANSAC request through
 * ServiceWrapper and, when the reply carries the success code from Constants, records the
 * reference for settlement and sends an SMS. Both methods start from a 02 reply, which is what any
 * caught exception returns.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.core.support.AgentUtil;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.services.dao.SettlementUnSettlementDAO;
import com.dorvenex.xpress.wallet.agent.sms.util.BuildSmsRequest;

import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AgentCashDepositNewService implements Constants{
	private static Logger logger=Logger.getLogger(AgentCashDepositNewService.class);

	@SuppressWarnings("unchecked")
	public JSONObject agentCashDeposit(JSONObject request) {

		JSONObject responseJSON = new JSONObject();

		String userid = null;

		try {

			// A missing userid or pin throws from getString before the 02 default is set, so the
			// caller gets an empty object.
			userid = request.getString("userid");
			String pin = request.getString("pin");
			responseJSON.put("respcode", "02");
			responseJSON.put("respdesc", "Something Went Wrong.Please Try again.");

			// ------- Validating the Pin
			System.out.println("userid [" + userid + "]  pin [****]");
			String dbpin = AgentDao.getCustomerPin(userid);
			System.out.println("userid [" + userid + "]  dbpin found [" + (dbpin != null) + "]");
			// A null stored PIN fails the equals check and yields 01 Invalid pin.
			if (pin.equals(dbpin)) {
				responseJSON = processAgentCashDeposit(request);

			} else {
				responseJSON.put("respcode", "01");
				responseJSON.put("respdesc", "Invalid pin");

			}

		} catch (Exception err) {
			err.printStackTrace();
			ExceptionDao.trackExceptions(err,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.agentCashDepositInitiation");
		}
		return responseJSON;
	}

	@SuppressWarnings("unchecked")
	public JSONObject processAgentCashDeposit(JSONObject request) {

		JSONObject responseJSON = new JSONObject();
		JSONObject jrequest = new JSONObject();
		String senderMobNo=null;
		String senderName=null;

		try {
			responseJSON.put("respcode", "02");
			responseJSON.put("respdesc", "Something Went Wrong.Please Try again.");

			String userid = request.getString("userid");
			// The amount comes from amount, else txnamount, else an empty string that is passed on
			// unchanged.
			String amount=(request.has("amount"))?request.getString("amount"):(request.has("txnamount")?request.getString("txnamount"):"");
			String channel = request.getString("channel");
			
			// Sender mobile and name are optional, default to empty strings and only feed the
			// success SMS.
			senderMobNo=request.has("sendermobno")?request.getString("sendermobno"):"";
			senderName=request.has("sendername")?request.getString("sendername"):"";
			// A random long passed through Math.abs becomes the external reference sent to the
			// service and returned to the caller on success.
			String payref=String.valueOf(Math.abs(new Random().nextLong()));
			
			
				// TRANSAC
				String walletRefNo = "";
				
				if ("POS".equals(channel)) {
					System.out.println("userid|" + userid + "|Channel|" + channel);
					// POS deposits need an internalid as the wallet reference; without one, a
					// fresh response holding only 03 is returned.
					if (!request.has("internalid")) {
						responseJSON = new JSONObject();
						responseJSON.put("respcode", "03");
						responseJSON.put("respdesc", "No Refrence Number Passed");
						return responseJSON;
					}

					walletRefNo = request.getString("internalid");
					System.out.println(
							"userid|" + userid + "|Channel|" + channel + "|txnrefno|" + walletRefNo);
				} else {
					// Other channels prefix the waldeposit constant to the current time in
					// milliseconds.
					walletRefNo = waldeposit.concat(System.currentTimeMillis() + "");
					System.out.println(
							"userid|" + userid + "|Channel|" + channel + "|txnrefno|" + walletRefNo);
				}
				String dracc = AgentDao.getagentaccount(request.getString("userid"));
				System.out.println("dracc [" + dracc + "]");
				// The customer mobile number is converted by AgentUtil.getMobNo here and passed
				// through it again for the account lookup; the once-converted value is what goes
				// into extrainfo and the SMS.
				String custmobno = AgentUtil.getMobNo(request.getString("custmobno"));
				String cracc = AgentDao.getcustomeraccount(AgentUtil.getMobNo(custmobno));
				// An empty credit account stops the flow with 03 before any transfer is requested.
				if ("".equals(cracc) || cracc.length() == 0) {
					responseJSON.put("respcode", "03");
					responseJSON.put("respdesc", "Credit Account Not Found");
					return responseJSON;
				}

				// TRANSAC
				JSONObject jheader = new JSONObject();
				jheader.put("userid", userid);
				jheader.put("flowid", System.currentTimeMillis() + "");
				jheader.put("channel", channel);
				jheader.put("requesttype", "TRANSAC");
				jheader.put("nanotime", System.nanoTime() + "");

				JSONObject jbody = new JSONObject();

				jbody.put("txnrefno", walletRefNo);
				jbody.put("draccount", dracc);
				jbody.put("craccount", cracc);
				jbody.put("dracctype", "W");
				jbody.put("cracctype", "W");
				jbody.put("txnamount", amount);
				jbody.put("curreny", "NAIRA");
				jbody.put("txntype", "A");
				jbody.put("servicecode", "AGCASHDEP");
				jbody.put("exttxnrefno", payref);
				// The same narration, naming both accounts, is used for the credit, debit and fee
				// entries.
				jbody.put("crnarration", "CDP: USA/ Agent " + dracc + " to " + cracc);
				jbody.put("drnarration", "CDP: USA/ Agent " + dracc + " to " + cracc);
				jbody.put("feenarration", "CDP: USA/ Agent " + dracc + " to " + cracc);
				jbody.put("txnexactcode", "000001");
				jbody.put("txnnano", System.nanoTime() + "");

				JSONObject extinfo = new JSONObject();
				extinfo.put("custmobno", custmobno);
				jbody.put("extrainfo", extinfo);

				jrequest.put("jheader", jheader);
				jrequest.put("jbody", jbody);

				System.out.println("Userid [" + request.getString("userid") + "] TRANSAC request [" + jrequest + "]");

				JSONObject resp = new ServiceWrapper().caller(jrequest);

				System.out.println("userid [" + request.getString("userid") + "] response " + resp);
			
			// Success requires a non-null reply whose respcode equals SUS_RESP_CODE. Only then is
			// walletRefNo persisted for settlement and the SMS sent, both before the success
			// fields are written, so an exception from either call leaves the 02 reply.
			if (null != resp && SUS_RESP_CODE.equals(resp.getString("respcode"))) {
				SettlementUnSettlementDAO.persistUnSettlemtByRefNo(walletRefNo);
				BuildSmsRequest.agentCashdepWithSender(custmobno,userid,amount,channel,senderMobNo,senderName);
				responseJSON.put("respcode", SUS_RESP_CODE);
				responseJSON.put("respdesc", "Your Deposit is SUCCESSFUL.Have a Nice Day. Union Bank");
				responseJSON.put("exttxnrefno", payref);
			} else {
				// Failures report 01 with the service's respdesc when present, or a fixed failure
				// message otherwise.
				String respdesc = (null != resp && resp.has("respdesc")) ? resp.getString("respdesc")
						: "Cash Deposit Transaction Failed.";
				responseJSON.put("respcode", "01");
				responseJSON.put("respdesc", respdesc);
			}

		} catch (Exception err) {
			err.printStackTrace();

			ExceptionDao.trackExceptions(err,
					"com.dorvenex.unionbank.wallet.agent.services.core.AgentCashDepostService.AgentCashDepositInitInsert");
		}
		return responseJSON;
	}

}
