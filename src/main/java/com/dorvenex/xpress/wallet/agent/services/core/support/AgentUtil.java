/*
 * Adds "234" to 10-character mobile numbers, or puts it in place of the leading "0" of
 * 11-character ones. Any other value, null included, comes back unchanged.
 */
package com.dorvenex.xpress.wallet.agent.services.core.support;

public class AgentUtil {
	
	public static String getMobNo (String mobNo){
		String finalMobNo = mobNo;
		
		if (mobNo != null) {
			if (mobNo.length() == 11 && mobNo.startsWith("0")) {
				finalMobNo = "234"+ mobNo.substring(1);
			}else if (mobNo.length() == 10 ) {
				finalMobNo = "234"+ mobNo;
			} 
		}
		return finalMobNo;
	}

}
