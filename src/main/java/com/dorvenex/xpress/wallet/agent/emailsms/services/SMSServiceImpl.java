/*
 * Runs SMS sending and SMS-status queries as GET calls through RestCommonServiceCall, with URLs
 * from the configs/serviceconfig bundle. Failures are printed and not rethrown.
 */
package com.dorvenex.xpress.wallet.agent.emailsms.services;

import com.dorvenex.xpress.common.bank.service.call.RestCommonServiceCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.ResourceBundle;

public class SMSServiceImpl {

	/**
	 * Read once at class initialisation and shared by both methods.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/serviceconfig");
	
	
	public static void sendSms(RequestResponseObj reqRespObj) {
		
		try {
			// The returned holder is bound only to the local parameter, so callers read the reply
			// from the object they passed in, as filled by commonGetCall.
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj, FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,
					bundle.getString("SEND_SMS_URL"));
			System.out.println("Response Json ::" + reqRespObj.getChannelResp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static void smsStatus(RequestResponseObj reqRespObj) {
		try {
			// SMS_STATUS_URL followed by the bank request's messageId. A missing key throws, which
			// is caught here.
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj, FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,
					bundle.getString("SMS_STATUS_URL").concat(reqRespObj.getBankRequest().getString("messageId")));
			System.out.println("Response Json ::" + reqRespObj.getChannelResp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
