/*
 * Builds and dispatches the SMS notifications that follow agent-led wallet transactions: account
 * opening, cash deposit and withdrawal, airtime top-up, bill payment and fund transfers. Each
 * public method reads balances and display names through AgentDao and builds a pipe-delimited
 * inputdata string of KEY-value pairs. It puts that string, a template from SmsTemplateType and
 * routing fields into a JSONObject, then hands each object to SmsUtil.processSMSReq one at a time.
 * Where a method notifies the agent, that message is sent first. Customer or sender messages
 * follow inside the same try block, so an exception stops the remaining sends while earlier ones
 * stay sent. getDateFomate supplies the transaction time text used in most payloads.
 */
package com.dorvenex.xpress.wallet.agent.sms.util;

import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Holds only static methods and declares no fields of its own, so each call works on its own local
 * strings and request objects and keeps nothing between calls.
 */
public class BuildSmsRequest implements Constants {

	/**
	 * Entry point with an empty body, so launching the class directly sends nothing.
	 */
	public static void main(String[] args) {

	}
	
	/**
	 * Sends one fixed request with the DUMMY template to a sample number. It shows the shape every
	 * request here takes: the same eight keys, with inputdata written as KEY-value pairs.
	 */
	private static void test(){
		try {
			String template = SmsTemplateType.DUMMY.getSmsTemplate();
			// Every pair, the last one included, is closed by '|', so this string carries exactly
			// two pairs, NAME and BAL.
			String inputdata = "NAME-JOHNDOE|BAL-1000|";
			
			JSONObject smsRequest = new JSONObject();
			
			smsRequest.put("mobileNo", "9000000000");
			smsRequest.put("source", "USSD");
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", "test");
			smsRequest.put("transreqtype", "TRANSREQ");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");
			SmsUtil.processSMSReq(smsRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * @param custmobileno
	 * @param agentNo
	 * @param actid
	 * @param channel
	 * @param name
	 * @param actno
	 * 
	 * Customer Account Opening from Agent
	 */
	public static void accountopen(final String custmobileno,final String agentNo,final String actid,String channel,String name,String actno)
	{
		try {
			 // The name is looked up by mobile number under the CUSTOMER role. If it comes back
			 // null, StringBuilder appends the text "null", so the message would read NAME-null.
			 String custname = AgentDao.getName(custmobileno,"CUSTOMER");
			/*for Customer Message*/
			String custtemplate = SmsTemplateType.CUSTACTOPEN.getSmsTemplate();
			// With actno 1234 and a name N this yields "NAME-N|ACTNO-1234|". Only the customer is
			// notified here; this method builds no agent message.
			String custinputdata = new StringBuilder("NAME-").append(custname).append("|ACTNO-").append(actno).append("|").
					toString();
			JSONObject custsmsRequest = new JSONObject();

			custsmsRequest.put("mobileNo", custmobileno);
			custsmsRequest.put("source", channel);
			custsmsRequest.put("inputdata", custinputdata);
			custsmsRequest.put("template", custtemplate);
			// In every public method, username holds the agent's number, not the recipient's, so
			// each message records the agent who started the transaction.
			custsmsRequest.put("username", agentNo);
			custsmsRequest.put("transreqtype", "AGACTOPEN");
			custsmsRequest.put("wallettype", "CUSTOMER");
			custsmsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(custsmsRequest);
		
		} catch (Exception e) {
			// Exceptions from the lookups or from processSMSReq are printed and swallowed. The
			// method returns normally either way, so callers cannot tell whether the message was
			// passed on.
			e.printStackTrace();

		}
		

		
	}
	
	/**
	 * @param custmobileno Customer Mobileno
	 * @param agentNo Agent Mobileno
	 * @param amount Cash deposit Amount 
	 * @param channel Request From Channel
	 * 
	 * Cash deposit
	 */
	public static void agentCashdep(String custmobileno, String agentNo, String amount, String channel) {
		try {
			// The agent balance is read before any message goes out, so it is the stored value at
			// the moment of this call.
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
			String custname = AgentDao.getName(custmobileno,"CUSTOMER");
			/*for Agent Message*/
			String template = SmsTemplateType.AGNCASHDEP.getSmsTemplate();
			// For customer 0801, amount 500, channel USSD, agent balance 2000 and agent 0802, the
			// text is "MOBNO-0801|AMT-500|TRANSDATE-" followed by the formatted time. It continues
			// "|CHANNEL-USSD|BALANCE-2000|AGMOBNO-0802|CUSTNAME-" followed by the customer name
			// and a closing "|".
			String inputdata = new StringBuilder("MOBNO-").append(custmobileno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|AGMOBNO-").append(agentNo).append("|CUSTNAME-").append(custname).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			// The agent message goes to the agent's own number but describes the customer, whose
			// number sits under MOBNO.
			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGCASHDEP");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			// Sent before the customer lookups below. If those throw, the agent has already been
			// notified and the customer is not.
			SmsUtil.processSMSReq(smsRequest);
			
			
			/*for Customer Message*/
			String custbal = AgentDao.fetchactBal(custmobileno,"CUSTOMER");
			String agnname = AgentDao.getName(agentNo,"AGENT");
			String custtemplate = SmsTemplateType.CUSTCASHDEP.getSmsTemplate();
			// Same keys as the agent text, except that the balance is the customer's and AGNAME
			// replaces CUSTNAME, so each party sees the other's name. getDateFomate is called
			// again and reads the clock anew, so the two messages can show different minutes if a
			// minute boundary passes between the sends.
			String custinputdata = new StringBuilder("MOBNO-").append(custmobileno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(custbal)
					.append("|AGMOBNO-").append(agentNo).append("|AGNAME-").append(agnname).append("|").toString();
			JSONObject custsmsRequest = new JSONObject();

			custsmsRequest.put("mobileNo", custmobileno);
			custsmsRequest.put("source", channel);
			custsmsRequest.put("inputdata", custinputdata);
			custsmsRequest.put("template", custtemplate);
			custsmsRequest.put("username", agentNo);
			// Both messages share the AGCASHDEP request type and differ in wallettype, AGENT
			// versus CUSTOMER, as well as in recipient and template.
			custsmsRequest.put("transreqtype", "AGCASHDEP");
			custsmsRequest.put("wallettype", "CUSTOMER");
			custsmsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(custsmsRequest);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * Builds the same agent and customer messages as agentCashdep, in the same order, then a third
	 * one addressed to senderMobNo.
	 */
	public static void agentCashdepWithSender(String custmobileno, String agentNo, String amount, String channel, String senderMobNo, String senderName) {
		try {
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
			String custname = AgentDao.getName(custmobileno,"CUSTOMER");
			/*for Agent Message*/
			String template = SmsTemplateType.AGNCASHDEP.getSmsTemplate();
			String inputdata = new StringBuilder("MOBNO-").append(custmobileno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|AGMOBNO-").append(agentNo).append("|CUSTNAME-").append(custname).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGCASHDEP");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			
			
			/*for Customer Message*/
			String custbal = AgentDao.fetchactBal(custmobileno,"CUSTOMER");
			String agnname = AgentDao.getName(agentNo,"AGENT");
			String custtemplate = SmsTemplateType.CUSTCASHDEP.getSmsTemplate();
			String custinputdata = new StringBuilder("MOBNO-").append(custmobileno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(custbal)
					.append("|AGMOBNO-").append(agentNo).append("|AGNAME-").append(agnname).append("|").toString();
			JSONObject custsmsRequest = new JSONObject();

			custsmsRequest.put("mobileNo", custmobileno);
			custsmsRequest.put("source", channel);
			custsmsRequest.put("inputdata", custinputdata);
			custsmsRequest.put("template", custtemplate);
			custsmsRequest.put("username", agentNo);
			custsmsRequest.put("transreqtype", "AGCASHDEP");
			custsmsRequest.put("wallettype", "CUSTOMER");
			custsmsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(custsmsRequest);
			
			
			
			/*for Sender Message*/
			
			String agentCashDepTemp = SmsTemplateType.SENDERCASHDEP.getSmsTemplate();
			// The sender text reuses custname and agnname fetched above, so it relies on both
			// lookups having succeeded. For amount 500 it begins "AMT-500|NAMEOFBEN-" followed by
			// the customer name, then AGENTNAME and AGENTPHONENUMBER pairs. It carries no date,
			// channel or balance.
			String inputdata2 = new StringBuilder("AMT-").append(amount).append("|NAMEOFBEN-").append(custname).append("|AGENTNAME-").append(agnname).
					append("|AGENTPHONENUMBER-").append(agentNo).append("|").toString();
			
			JSONObject smsRequest2 = new JSONObject();

			// wallettype SENDER marks this third recipient, while transreqtype stays AGCASHDEP
			// like the other two requests.
			smsRequest2.put("mobileNo", senderMobNo);
			smsRequest2.put("source", channel);
			smsRequest2.put("inputdata", inputdata2);
			smsRequest2.put("template", agentCashDepTemp);
			smsRequest2.put("username", agentNo);
			smsRequest2.put("transreqtype", "AGCASHDEP");
			smsRequest2.put("wallettype", "SENDER");
			smsRequest2.put("ischarge", "Y");

			// This is the last send of the method. A failure here leaves the agent and customer
			// already notified.
			SmsUtil.processSMSReq(smsRequest2);
			
			
			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	/**
	 * Notifies only the agent. The topped-up number payMobNo is reported under PAYMOBNO alongside
	 * the agent's balance.
	 */
	public static void agentAirtimeTopup(String custmobileno, String agentNo, String amount, String channel,String payMobNo) {
		try {
			
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
			/*for Agent Message*/
			String template = SmsTemplateType.AGNAIRTIMETOPUP.getSmsTemplate();
			// Unlike the cash messages, MOBNO here carries the agent's own number, so MOBNO and
			// AGMOBNO hold the same value. With amount 100 and balance 900 the text runs
			// "MOBNO-<agent>|AMT-100|TRANSDATE-<time>|CHANNEL-<channel>|BALANCE-900|PAYMOBNO-<payMobNo>|AGMOBNO-<agent>|".
			String inputdata = new StringBuilder("MOBNO-").append(agentNo).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|PAYMOBNO-").append(payMobNo).append("|AGMOBNO-").append(agentNo).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGAIRTIMETOPUP");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			

			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * The agent message is identical to agentAirtimeTopup. It is followed by one to senderMobNo
	 * built from the SENDERPB template.
	 */
	public static void agentAirtimeTopupWithSend(String custmobileno, String agentNo, String amount, String channel,String payMobNo, String senderMobNo, String senderName) {
		try {
			
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
			/*for Agent Message*/
			String template = SmsTemplateType.AGNAIRTIMETOPUP.getSmsTemplate();
			String inputdata = new StringBuilder("MOBNO-").append(agentNo).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|PAYMOBNO-").append(payMobNo).append("|AGMOBNO-").append(agentNo).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGAIRTIMETOPUP");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			
			
			// The sender text contains no BALANCE pair, so the agent's balance goes only to the
			// agent. payMobNo is placed under BILLERID, the same key agentPaybillWithSenderdata
			// uses for its biller number with this template.
			String agentTopupTemp = SmsTemplateType.SENDERPB.getSmsTemplate();
			String inputdata2 = new StringBuilder("AMT-").append(amount).append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BILLERID-").append(payMobNo)
					.append("|AGMOBNO-").append(agentNo).append("|").toString();
			
			JSONObject smsRequest2 = new JSONObject();

			smsRequest2.put("mobileNo", senderMobNo);
			smsRequest2.put("source", channel);
			smsRequest2.put("inputdata", inputdata2);
			smsRequest2.put("template", agentTopupTemp);
			smsRequest2.put("username", agentNo);
			// This request is tagged AGSENDERAIRTIMETOPUP with wallettype AGENT, while most other
			// sender requests in this class use the parent transaction type with wallettype
			// SENDER.
			smsRequest2.put("transreqtype", "AGSENDERAIRTIMETOPUP");
			smsRequest2.put("wallettype", "AGENT");
			smsRequest2.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest2);
			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * Notifies only the agent of a bill payment, reporting billerNo under BILLERID together with
	 * the agent's remaining balance.
	 */
	public static void agentPaybill(String custmobileno, String agentNo, String amount, String channel,String billerNo) {
		try {
			
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
			/*for Agent Message*/
			String template = SmsTemplateType.AGNPAYBILL.getSmsTemplate();
			// As with airtime, MOBNO repeats the agent's number. The biller reference comes just
			// before AGMOBNO.
			String inputdata = new StringBuilder("MOBNO-").append(agentNo).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|BILLERID-").append(billerNo).append("|AGMOBNO-").append(agentNo).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGPAYBILL");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			

			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	public static void agentPaybillWithSenderdata(String custmobileno, String agentNo, String amount, String channel,String billerNo, String senderMobNo, String senderName) {
		try {
			
			// The agent half of this method matches agentPaybill key for key, so changes to one
			// payload likely belong in both.
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
			/*for Agent Message*/
			String template = SmsTemplateType.AGNPAYBILL.getSmsTemplate();
			String inputdata = new StringBuilder("MOBNO-").append(agentNo).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|BILLERID-").append(billerNo).append("|AGMOBNO-").append(agentNo).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGPAYBILL");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			
			// The agent name is fetched only after the agent message is sent, since only the
			// sender text uses it.
			String agnname = AgentDao.getName(agentNo,"AGENT");
			String agentTopupTemp = SmsTemplateType.SENDERPB.getSmsTemplate();
			// Uses the same SENDERPB template as the airtime sender message but adds an AGNAME
			// pair after AGMOBNO. For amount 75 the text opens "AMT-75|TRANSDATE-".
			String inputdata2 = new StringBuilder("AMT-").append(amount).append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BILLERID-").append(billerNo)
					.append("|AGMOBNO-").append(agentNo).append("|AGNAME-").append(agnname).append("|").toString();
			
			JSONObject smsRequest2 = new JSONObject();

			smsRequest2.put("mobileNo", senderMobNo);
			smsRequest2.put("source", channel);
			smsRequest2.put("inputdata", inputdata2);
			smsRequest2.put("template", agentTopupTemp);
			smsRequest2.put("username", agentNo);
			smsRequest2.put("transreqtype", "AGPAYBILL");
			// Unlike the airtime sender request, this one keeps the parent type AGPAYBILL and
			// wallettype SENDER.
			smsRequest2.put("wallettype", "SENDER");
			smsRequest2.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest2);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * Notifies only the agent of a transfer to another account. The beneficiary appears by name
	 * alone, under BENACTNAME.
	 */
	public static void agentFundOther(String custmobileno, String agentNo, String amount, String channel,String beneficiaryAccountName) {
		try {
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
		
			/*for Agent Message*/
			String template = SmsTemplateType.AGNFUNDOTHR.getSmsTemplate();
			// The agent's number fills both MOBNO and AGMOBNO. BENACTNAME is the last pair before
			// the closing "|".
			String inputdata = new StringBuilder("MOBNO-").append(agentNo).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|AGMOBNO-").append(agentNo).append("|BENACTNAME-").append(beneficiaryAccountName).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGNFUNDOTHR");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			

			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * Switches the agent template to AGNSENDERFUNDOTHR so the agent text also names the sender,
	 * then notifies senderMobNo with SENDERFUNDTRANS.
	 */
	public static void agentFundOtherWithSender(String custmobileno, String agentNo, String amount, String channel,String benactno, String senderMobNo, String senderName, String benName) {
		try {
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
		
			/*for Agent Message*/
			String template = SmsTemplateType.AGNSENDERFUNDOTHR.getSmsTemplate();
			// BENACTNAME is filled from benName here, whereas agentFundOther fills it from
			// beneficiaryAccountName. SENDERNAME is appended as the final pair.
			String inputdata = new StringBuilder("MOBNO-").append(agentNo).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|AGMOBNO-").append(agentNo).append("|BENACTNAME-").append(benName).
					append("|SENDERNAME-").append(senderName).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGNFUNDOTHR");
			// wallettype is AGENTWITHSENDER here, while the union variant below uses AGENTSENDER.
			// Any code matching on this value must treat them as distinct strings.
			smsRequest.put("wallettype", "AGENTWITHSENDER");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			
			String agnname = AgentDao.getName(agentNo,"AGENT");
			String agentTopupTemp = SmsTemplateType.SENDERFUNDTRANS.getSmsTemplate();
			// The sender sees the amount, beneficiary name and agent contact, but no date, channel
			// or balance. For amount 500 the text starts "AMT-500|NAMEOFBEN-" followed by benName.
			String inputdata2 = new StringBuilder("AMT-").append(amount).append("|NAMEOFBEN-").append(benName).
					
					append("|AGMOBNO-").append(agentNo).append("|AGNAME-").append(agnname).append("|").toString();
			
			JSONObject smsRequest2 = new JSONObject();

			smsRequest2.put("mobileNo", senderMobNo);
			smsRequest2.put("source", channel);
			smsRequest2.put("inputdata", inputdata2);
			smsRequest2.put("template", agentTopupTemp);
			smsRequest2.put("username", agentNo);
			smsRequest2.put("transreqtype", "AGNFUNDOTHR");
			smsRequest2.put("wallettype", "SENDER");
			smsRequest2.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest2);
			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * Notifies only the agent of a payment into a union account, identified by unionactno and
	 * unionActname.
	 */
	public static void agentFundUnion(String custmobileno, String agentNo, String amount, String channel,String unionactno, String unionActname) {
		try {
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
		
			/*for Agent Message*/
			String template = SmsTemplateType.AGNFUNDUNION.getSmsTemplate();
			// The text starts with UNIONACT instead of MOBNO. With account 77 and amount 50 it
			// opens "UNIONACT-77|AMT-50|TRANSDATE-".
			String inputdata = new StringBuilder("UNIONACT-").append(unionactno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|AGMOBNO-").append(agentNo).append("|UNIONACTNAME-").append(unionActname).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGNFUNDUNION");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			

			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * The agent message uses AGNSENDERFUNDUNION and adds SENDERNAME. The sender message reuses
	 * SENDERFUNDTRANS, the template from agentFundOtherWithSender, with the union account name as
	 * beneficiary.
	 */
	public static void agentFundUnionWithSendername(String custmobileno, String agentNo, String amount, String channel,String unionactno, String unionActname,String senderMobNo, String senderName) {
		try {
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
		
			/*for Agent Message*/
			String template = SmsTemplateType.AGNSENDERFUNDUNION.getSmsTemplate();
			String inputdata = new StringBuilder("UNIONACT-").append(unionactno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|AGMOBNO-").append(agentNo).append("|UNIONACTNAME-").append(unionActname)
					.append("|SENDERNAME-").append(senderName).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGNFUNDUNION");
			smsRequest.put("wallettype", "AGENTSENDER");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			
			String agnname = AgentDao.getName(agentNo,"AGENT");
			String agentTopupTemp = SmsTemplateType.SENDERFUNDTRANS.getSmsTemplate();
			// The union account name takes the NAMEOFBEN slot, so the sender sees the same layout
			// as for a transfer to another account.
			String inputdata2 = new StringBuilder("AMT-").append(amount).append("|NAMEOFBEN-").append(unionActname).
					
					append("|AGMOBNO-").append(agentNo).append("|AGNAME-").append(agnname).append("|").toString();
			
			JSONObject smsRequest2 = new JSONObject();

			smsRequest2.put("mobileNo", senderMobNo);
			smsRequest2.put("source", channel);
			smsRequest2.put("inputdata", inputdata2);
			smsRequest2.put("template", agentTopupTemp);
			smsRequest2.put("username", agentNo);
			smsRequest2.put("transreqtype", "AGNFUNDUNION");
			smsRequest2.put("wallettype", "SENDER");
			smsRequest2.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest2);
			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	/**
	 * Mirrors agentCashdep step for step, using the withdrawal templates AGNCUSTCASHWITH and
	 * CUSTCASHWITH and request type AGCASHWITH.
	 */
	public static void agentCashWith(String custmobileno, String agentNo, String amount, String channel) {
		try {
			// Both lookups run before the agent send, so a missing customer record stops the
			// method before any message is sent.
			String bal = AgentDao.fetchactBal(agentNo,"AGENT");
			String custname = AgentDao.getName(custmobileno,"CUSTOMER");

			
			/*for Agent Message*/
			String template = SmsTemplateType.AGNCUSTCASHWITH.getSmsTemplate();
			String inputdata = new StringBuilder("MOBNO-").append(custmobileno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(bal)
					.append("|AGMOBNO-").append(agentNo).append("|CUSTNAME-").append(custname).append("|").toString();
			JSONObject smsRequest = new JSONObject();

			smsRequest.put("mobileNo", agentNo);
			smsRequest.put("source", channel);
			smsRequest.put("inputdata", inputdata);
			smsRequest.put("template", template);
			smsRequest.put("username", agentNo);
			smsRequest.put("transreqtype", "AGCASHWITH");
			smsRequest.put("wallettype", "AGENT");
			smsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(smsRequest);
			
			
			/*for Customer Message*/
			String custbal = AgentDao.fetchactBal(custmobileno,"CUSTOMER");
			String agnname = AgentDao.getName(agentNo,"AGENT");
			String custtemplate = SmsTemplateType.CUSTCASHWITH.getSmsTemplate();
			String custinputdata = new StringBuilder("MOBNO-").append(custmobileno).append("|AMT-").append(amount)
					.append("|TRANSDATE-").append(getDateFomate()).append("|CHANNEL-").
					append(channel).append("|BALANCE-").append(custbal)
					.append("|AGMOBNO-").append(agentNo).append("|AGNAME-").append(agnname).append("|").toString();
			JSONObject custsmsRequest = new JSONObject();

			custsmsRequest.put("mobileNo", custmobileno);
			custsmsRequest.put("source", channel);
			custsmsRequest.put("inputdata", custinputdata);
			custsmsRequest.put("template", custtemplate);
			custsmsRequest.put("username", agentNo);
			custsmsRequest.put("transreqtype", "AGCASHWITH");
			custsmsRequest.put("wallettype", "CUSTOMER");
			custsmsRequest.put("ischarge", "Y");

			SmsUtil.processSMSReq(custsmsRequest);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	 
	/**
	 * Formats the current time as a three-letter month, a two-digit day and a four-digit year,
	 * then " at ", then 24-hour hours and minutes. It uses the JVM's default locale and time zone,
	 * so month names and clock follow that setting.
	 */
	public static String getDateFomate() {
		// New formatter instances are created on each call, so none is shared between calls.
		// SimpleDateFormat keeps mutable state and is not safe to share across threads without
		// synchronisation.
		DateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
		DateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
		// One Date feeds both formatters, so the day and the time in the returned text come from
		// the same instant.
		Date date = new Date();
		System.out.println(dateFormat.format(date));
		return dateFormat.format(date).concat(" at ").concat(dateFormat2.format(date));

	}
}
