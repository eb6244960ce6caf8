/*
 * Holds SQL strings for looking up agents and wallet customers. As interface fields they are
 * implicitly public, static and final, and callers bind values by position. Most queries take one
 * mobile number or user ID, but UPDATE_PIN_QUERY takes two values, CASHDEP_COMM_QUERY takes three
 * and CASHDEP_FEE_QUERY takes none.
 */
package com.dorvenex.xpress.wallet.agent.services.constants;

public interface AgentQueyConstants {

	public static String AGENT_WALLET_ACC_MOBILE = "SELECT WM.ACCOUNT_NO AS ACCOUNT_NO " +
	"FROM AGENT_CUSTOMER_MASTER WM ,AGENT_CONTACT_INFO WC WHERE WC.CUST_ID=WM.ID AND " +
	"WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";

	/**
	 * Matches USER_ID case-insensitively by upper-casing both sides and reads the account from
	 * WALLET_ACCT_DATA, whereas AGENT_WALLET_ACC_MOBILE reads ACCOUNT_NO from the agent master.
	 */
	public  String AGENT_WALLET_ACC_QUERY = "select wa.ACCT_NO as ACCT_NO from WALLET_ACCT_DATA wa,AGENT_CUSTOMER_MASTER acm  " +
	"WHERE wa.cust_id=acm.id  AND  upper(acm.USER_ID)=upper(?) and wa.CUST_TYPE='AGENT' ";

	public  String CUST_INFO_QUERY = "select nvl(wc.FIRST_NAME,'') as FIRST_NAME ,nvl(wc.LAST_NAME,'') as LAST_NAME " +
	"  from MOB_CUSTOMER_MASTER wc,MOB_CONTACT_INFO wi where " +
	" wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? ";

	/**
	 * The subquery must return at most one CUST_ID for the number, or the single-row comparison
	 * fails at run time.
	 */
	public  String CUST_PINVAL_QUERY = "SELECT PIN FROM AGENT_CUSTOMER_MASTER where ID=" +
	"(SELECT CUST_ID AS COUNT FROM AGENT_CONTACT_INFO WHERE  MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";

	public  String UPDATE_PIN_QUERY = "update AGENT_CUSTOMER_MASTER set PIN=?  where ID="+
	"(SELECT CUST_ID AS COUNT "+
	"FROM AGENT_CONTACT_INFO WHERE  MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";

	public  String CUST_WALLETACC_QUERY = "select wa.ACCT_NO as ACC_NO "+
	"from wallet_acct_data wa,MOB_CONTACT_INFO wi where " +
	"wi.cust_id=wa.cust_id and wi.MOBILE_NUMBER=? and wa.CUST_TYPE='WALLET' ";

	public  String CUST_AGENTCOREACT_QUERY = "select ACCOUNT_NO from AGENT_CUSTOMER_MASTER  where upper(USER_ID)=upper(?)";

	/**
	 * The columns have no labels, so read them by index: the first is VALUE when FEE_TYPE is 'F'
	 * and 0 otherwise, followed by agent, ceva, bank, superagent and vat.
	 */
	public  String CASHDEP_FEE_QUERY = "SELECT   To_Number(NVL(decode(FEE_TYPE,'F',value,0),0)), agent ," +
	"ceva ,bank ,superagent,vat FROM  LIMIT_FEE_DETAILS WHERE TXN_CODE='CASHDEP'";

	/**
	 * Binds the user ID, then start and end dates as ddmmyyyy strings; after truncation to the
	 * day, both ends of the range are inclusive.
	 */
	public  String CASHDEP_COMM_QUERY = "select CEVACOM from WALLET_CASH_DEPOSIT_DET  where upper(USERID)=upper(?) " +
	"and trunc(TXN_DATE) between trunc(to_date(?,'ddmmyyyy')) and trunc(to_date(?,'ddmmyyyy'))";

	/**
	 * Rows whose STATUS is 'L' are excluded, so such an agent returns no name.
	 */
	public  String AGENT_NAME_BY_MOBILENO = "SELECT FIRST_NAME  FROM AGENT_CUSTOMER_MASTER WM ," +
	"AGENT_CONTACT_INFO WC WHERE " +
	"WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT' and STATUS<>'L' ";

	public  String CUST_NAME_INFO_QUERY = "select nvl(wc.FIRST_NAME,'') as FIRST_NAME ,nvl(wc.LAST_NAME,'') as LAST_NAME "+
	"  from MOB_CUSTOMER_MASTER wc,MOB_CONTACT_INFO wi where "+
	" wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? ";

	public  String CUST_WALLETACCBAL_QUERY = "select  wa.BALANCE,wi.MOBILE_NUMBER from wallet_acct_data wa,MOB_CONTACT_INFO wi "+
	" where wi.cust_id=wa.cust_id and wa.CUST_TYPE='WALLET' and wi.MOBILE_NUMBER=? ";

	public  String AGENT_WALLETACCBAL_QUERY = "SELECT  wa.BALANCE,WC.MOBILE_NUMBER FROM wallet_acct_data wa , " +
	"AGENT_CONTACT_INFO WC WHERE " +
	"WC.CUST_ID=wa.CUST_ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";

	
}
