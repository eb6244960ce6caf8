/*
 * Holds one shared String constant; interface fields are implicitly static and final.
 */
package com.dorvenex.xpress.fcmb.wallet.agent.trans.services.constants;

public interface PostingsConstants {
	
	public final String FCMB_POOL_ACT = "2453292017";
	

}
