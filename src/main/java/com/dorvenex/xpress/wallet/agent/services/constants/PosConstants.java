/*
 * Holds constants for the POS wallet flow: a currency code, a date pattern, and response codes
 * with their messages.
 */
package com.dorvenex.xpress.wallet.agent.services.constants;

public interface PosConstants {

	/******* WALLET POS RELATED CONSTANTS *******/
	
	public static final String CURRENCY = "NGN";
	public static final String BILLPAYMENT_DATE_FRMT = "yyyy-MM-dd HH:mm:ss.SS";
	
	public  static final String SUCESS_SMALL = "Success";
	/**
	 * SUCCESS_RESP_CODE matches Constants.SUS_RESP_CODE, while the error codes here ("99" and
	 * "90") differ from the "01" and "999" in Constants.
	 */
	public  static final String SUCCESS_RESP_CODE = "00";
	public static final String GEN_ERR_RESP_MSG = "Something went wrong";
	public static final String GEN_ERR_RESP_CODE = "99";
	public static final String GENERIC_FAILURE_ERRCODE = "90";
	public static final String GENERIC_FAILURE_MESS = "Sorry, an internal system error occurred while processing your request.Please try again later";
	
}
