/*
 * Each lookup comes as a _USSD and a _MOBILE constant so that each channel names its own query,
 * though many pairs hold identical SQL text. Every query except AGENT_FEE binds a mobile number;
 * AGENT_STATUS_USSD and the PIN updates bind other values before it. As interface fields, all of
 * them are implicitly public, static and final.
 */
package com.dorvenex.xpress.wallet.agent.services.constants;

/**
 * Agent queries for the USSD and mobile channels.
 */

public interface Queryconstants {

	/**
	 * Has the same SQL as ISVALID_AGENT_QRY_MOBILE; the count is read through the COUNT label, and
	 * 0 means the number is not registered as an agent.
	 */
	public  String ISVALID_AGENT_QRY_USSD = "SELECT COUNT(*) AS COUNT FROM AGENT_CONTACT_INFO WHERE  MOBILE_NUMBER=? AND CUST_TYPE='AGENT'";

	public  String ISVALID_AGENT_QRY_MOBILE = "SELECT COUNT(*) AS COUNT" +
											" FROM AGENT_CONTACT_INFO WHERE  MOBILE_NUMBER=? AND CUST_TYPE='AGENT'";
	
	/**
	 * Has the same text as STATUS_AGENT_QRY_MOBILE; a number with no agent row returns no row
	 * rather than a null status.
	 */
	public  String STATUS_AGENT_QRY_USSD = "SELECT WM.STATUS AS STATUS" +
											" FROM AGENT_CUSTOMER_MASTER WM ," +
											"AGENT_CONTACT_INFO WC WHERE " +
											"WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";
	

	public  String STATUS_AGENT_QRY_MOBILE = "SELECT WM.STATUS AS STATUS" +
											" FROM AGENT_CUSTOMER_MASTER WM ," +
											"AGENT_CONTACT_INFO WC WHERE " +
											"WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";
	
	/**
	 * Has the same SQL as AGENT_EXIST_QRY_MOBILE, but the count is labelled AGENTCOUNT, not COUNT,
	 * so code reading by label must use the right name.
	 */
	public  String AGENT_EXIST_QRY_USSD = "SELECT COUNT(*) AS AGENTCOUNT FROM AGENT_CONTACT_INFO " +
										"WHERE MOBILE_NUMBER=? AND CUST_TYPE='AGENT'";
	
	public  String AGENT_EXIST_QRY_MOBILE = "SELECT COUNT(*) AS AGENTCOUNT FROM AGENT_CONTACT_INFO " +
										"WHERE MOBILE_NUMBER=? AND CUST_TYPE='AGENT'";
	
									
	/**
	 * The first column is always the literal 'INTERNAL' and the second the agent's status; no row
	 * comes back when the number has no agent record.
	 */
	public  String AGENT_INTER_OR_EXT_USSD = "SELECT 'INTERNAL',WM.STATUS AS STATUS FROM AGENT_CUSTOMER_MASTER WM ,"+
									"AGENT_CONTACT_INFO WC WHERE WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";						
										
	public  String AGENT_INTER_OR_EXT_MOBILE = "SELECT 'INTERNAL',WM.STATUS AS STATUS FROM AGENT_CUSTOMER_MASTER WM ,"+
									"AGENT_CONTACT_INFO WC WHERE WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";																			
										
	/**
	 * Binds status, PIN, USSD status and mobile number in that order; the subquery must return at
	 * most one CUST_ID.
	 */
	public  String AGENT_STATUS_USSD = "update AGENT_CUSTOMER_MASTER set STATUS=?,PIN=?,USSD_STATUS=? where ID="+
										"(SELECT CUST_ID AS COUNT "+
										"FROM AGENT_CONTACT_INFO WHERE  "+
										"MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";

	/**
	 * Has the same statement as AGENT_PIN_CHANGE_USSD apart from the subquery's column alias; both
	 * write the PIN column.
	 */
	public  String AGENT_PIN_USSD = "update AGENT_CUSTOMER_MASTER set PIN=? where ID="+
										"(SELECT CUST_ID AS COUNT "+
										"FROM AGENT_CONTACT_INFO WHERE  "+
										"MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";

	
	/**
	 * Has the same SQL as CUST_DET_BY_USERID_MOBILE, which also binds a mobile number rather than
	 * a user ID.
	 */
	public  String CUST_DET_BY_MOB_USSD = "select wc.FIRST_NAME as FIRST_NAME ,wc.LAST_NAME as LAST_NAME "+
										" from AGENT_CUSTOMER_MASTER wc,AGENT_CONTACT_INFO wi where "+
										" wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? and wi.CUST_TYPE='AGENT'";			
										
	public  String CUST_DET_BY_USERID_MOBILE = "select wc.FIRST_NAME as FIRST_NAME ,wc.LAST_NAME as LAST_NAME "+
										" from AGENT_CUSTOMER_MASTER wc,AGENT_CONTACT_INFO wi where "+
										" wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? and wi.CUST_TYPE='AGENT'";
	
	/**
	 * Reads a customer's wallet account through MOB_CONTACT_INFO rows of type 'M', 'W' or 'B',
	 * whereas CUST_ACC_MOBILE reads an agent's wallet account.
	 */
	public  String CUST_ACC_USSD = "select wa.ACCT_NO as ACC_NO " +
											"from wallet_acct_data wa,MOB_CONTACT_INFO MI where " +
											"MI.cust_id=wa.cust_id and MI.MOBILE_NUMBER=?" +
											" and (MI.CUST_TYPE='M' OR MI.CUST_TYPE='W' OR MI.CUST_TYPE='B' )";
	
	public  String CUST_ACC_MOBILE = "select wa.ACCT_NO as ACC_NO "+
											"from wallet_acct_data wa,AGENT_CONTACT_INFO wi  where " +
											"wi.cust_id=wa.cust_id and wi.MOBILE_NUMBER=? and wi.CUST_TYPE='AGENT'";


	/**
	 * Has the same text as WALLET_AGENT_PIN_MOBILE and returns the stored PIN for the caller to
	 * compare.
	 */
	public  String WALLET_AGENT_PIN_USSD = "SELECT PIN FROM AGENT_CUSTOMER_MASTER where ID="+
											"(SELECT CUST_ID AS COUNT FROM AGENT_CONTACT_INFO WHERE  "+
											"MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";						
											
	public  String WALLET_AGENT_PIN_MOBILE = "SELECT PIN FROM AGENT_CUSTOMER_MASTER where ID="+
											"(SELECT CUST_ID AS COUNT FROM AGENT_CONTACT_INFO WHERE  "+
											"MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";																			
										
	public  String AGENT_PIN_CHANGE_USSD = "update AGENT_CUSTOMER_MASTER set PIN=? where ID="+
										"(SELECT CUST_ID  "+
										"FROM AGENT_CONTACT_INFO WHERE  "+
										"MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";

	/**
	 * Writes TPIN, not PIN, so a PIN change through the mobile channel updates a different column
	 * from the USSD PIN statements.
	 */
	public  String AGENT_PIN_CHANGE_MOBILE = "update AGENT_CUSTOMER_MASTER set TPIN=? where ID="+
										"(SELECT CUST_ID AS COUNT "+
										"FROM AGENT_CONTACT_INFO WHERE  "+
										"MOBILE_NUMBER=? AND CUST_TYPE='AGENT')";									
	
	/**
	 * Has the same text as AGENT_CORE_ACC_MOBILE and returns the agent's core account from the
	 * master table.
	 */
	public  String AGENT_CORE_ACC_USSD = "SELECT WM.ACCOUNT_NO AS ACCOUNT_NO"+
										" FROM AGENT_CUSTOMER_MASTER WM ,"+
										"AGENT_CONTACT_INFO WC WHERE "+
										"WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";
	
	public  String AGENT_CORE_ACC_MOBILE = "SELECT WM.ACCOUNT_NO AS ACCOUNT_NO" +
											" FROM AGENT_CUSTOMER_MASTER WM ,"+
											"AGENT_CONTACT_INFO WC WHERE "+
											"WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";
	
	public  String AGENT_BRANCH_CODE_USSD = "SELECT WM.ACC_BRANCH AS ACC_BRANCH" +
											" FROM AGENT_CUSTOMER_MASTER WM ,"+
											"AGENT_CONTACT_INFO WC WHERE "+
											"WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";
	
	/**
	 * Returns ACC_BRANCH under the label ACCOUNT_NO, so code reading by label must use ACCOUNT_NO,
	 * not ACC_BRANCH.
	 */
	public  String AGENT_BRANCH_CODE_MOBILE = "SELECT WM.ACC_BRANCH AS ACCOUNT_NO" +
											" FROM AGENT_CUSTOMER_MASTER WM ,"+
											"AGENT_CONTACT_INFO WC WHERE "+
											"WC.CUST_ID=WM.ID AND WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";

	/**
	 * Reads the agent's account from WALLET_ACCT_DATA, whereas AGENT_WALLET_ACC_MOBILE below reads
	 * ACCOUNT_NO from the agent master, so the two channels can return different accounts.
	 */
	public  String AGENT_WALLET_ACC_USSD = "select wa.ACCT_NO as ACCT_NO from WALLET_ACCT_DATA wa,AGENT_CONTACT_INFO wc  "+
										"WHERE wa.cust_id=wc.cust_id and wc.MOBILE_NUMBER=?  AND wc.CUST_TYPE='AGENT'";

	public  String AGENT_WALLET_ACC_MOBILE = "SELECT WM.ACCOUNT_NO AS ACCOUNT_NO "+
										"FROM AGENT_CUSTOMER_MASTER WM ,AGENT_CONTACT_INFO WC WHERE WC.CUST_ID=WM.ID AND "+
										"WC.MOBILE_NUMBER=? AND WC.CUST_TYPE='AGENT'";

	/**
	 * Looks up a wallet customer's first name by the same 'M', 'W' or 'B' contact types as
	 * CUST_ACC_USSD, whereas the _MOBILE version looks up an agent.
	 */
	public  String CUST_WALLET_INFO_USSD = " select MC.FIRST_NAME AS FIRST_NAME "+
										"from MOB_CUSTOMER_MASTER MC,MOB_CONTACT_INFO MI WHERE  "+
										"MC.ID=MI.CUST_ID AND MI.MOBILE_NUMBER=? AND (MI.CUST_TYPE='M' OR MI.CUST_TYPE='W' OR MI.CUST_TYPE='B' )";

	public  String CUST_WALLET_INFO_MOBILE = "select MC.FIRST_NAME AS FIRST_NAME "+
										"from AGENT_CUSTOMER_MASTER MC,AGENT_CONTACT_INFO MI WHERE MC.ID=MI.CUST_ID "+
										"AND MI.MOBILE_NUMBER=? AND MI.CUST_TYPE='AGENT'";

	/**
	 * Has the same text as AgentQueyConstants.CASHDEP_FEE_QUERY; it takes no parameters and its
	 * unlabelled columns are read by index.
	 */
	public  String AGENT_FEE = "SELECT   To_Number(NVL(decode(FEE_TYPE,'F',value,0),0)), agent ," +
								"ceva ,bank ,superagent,vat FROM  LIMIT_FEE_DETAILS WHERE TXN_CODE='CASHDEP'";

    /**
     * Has the same SQL as CUST_WALLET_INFO_MOBILE and returns an agent's first name by mobile
     * number.
     */
    public  String AGENT_NAME = "select MC.FIRST_NAME AS FIRST_NAME "+
								"from AGENT_CUSTOMER_MASTER MC,AGENT_CONTACT_INFO MI WHERE MC.ID=MI.CUST_ID "+
								"AND MI.MOBILE_NUMBER=? AND MI.CUST_TYPE='AGENT'";
	
	
}
