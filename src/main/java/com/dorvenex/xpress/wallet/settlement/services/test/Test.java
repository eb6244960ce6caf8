/*
 * Decodes a pipe-delimited device descriptor and splits it into six named fields, printing each
 * one.
 */
package com.dorvenex.xpress.wallet.settlement.services.test;

import java.net.URLDecoder;

public class Test {

	public static void main(String[] args) 
	{

		try
		{
			 String option1="10.38.58.139%7C355978099229989%7C2.2.001v%7CTECNO+MOBILE+LIMITED+TECNO+LA7%7C8.1.0%7C4C%3AE1%3A9E%3A18%3AE6%3A38";

			 option1="10.146.126.57|357470093792798|2.2.001v|samsung SM-J400F|9|xx|";
			String urlString =option1;

			// decode and print the URL
			String decoded = URLDecoder.decode(urlString, "UTF-8");
			System.out.println(decoded);


			// split drops trailing empty strings, so the closing '|' adds no element; a descriptor
			// with fewer than six fields throws ArrayIndexOutOfBoundsException, which the catch
			// below prints.
			String[] imeiData = decoded.split("\\|");
			String ip = imeiData[0];
			String serNo = imeiData[1];
			String swVersion = imeiData[2];
			String deviceType = imeiData[3];
			String deviceOs = imeiData[4];
			String mac = imeiData[5];
			System.out.println("No Error ||"+ip+"\n|serNo|"+serNo+"\n|swVersion|"+swVersion+
					"\n|deviceType|"+deviceType+"\n|deviceOs|"+deviceOs+"\n|mac|"+mac);


		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	

	}

}
