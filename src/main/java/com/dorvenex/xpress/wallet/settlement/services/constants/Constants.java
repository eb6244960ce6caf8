/*
 * Holds the shared strings for the settlement services: JSON key names used in requests and
 * responses, and response codes with their matching messages.
 */
package com.dorvenex.xpress.wallet.settlement.services.constants;

public interface Constants {
	
	public static final String walecostatus="walecostatus";
	public static final String tpartystatus="tpartystatus";
	public static final String bankecostatus="bankecostatus";
	
	
	
	
	/**
	 * These four lack modifiers but are still public, static and final, as every interface field
	 * is.
	 */
	static final String GEN_RESP_CODE = "999";
	static final String GEN_ERR = "Something went worng.please try again later";
	static final String INVPIN_CODE = "888";
	static final String INVPIN_ERRCODE = "Invalid pin";
	public static final String CUSTOMER="CUSTOMER";
	public static final String AGENT="AGENT";
	public static final String respcode="respcode";
	public static final String respdesc="respdesc";
	
	/**
	 * Codes 00 to 03 each pair with the message constant on the line after.
	 */
	public static final String SUS_RESP_CODE="00";
	public static final String SUS_RESP_MSG="SUCCESS";
	public static final String ERR_RESP_CODE="01";
	public static final String ERR_RESP_MSG="FAIL";
	public static final String NODATAFOUND_RESP_CODE="02";
	public static final String NODATAFOUND_RESP_MSG="Nodata Found";
	public static final String TRANSNOTFOUND_RESP_CODE="03";
	public static final String TRANSNOTFOUND_RESP_MSG="Transaction does not exists";
}
