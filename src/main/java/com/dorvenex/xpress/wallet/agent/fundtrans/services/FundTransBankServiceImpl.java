/*
 * Sends a prepared RequestResponseObj to a remote service through a shared REST GET helper, one
 * method per operation, each taking its URL from the serviceconfig bundle by a fixed key. Every
 * method returns void, so results reach callers only through the object they passed in.
 */
package com.dorvenex.xpress.wallet.agent.fundtrans.services;

import com.dorvenex.xpress.common.bank.service.call.RestCommonServiceCall;
import com.dorvenex.xpress.common.bank.service.util.CommonHelper;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.ResourceBundle;

public class FundTransBankServiceImpl {
	/**
	 * Loaded once when the class initialises and shared by all three methods; if the bundle is
	 * missing, the class fails to load.
	 */
	private  static ResourceBundle bundle = ResourceBundle.getBundle("configs/serviceconfig");
	
	
	// NIP_ACCT_ENQ
	
	public static void nipActEnq(RequestResponseObj reqRespObj) {
		try {
			
			// Reassigning the parameter is local, so the caller reads its own object's channel
			// response; a missing URL key throws MissingResourceException, which is only printed
			// here.
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj, FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("NAME_ENQ_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// LOAD_BANKS
	
	public static void loadBanks(RequestResponseObj reqRespObj) {
		try {
			
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj, FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("LOAD_BANKS_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void fundTransferOther(RequestResponseObj reqRespObj) {
		try {
			
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj, FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ, bundle.getString("FUND_TRANS_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other two methods, a failure here still sets a channel response with
			// codes 01 and 1007, so fundTransfer returns an answer.
			reqRespObj.setChannelResp(CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later",
					"Bank Service having issue.", "1007", null));
		}
	}
	
	
}
