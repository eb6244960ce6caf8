/*
 * Holds one SQL string, with the same text as PosCommonDao.CUST_INFO_QUERY, that reads a
 * customer's first and last names by the mobile number bound to its single placeholder.
 */
package com.dorvenex.xpress.wallet.agent.services.constants;

public interface AgentPosQueyConstants {

	 public  String CUST_INFO_QUERY = "select nvl(wc.FIRST_NAME,'') as FIRST_NAME ,nvl(wc.LAST_NAME,'') as LAST_NAME "
	 				+ "  from MOB_CUSTOMER_MASTER wc,MOB_CONTACT_INFO wi where "
	 				+ " wi.cust_id=wc.id and  wi.MOBILE_NUMBER=? ";
	 
}
