/*
 * Holds shared strings for building responses: transaction-type codes, customer-type labels, the
 * JSON key names, response codes and user-facing messages. Interface fields are implicitly static
 * and final, so classes read them directly.
 */
package com.dorvenex.xpress.wallet.agent.services.constants;

public interface Constants {

	/**
	 * The transaction-type codes are the strings "101" through "106".
	 */
	public static final String walagnotbank = "101";
	public static final String walagnpbtrns = "102";
	public static final String walagnownbank = "103";
	public static final String walagnfund = "104";
	public static final String walwithdrwal = "105";
	public static final String waldeposit = "106";	

	public static final String CUSTOMER = "CUSTOMER";
	public static final String AGENT = "AGENT";

	/**
	 * These two are JSON key names, not values; PosCommonDao stores its codes and messages under
	 * them.
	 */
	public static final String respcode = "respcode";
	public static final String respdesc = "respdesc";
	public static final String SUS_RESP_CODE = "00";
	public static final String SUS_RESP_MSG = "SUCCESS";
	/**
	 * ERR_RESP_CODE, SMT_RESP_CODE and AGENTFUND_ERRCODE all equal "01", so a receiver cannot tell
	 * these outcomes apart by code alone.
	 */
	public static final String ERR_RESP_CODE = "01";
	public static final String ERR_RESP_MSG = "FAIL";
	public static final String SMT_RESP_CODE = "01";
	public static final String GEN_RESP_CODE = "999";
	
	public static final String ERR_USEREXT_MSG = "user already exists.please try with new user.";
	public static final String ERR_GEN_MSG = "Something went worng.please try again later.";
	public static final String AUTH_MSG = "Authorization Successful";
	public static final String REG_MSG = "Allready Registred with mobilenumber";
	public static final String INV_MOB_MSG = "Invalid Mobile Number.please contact branch.";
	public static final String INV_PIN_MSG = "Invalid pin";
	public static final String REG_MSG_ERR = "Allready Registred.";
	public static final String INV_CRD = "Invalid Login credentials";
	public static final String INV_MOB = "Invalid Mobile Number";
	public static final String OTP_EXP = "Otp Expired";
	public static final String INV_OTP = "Invalid Otp";
	public static final String INV_OTP_USER = "Invalid Otp or User";
	
	public static final String GEN_ERR = "Something went worng.please try again later";
	
	/**
	 * Equals SUS_RESP_CODE, so an agent-fund success and a general success share "00".
	 */
	public static final String AGENTFUND_RESPCODE = "00";
	
	public static final String AGENTFUND_SUCCESS = "Agent Fund Success";
	
	public static final String AGENTFUND_ERRCODE = "01";
	
	public static final String AGENTFUND_FAILMSG = "Agent Fund Failed";
	
	public static final String AGENTFUND_ERRCODE2 = "02";

	
	/**
	 * INVPIN_CODE is the code, while INVPIN_ERRCODE below holds message text identical to
	 * INV_PIN_MSG.
	 */
	public static final String INVPIN_CODE = "888";
	
	
	public static final String INVPIN_ERRCODE = "Invalid pin";

	

}
