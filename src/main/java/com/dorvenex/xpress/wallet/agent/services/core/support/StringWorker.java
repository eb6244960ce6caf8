/*
 * Reformats date strings, turns XML payloads into JSON whether they arrive escaped, CDATA-wrapped
 * or raw, builds candidate usernames from a name and a join date, and generates payment reference
 * numbers. Each method is a standalone static call, and only getPaymentRefNo uses the shared
 * SecureRandom. Most failures are printed and answered with a default value rather than thrown.
 */
package com.dorvenex.xpress.wallet.agent.services.core.support;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;


import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class StringWorker {
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Upper-cases only the first character; empty input throws StringIndexOutOfBoundsException.
	 */
	public static String toUpperCaseFC(String string) {
	    StringBuilder sb = new StringBuilder();
	    sb.append(Character.toUpperCase(string.charAt(0)));
	    sb.append(string.substring(1));

	    return sb.toString();
	}


	

	/**
	 * The formatter that parsed with inpPattern is switched to otputpattren for output; a parse
	 * failure returns "-".
	 */
	public static String convertDateforAll(String inpPattern,String dob,String otputpattren ) {
		String formateddob="-";
		 SimpleDateFormat sdf = new SimpleDateFormat(inpPattern);
		try {
			Date date = sdf.parse(dob);
			sdf.applyPattern(otputpattren);
			formateddob = sdf.format(date) ;
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return formateddob;
	}
	
	public static JSONObject getBVNData(String bvnData) {
		JSONObject jdata=null;
		if (bvnData != null && bvnData.trim().length() > 0 ) {
			String data="";
			
			// Escaped XML is unescaped, and other input is used as is. CDATA content is cut out
			// between the 9-character "<![CDATA[" marker and the first "]]>", which must be
			// present or substring throws uncaught. Null or blank input, or a JSONException, gives
			// null.
			if (bvnData.startsWith("&lt;?xml")) {
				data = StringEscapeUtils.unescapeXml(bvnData);
			}else if (bvnData.startsWith("<![CDATA[")){
				data = bvnData.substring(bvnData.indexOf("<![CDATA[")+ 9, bvnData.indexOf("]]>"));
			}
			else{
				data =bvnData;
			}
			
			
			try {
				jdata = XML.toJSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jdata;
	}


	public  static String convertDate(String pattern,String dob ) {
		String formateddob="-";
		 SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			Date date = sdf.parse(dob);
			sdf.applyPattern("dd-MMM-yyyy");
			formateddob = sdf.format(date) ;
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return formateddob;
	}
	
	/**
	 * Returns up to five candidates, the first being the whitespace-stripped name cut to 15
	 * characters. An exception keeps the candidates added so far, so a null dateofjoin leaves just
	 * the first.
	 */
	public static JSONArray genarateUserName(String username,String dateofjoin){
		JSONArray usersList= new JSONArray();
		try {
			System.out.println("-------------------------------");
		    String firstusername =username.replaceAll("\\s+", ""); 
		    String doj = "31052015"; 

		    if (firstusername.length() > 15) {
		    	firstusername = firstusername.substring(0, 15);
			}

			String name2 = "";
			String name3 = "";
			String name4 = "";
			String name5 = "";
			usersList.put(firstusername);
			
			System.out.println("First name ["+firstusername+"]");
			
			// Only an 11-character dd-MMM-yyyy value replaces the fixed doj. Rewritten as
			// ddMMyyyy, its substrings 0-2, 2-4, 4-6 and 6-8 are the day, the month and the two
			// halves of the year.
			if (dateofjoin.length() == 11) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
				Date date = sdf.parse(dateofjoin);
				sdf.applyPattern("ddMMyyyy");
				 doj = sdf.format(date) ;
				System.out.println("doj ["+ doj+"]");
			}
			
			
			// Splits on single whitespace, so doubled spaces add empty parts and change the
			// branch. Four or more parts leave name2 to name5 empty, yet they are still added. Two
			// parts such as "Foo Bar" give Foo+ddMM, Bar+yyyy, Foo+yyyy and Bar+ddMM.
			String nameData [] = username.split("\\s");
			
			if (nameData.length == 1) {
				
				name2 = nameData[0].concat(doj.substring(0, 2));
				name3 = nameData[0].concat(doj.substring(2, 4));
				name4 = nameData[0].concat(doj.substring(4, 6));
				name5 = nameData[0].concat(doj.substring(6, 8));
			}else if (nameData.length == 2) {
				
				name2 = nameData[0].concat(doj.substring(0, 4));
				name3 = nameData[1].concat(doj.substring(4, 8));
				name4 = nameData[0].concat(doj.substring(4, 8));
				name5 = nameData[1].concat(doj.substring(0, 4));
				
			}else if (nameData.length == 3) {
				
				name2 = nameData[0].concat(nameData[1]).concat(doj.substring(0, 2));
				name3 = nameData[1].concat(nameData[2]).concat(doj.substring(2, 4));
				name4 = nameData[2].concat(nameData[0]).concat(doj.substring(4, 6));
				name5 = nameData[0].concat(doj.substring(0, 8));
			}
				
				System.out.println("length ["+nameData.length+"]");
				System.out.println("After remove space in str ["+username+"]");
				
				usersList.put(name2);
				usersList.put(name3);
				usersList.put(name4);
				usersList.put(name5);
				
				System.out.println( usersList);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usersList;
	}
	
	
	public static String getPaymentRefNo(){
		
		String result=null;
		try {
			SimpleDateFormat retDateFormate = new SimpleDateFormat("yyMMddHHmmss");
			// The fixed prefix is followed by 12 date-time digits and then |random % 10^12| with
			// no zero padding. The suffix therefore has 1 to 12 digits and the reference 19 to 30
			// characters, and the bounded remainder keeps Math.abs away from Long.MIN_VALUE.
			result="000018"+retDateFormate.format(new Date())+Math.abs(RANDOM.nextLong()%1000000000000l);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static void main(String args[]) {
		System.out.println("QT"+getPaymentRefNo());
	}
}
