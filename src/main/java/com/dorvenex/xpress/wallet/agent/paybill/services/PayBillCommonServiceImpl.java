/*
 * Performs the remote GET for each bill-payment lookup. Each method takes its URL from the
 * serviceconfig bundle by a fixed key and passes the caller's RequestResponseObj to the shared
 * bill-payment call helper. All methods return void and print any exception, so the caller sees
 * only what was set on the object it passed.
 */
package com.dorvenex.xpress.wallet.agent.paybill.services;

import com.dorvenex.xpress.common.bank.service.call.RestCommonBillPaymentCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.ResourceBundle;

public class PayBillCommonServiceImpl {
	/**
	 * Read once at class load and shared by all four methods; a key absent from the bundle makes
	 * that method's getString throw, which its catch only prints.
	 */
	private  static ResourceBundle bundle = ResourceBundle.getBundle("configs/serviceconfig");
	
	public static void getBillers(RequestResponseObj reqRespObj) {
		try {
			
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj, bundle.getString("BILLERS_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void billersAndProducts(RequestResponseObj reqRespObj) {
		try {
			
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj, bundle.getString("BILLERS_AND_PRD_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void billersandproductandfields(RequestResponseObj reqRespObj) {
		try {
			
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj, bundle.getString("BILLERS_PRD_AND_FEILDS_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The URL is joined without a separator, so a configured base A and productid 7 give A7; any
	 * slash must be part of the configured value.
	 */
	public static void productfields(RequestResponseObj reqRespObj) {
		try {
			
			// PRDFIELDS_URL followed by the channel request's productid. A missing key throws, which
			// is caught and printed, leaving the channel response unset.
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,
					bundle.getString("PRDFIELDS_URL").concat(reqRespObj.getChannelRequest().getString("productid")));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
