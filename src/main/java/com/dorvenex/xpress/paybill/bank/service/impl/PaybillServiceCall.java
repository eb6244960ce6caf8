/*
 * Sends bill-payment lookups and payments to bank endpoints whose URLs are read from the
 * configs/paybillserviceconfig bundle. Most methods build a fresh RequestResponseObj with
 * servicecode NONFINANCIAL in its extra values, a bank request body and a response type. They then
 * hand it to RestCommonBillPaymentCall's GET or POST helper along with a URL, and read channelResp
 * back. The two methods that take a RequestResponseObj post an object the caller has already
 * filled. Every method catches and prints its exceptions instead of throwing them, and only
 * paymentProcess puts a failure response on the object.
 */
package com.dorvenex.xpress.paybill.bank.service.impl;

import com.dorvenex.xpress.paybill.bank.service.call.RestCommonBillPaymentCall;
import com.dorvenex.xpress.paybill.bank.service.model.RequestResponseObj;
import com.dorvenex.xpress.paybill.bank.service.util.CommonHelper;
import com.dorvenex.xpress.paybill.bank.service.util.RequestManager;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class PaybillServiceCall {
	/**
	 * Loaded once when the class initializes and shared by all methods; a missing bundle fails
	 * class initialization, while a missing key fails only the getString call that asks for it.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/paybillserviceconfig");
	
	/**
	 * Returns the helper's channelResp; if anything throws first, the fresh object's channelResp
	 * is still null and null is returned.
	 */
	public static JSONObject getBillers(JSONObject request) {
		RequestResponseObj reqRespObj = new RequestResponseObj();
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("COMMON_PAYBILL_RESP");
			// The result replaces reqRespObj, so the return below reads whatever object the helper
			// hands back; getString throws MissingResourceException for an absent key, which the
			// catch below absorbs.
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("BILLERS_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return reqRespObj.getChannelResp();
	}
	/**
	 * Runs the same GET pattern as getBillers, but the response goes only to standard output and
	 * nothing is returned.
	 */
	public static void billersAndProducts() {
		
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("BILLERS_AND_PRD");
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("BILLERS_AND_PRD_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void billersandproductandfields() {
		
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("BILLERS_PRD_AND_FEILDS");
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("BILLERS_PRD_AND_FEILDS_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void productfields() {
		
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PAYBILL_OTHER_RESP");
			// The suffix is appended straight onto the configured value with no separator, so the
			// bundle entry must end where the path expects it.
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("PRDFIELDS_URL").concat("55"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void productcategoriesDetails() {
		
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PAYBILL_OTHER_RESP");
			// As above, the fixed suffix is joined directly to the configured URL text.
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("PRDCATEGORIES_DETILS_URL").concat("002"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void productcategories() {
		
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("PAYBILL_OTHER_RESP");
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("PRDCATEGORIES_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses the same response type as getBillers but a different bundle key, and returns nothing.
	 */
	public static void billersAndProductsFields() {
		
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("COMMON_PAYBILL_RESP");
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("BILLER_PRD_FEILDS_URL"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	public static JSONObject billersAndProductsFieldsByBillerCode(JSONObject request) {
		RequestResponseObj reqRespObj = new RequestResponseObj();
		try {
			JSONObject bankReqObj = new JSONObject();
			// The biller code is read from the request's extradata section and becomes the last
			// part of the URL.
			String billercode = RequestManager.getReqBodyValue(request, "extradata", "billercode");
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("BILLERS_PRD_FIELDS");
			// If billercode is null, String.concat throws NullPointerException before any call is
			// made, so the method returns null.
			reqRespObj = RestCommonBillPaymentCall.commonGetCall(reqRespObj,bundle.getString("BILLERPRD_BYBILLERCODE").concat(billercode));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return reqRespObj.getChannelResp();
	}
	public static JSONObject productlookup(JSONObject request) {
		RequestResponseObj reqRespObj = new RequestResponseObj();
		try {
			JSONObject bankReqObj = new JSONObject();
			HashMap<String,String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			// The body sent to the bank is the request's bankdata section, which replaces the
			// empty object built above.
			bankReqObj = RequestManager.getReqBody(request, "bankdata");
			System.out.println("bankReqObj ::"+bankReqObj);
			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);
			reqRespObj.setRespType("BILLERS_PRD_FIELDS");
			reqRespObj = RestCommonBillPaymentCall.commonPostCall(reqRespObj,bundle.getString("PRODUCT_LOOKUP"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return reqRespObj.getChannelResp();
	}
	/**
	 * Posts an object the caller has already filled; the reassignment changes only this local
	 * reference, so the caller keeps its own object.
	 */
	public static void productlookup(RequestResponseObj reqRespObj) {
		try {
			reqRespObj = RestCommonBillPaymentCall.commonPostCall(reqRespObj,bundle.getString("PRODUCT_LOOKUP"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts to the PB_PAYMNET key, which is spelled that way and must match the bundle entry
	 * exactly. A call that throws answers the 1007 failure.
	 */
	public static void paymentProcess(RequestResponseObj reqRespObj) {
		try {
			reqRespObj = RestCommonBillPaymentCall.commonPostCall(reqRespObj,bundle.getString("PB_PAYMNET"));
			System.out.println("Response Json ::"+reqRespObj.getChannelResp());
		}
		catch(Exception e) {
			// The helper result is assigned only after a successful call, so in this branch
			// reqRespObj is still the caller's object and the caller sees the failure response set
			// here.
			e.printStackTrace();
			reqRespObj.setChannelResp(CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later",
					"Bank Service having issue.", "1007", null));
		}
	}
}
