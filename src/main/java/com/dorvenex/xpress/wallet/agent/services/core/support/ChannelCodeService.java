/*
 * Maps a wallet channel name to its numeric code string, falling back to "3" for unrecognised
 * names.
 */
package com.dorvenex.xpress.wallet.agent.services.core.support;

public class ChannelCodeService {

	
	
	String MOBILE_CODE ="" ; // 3
	String USSD_CODE = "" ; // 8
	String POS_CODE = ""; // 4
	String INTERNET_BANKING = ""; // 2

	public static  String  fetchChannelCode(String wltchannel){
		
		String channelCode="3";
		try {
			// A null channel makes the string switch throw NullPointerException, which the catch
			// swallows, so the "3" default is returned.
			switch(wltchannel){
			
			case "MOBILE":
				channelCode="3";
				break;
			case "USSD":
				channelCode="8";
				break;
			case "POS":
				channelCode="4";
				break;
			case "WEB":
				channelCode="2";
				break;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return channelCode;
		
	}
	

}
