/*
 * Builds sample JSON wallet requests by hand and passes them to the wallet service layer for
 * manual testing. Each builder makes a jheader object holding userid, flowid, channel, requesttype
 * and a nanoTime stamp. It also makes a jbody object carrying a servicecode and that service's
 * fields, and wraps both under the keys jheader and jbody of one request. main hands one builder's
 * output to run, which forwards it to ServiceWrapper.caller and prints the reply. Some builders
 * also call ServiceImpl directly as a side effect, and agentMissingFund builds a list of funding
 * requests from a CSV file instead of fixed values.
 */
package com.dorvenex.xpress.wallet.agent.services.test;

import com.dorvenex.wallet.core.service.ServiceImpl;
import com.dorvenex.wallet.core.service.ServiceWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicTest {
	/**
	 * Only accountOpen is exercised here; to try another request, swap the builder passed to run.
	 * Any exception, including a JSONException from run, is printed rather than propagated.
	 */
	public static void main(String[] args) {
		try{
			System.out.println(run(accountOpen()));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * A new ServiceWrapper is made for each call and its reply is returned unchanged; a
	 * JSONException thrown by caller passes straight out to whoever called run.
	 */
	public static JSONObject run(JSONObject jrequest) throws JSONException{
		JSONObject jresult = new ServiceWrapper().caller(jrequest);
		return jresult;
	}
	/**
	 * Builds a WALBAL request whose body holds only a servicecode and no account number;
	 * balanceEnquiry adds accountno and also sends it. If a put fails, the exception is printed
	 * and the request is returned in whatever state it had reached.
	 */
	public static JSONObject balanceInquiry(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000001");
			// flowid and nanotime are read from the clock on each call, so two requests built in
			// the same millisecond share a flowid; nanotime comes from the finer System.nanoTime
			// clock.
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "WALBAL");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("servicecode", "ALLBALENQ");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * Sends a debit from a wallet (dracctype W) with servicecode WALCUSOTBANK through
	 * ServiceImpl.walletTransaction. It then rewrites the same jbody as a reversal and returns
	 * that reversal request without sending it.
	 */
	public static JSONObject fundotherbank(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			// txnrefno is kept in a local so that the reversal can refer to it: with txnrefno
			// 12345 the reversal carries txnrefno R12345 and origintxnrefno 12345.
			String txnrefno=System.currentTimeMillis()+"";
			jbody.put("txnrefno", txnrefno);
			jbody.put("draccount", "1778369857");
			jbody.put("dracctype", "W");
			jbody.put("txnamount", "100");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "C");
			jbody.put("servicecode", "WALCUSOTBANK");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
			// The send happens between building and rewriting jbody, so the printed reply belongs
			// to the original transaction and not to the reversal.
			System.out.println(new ServiceImpl().walletTransaction(jrequest));
			System.out.println("------------------------");
			//Reversal
			jbody.put("txnrefno", "R"+txnrefno);
			// Apart from txnrefno, txnnano and the two reversal keys, these puts write the values
			// jbody already holds, so the reversal matches the original in accounts, amount and
			// service code.
			jbody.put("draccount", "1778369857");
			jbody.put("dracctype", "W");
			jbody.put("txnamount", "100");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "C");
			jbody.put("servicecode", "WALCUSOTBANK");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			// The reversal flag Y and origintxnrefno are the only keys added to the body; every
			// other key left over from the first request stays in place.
			jbody.put("reversal", "Y");
			jbody.put("origintxnrefno", txnrefno);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * Follows the same send-then-build-reversal sequence as fundotherbank and differs only in
	 * servicecode WALPAYBILLAGN; the request it returns is the unsent reversal.
	 */
	public static JSONObject paybill(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			// Kept in a local so that the reversal below can prefix it with R and also echo it as
			// origintxnrefno.
			String txnrefno=System.currentTimeMillis()+"";
			jbody.put("txnrefno", txnrefno);
			jbody.put("draccount", "1778369857");
			jbody.put("dracctype", "W");
			jbody.put("txnamount", "100");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "C");
			jbody.put("servicecode", "WALPAYBILLAGN");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
			// This call sends the original payment; the reversal fields are written into jbody
			// only after it returns.
			System.out.println(new ServiceImpl().walletTransaction(jrequest));
			System.out.println("------------------------");
			//Reversal
			jbody.put("txnrefno", "R"+txnrefno);
			jbody.put("draccount", "1778369857");
			jbody.put("dracctype", "W");
			jbody.put("txnamount", "100");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "C");
			jbody.put("servicecode", "WALPAYBILLAGN");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			// Marks the rewritten body as a reversal of the payment sent above, by pointing back
			// at its txnrefno.
			jbody.put("reversal", "Y");
			jbody.put("origintxnrefno", txnrefno);
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * Builds a STMT request for one account. Its header carries the nanoTime stamp under reqid,
	 * while the other builders use nanotime.
	 */
	public static JSONObject ministatement(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348011111114");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "STMT");
			jheader.put("reqid", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("servicecode", "L5STMT");
			jbody.put("accountno", "1634096912");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * A credit-only request: only craccount and cracctype are set, with no debit account, txntype
	 * ATXN and amount 1000. It catches every Exception rather than only JSONException, so any
	 * failure still yields the partly built request.
	 */
	public static JSONObject initialDepositPaystack(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			// txnrefno comes from a separate currentTimeMillis call than flowid, so the two values
			// can differ by a millisecond.
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("craccount", "1913662718");
			jbody.put("cracctype", "W");
			jbody.put("txnamount", "1000");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "ATXN");
			jbody.put("servicecode", "INICSHDEPPAYSTK");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * Builds a credit-only AGENTFUND request with txntype T. agentMissingFund produces the same
	 * shape, with userid, account, amount, narration and reference taken from a file.
	 */
	public static JSONObject agentFund(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("craccount", "1913662718");
			jbody.put("cracctype", "W");
			jbody.put("txnamount", "1000");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "T");
			jbody.put("servicecode", "AGENTFUND");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * Identical in shape and values to agentFund, except for servicecode CUSTSELFFUND.
	 */
	public static JSONObject custFund(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("craccount", "1913662718");
			jbody.put("cracctype", "W");
			jbody.put("txnamount", "1000");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "T");
			jbody.put("servicecode", "CUSTSELFFUND");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jrequest;
	}
	// each CSV line: userid,craccount,amount,narration,date,txnrefno
	public static List<JSONObject> agentMissingFund(String path){
		List<JSONObject> ljson= new ArrayList<>();
		try{
			BufferedReader br= new BufferedReader(new FileReader(new File(path)));
			String line="";
			while((line=br.readLine())!=null){
				JSONObject jrequest= new JSONObject();
				// The split takes every comma as a separator, so a narration containing one shifts
				// the later columns: the date then lands in txnrefno and the rest of the narration
				// in the date slot.
				String field[]=line.split(",");
				JSONObject jheader= new JSONObject();
				jheader.put("userid", field[0]);
				// flowid is taken for each line, so lines processed within the same millisecond
				// share the same flowid.
				jheader.put("flowid", System.currentTimeMillis()+"");
				jheader.put("channel", "USSD");
				jheader.put("requesttype", "TRANSAC");
				jheader.put("nanotime", System.nanoTime()+"");
				JSONObject jbody= new JSONObject();
				// txnrefno comes from the sixth column rather than the clock, so rerunning the
				// same file produces the same references.
				jbody.put("txnrefno", field[5]);
				jbody.put("craccount", field[1]);
				jbody.put("cracctype", "W");
				jbody.put("txnamount", field[2]);
				jbody.put("curreny", "NAIRA");
				jbody.put("txntype", "T");
				jbody.put("servicecode", "AGENTFUND");
				// The date column is kept only inside exttxnrefno, with a DATE: prefix; a column
				// value of X becomes DATE:X.
				jbody.put("exttxnrefno", "DATE:"+field[4]);
				jbody.put("crnarration", field[3]);
				jbody.put("drnarration", field[3]);
				jbody.put("feenarration", field[3]);
				// The fixed builders use 000001 here; requests built from the file carry 999999
				// instead.
				jbody.put("txnexactcode", "999999");
				jbody.put("txnnano", System.nanoTime()+"");
				jrequest.put("jheader", jheader);
				jrequest.put("jbody", jbody);
				ljson.add(jrequest);
			}
			br.close();
		}catch(JSONException | IOException e){
			e.printStackTrace();
		}
		return ljson;
	}
	/**
	 * A two-sided request in which both draccount and craccount are wallets (W) and servicecode
	 * AGCASHDEP selects the operation. It is only built and printed, not sent.
	 */
	public static JSONObject agentCashDesposit(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("draccount", "5754061118");
			jbody.put("craccount", "1386478242");
			jbody.put("dracctype", "W");
			jbody.put("cracctype", "W");
			jbody.put("txnamount", "100");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "ATXN");
			jbody.put("servicecode", "AGCASHDEP");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * Uses the same draccount and craccount as agentCashDesposit, so only servicecode AGCASHWTHD
	 * and the amount of 40 tell the two requests apart.
	 */
	public static JSONObject agentCashWithdrawal(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("draccount", "5754061118");
			jbody.put("craccount", "1386478242");
			jbody.put("dracctype", "W");
			jbody.put("cracctype", "W");
			jbody.put("txnamount", "40");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "ATXN");
			jbody.put("servicecode", "AGCASHWTHD");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * A wallet-to-wallet request in which both account types are W, with servicecode WALLETTRANS.
	 * It is built and printed but not sent.
	 */
	public static JSONObject walletTransfer(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("draccount", "1634096912");
			jbody.put("craccount", "1122187005");
			jbody.put("dracctype", "W");
			jbody.put("cracctype", "W");
			jbody.put("txnamount", "1000");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "ATXN");
			jbody.put("servicecode", "WALLETTRANS");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * Unlike balanceInquiry, this builder names an accountno and also sends the request straight
	 * to ServiceImpl.walletBalance, printing that reply before it returns the request.
	 */
	public static JSONObject balanceEnquiry(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348011111114");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "WALBAL");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("servicecode", "ALLBALENQ");
			jbody.put("accountno", "1913662718");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
			System.out.println(new ServiceImpl().walletBalance(jrequest));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	/**
	 * The credit side uses account type S rather than W, as in wallet2Account, with servicecode
	 * CUSTAIRTIME. It is built and printed only.
	 */
	public static JSONObject ussdCustomerAirtime(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("draccount", "1634096912");
			jbody.put("craccount", "9866094009");
			jbody.put("dracctype", "W");
			jbody.put("cracctype", "S");
			jbody.put("txnamount", "100");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "ATXN");
			jbody.put("servicecode", "CUSTAIRTIME");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jrequest;
	}
	
	/**
	 * Shares draccount and craccount with walletTransfer; only cracctype S and servicecode
	 * WALLETOACC set it apart.
	 */
	public static JSONObject wallet2Account(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "TRANSAC");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("txnrefno", System.currentTimeMillis()+"");
			jbody.put("draccount", "1634096912");
			jbody.put("craccount", "1122187005");
			jbody.put("dracctype", "W");
			jbody.put("cracctype", "S");
			jbody.put("txnamount", "1000");
			jbody.put("curreny", "NAIRA");
			jbody.put("txntype", "ATXN");
			jbody.put("servicecode", "WALLETOACC");
			jbody.put("exttxnrefno", "EXT123457");
			jbody.put("crnarration", "cr narration");
			jbody.put("drnarration", "dr narration");
			jbody.put("feenarration", "fee narration");
			jbody.put("txnexactcode", "000001");
			jbody.put("txnnano", System.nanoTime()+"");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}

	/**
	 * Builds a COMM query for one account over a range given as literal fromdate and todate
	 * strings (two-digit day, three-letter month, four-digit year), so every run asks for the same
	 * period.
	 */
	public static JSONObject agentcommision(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "COMM");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("servicecode", "COMBETWDATES");
			jbody.put("fromdate", "10JUN2018");
			jbody.put("todate", "20JUN2018");
			jbody.put("account", "5665123435");
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	
	/**
	 * This is the builder main uses. It carries the new customer's details under servicecode
	 * AGNWALACOPEN, with fixed opencatg and catgvalue.
	 */
	public static JSONObject accountOpen(){
		JSONObject jrequest= new JSONObject();
		try{
			JSONObject jheader= new JSONObject();
			jheader.put("userid", "2348000000002");
			jheader.put("flowid", System.currentTimeMillis()+"");
			jheader.put("channel", "USSD");
			jheader.put("requesttype", "WACOPEN");
			jheader.put("nanotime", System.nanoTime()+"");
			JSONObject jbody= new JSONObject();
			jbody.put("servicecode", "AGNWALACOPEN");
			jbody.put("fname", "John");
			jbody.put("mname", "Quincy");
			jbody.put("lname", "Doe");
			jbody.put("gender", "male");
			jbody.put("email", "john.doe@example.com");
			jbody.put("dob", "28101982");
			jbody.put("address", "sample city");
			jbody.put("mobileno", "2349876543212");
			jbody.put("state", "2349876543211");
			jbody.put("residential_lga", "2349876543211");
			jbody.put("nationality", "2349876543211");
			jbody.put("mother_maiden_name", "2349876543211");
			jbody.put("opencatg", "SERVICE");
			jbody.put("catgvalue", "AIRTEL");
			// acopenid is WAC followed by currentTimeMillis, for example WAC12345, so two opens
			// built in the same millisecond get the same id.
			jbody.put("acopenid","WAC"+System.currentTimeMillis());
			jrequest.put("jheader", jheader);
			jrequest.put("jbody", jbody);
			System.out.println(jrequest);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jrequest;
	}
	
}
