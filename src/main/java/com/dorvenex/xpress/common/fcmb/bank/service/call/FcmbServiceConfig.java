/*
 * Constants for the bank calls: the password-grant form fields that oAuth sends, header values,
 * and the bearer prefix, whose trailing space separates it from the token.
 */
package com.dorvenex.xpress.common.fcmb.bank.service.call;

public interface FcmbServiceConfig {
	
	public static final String USER_AGENT = "Mozilla/5.0";
	public static final String bearer = "Bearer ";
	public static final String JSON_CONTENT_TYPE = "application/json";
	public static final String USER_NAME = "api_user";
	public static final String PASSWORD = "YOUR_PASSWORD";
	public static final String GRANT_TYPE = "password";
	
}
