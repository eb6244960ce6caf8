/*
 * Shared response codes and message texts for the bank service calls. They are kept as interface
 * constants so that classes implementing the interface, such as the token caller and the response
 * builders, can use them unqualified. "00" marks success and "01" the general failure. The longer
 * codes name the stage that failed: token service, timeout, bank service, null service, general
 * service, account enquiry, SMS and email.
 */
package com.dorvenex.xpress.common.fcmb.bank.service.call;

public interface FcmbCommonErrorMsg {
	/**
	 * Compared by string equality against bank and token response codes, so the exact
	 * two-character value matters.
	 */
	public static final String SUCCESS_RESP_CODE = "00";
	public static final String SUCCESS_RESP_MSG = "SUCCESS";
	/**
	 * Success text meant for USSD replies; it adds a customer security reminder to the plain
	 * success message.
	 */
	public static final String USSD_SUCCESS_RESP_MSG = "SUCCESS. Example Bank will never call to ask you for your card details, PIN, password or any sensitive personal information.";
	public static final String EMPT_ERR_CODE = "888";
	public static final String EMPT_ERR_MSG = "Empty Response From Service";
	public static final String GEN_ERR_CODE = "01";
	public static final String GEN_ERR_MSG = "Something Went wrong.Please try again later";
	
	public static final String TOKEN_SERVICE_ERR_CODE = "1005";
	public static final String TOKEN_SERVICE_ERR_MSG = "Error in oauth bank service";
	public static final String TOKEN_GEN_SUCCESS = "Token Genarated successfully";
	public static final String TOKEN_GEN_FAIL = "Token Genaration fail";
	
	public static final String TIMEOUT_SERVICE_ERR_CODE = "1006";
	public static final String TIMEOUT_SERVICE_ERR_MSG = "Timeout error";
	
	public static final String BANK_SERVICE_ERR_CODE = "1007";
	public static final String BANK_SERVICE_ERR_MSG = "Bank Service having issue.";
	
	
	public static final String SERVICVE_NULL_ERR_CODE = "1008";
	
	public static final String SERVICE_ERR_CODE = "1009";
	public static final String SERVICE_ERR_MSG = "Service Fail";
	
	public static final String BANK_ACTENNQ_SERVICE_ERR_CODE = "1010";
	
	public static final String SMS_ERR_CODE = "10011";
	public static final String SMS_ERR_MSG = "SMS Service Failed.";
	
	
	public static final String EAMIL_TMP_ERR_CODE = "10012";
	public static final String EAMIL_ERR_MSG = "Email Template Creation Failed.";
	
	public static final String SEND_EAMIL_ERR_CODE = "10012";
	public static final String SEND_EAMIL_ERR_MSG = "Sednding Email Failed.";
	
	
}
