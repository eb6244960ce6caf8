/*
 * Obtains an OAuth access token from the bank with a form-encoded password grant and caches it in
 * the static FIN_ACCESS_TOKEN, which the whole process shares. getToken decides whether a new
 * token is needed, genarateTokenRecursionCall retries oAuth within an attempt limit, and oAuth
 * posts to the OAUTH_URL from the configs/fcmbserviceconfig bundle. Callers read FIN_ACCESS_TOKEN
 * after getToken returns and prefix it with bearer.
 */
package com.dorvenex.xpress.common.fcmb.bank.service.call;

import com.dorvenex.xpress.common.bank.service.util.CommonHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmbCommonWithoutTokenAuthCall implements FcmbServiceConfig, FcmbCommonErrorMsg{
	private static String tokenrequest = null;
	private static int tokentimeoutValue = 3000;
	
	/**
	 * NO_DATA means no token has been fetched yet; a successful oAuth reply overwrites it with the
	 * trimmed access_token.
	 */
	public static String FIN_ACCESS_TOKEN = "NO_DATA";
	/**
	 * With count starting at SERVICE_CALL_START_COUNT 1 and this limit of 2, one oAuth call is
	 * made: a failure raises count to 2, and the next call stops.
	 */
	public static int TOKEN_GEN_RECURSION_COUNT=2;
	public static int SERVICE_CALL_START_COUNT = 1;
	
	public static String NEW_TOKEN_REQ="NEW_TOKEN_REQ";

	public static String OLD_TOKEN_REQ="OLD_TOKEN_REQ";
	
	/**
	 * Loaded at class initialisation; a missing OAUTH_URL key makes oAuth throw
	 * MissingResourceException, which genarateTokenRecursionCall catches as a failed attempt.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/" + "fcmbserviceconfig");
	
	private static void disableSslVerification() {
		try {
			// Create Trust Manager that Trusts all Certificate
			TrustManager[] trustAllCerts = new TrustManager[] {
					new X509TrustManager() {
						public java.security.cert.X509Certificate[] getAcceptedIssuers() {
							return null;
						}

						public void checkClientTrusted(X509Certificate[] certs, String authType) {
						}

						public void checkServerTrusted(X509Certificate[] certs, String authType) {
						}
					}
			};

			// Activate above Trust Manager
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			// Create Host Name Verifier that always return True
			HostnameVerifier allHostsValid = new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}

			};
			// Set Host Name Verifier to above created verifier
			HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
	}

	
	

	/**
	 * Returns the bank's token JSON tagged with success or failure codes, or the pre-built general
	 * error when the call throws or the body is empty.
	 */
	public static JSONObject oAuth(HashMap<String, String> extravalue) {
		String basePath =  bundle.getString("OAUTH_URL");
		StringBuffer url = new StringBuffer();
		url.append(basePath);

		String urlParameters = "grant_type=" + GRANT_TYPE +
				"&username=" + USER_NAME+
				"&password=" + PASSWORD;

		BufferedReader in = null;
		JSONObject jresponse = new JSONObject();
		// TLS Hand Shake
		System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
		try {
			// Pre-filling the error result means an exception or an empty body still returns a
			// failure object.
			jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, SERVICE_ERR_CODE, TOKEN_SERVICE_ERR_MSG, jresponse);
			byte[] postData       = urlParameters.getBytes(StandardCharsets.UTF_8);
			int    postDataLength = postData.length;
			System.out.println("URL ::"+url);
			// The password is masked before the form parameters are logged.
			System.out.println("urlParameters ::"+urlParameters.replace(PASSWORD, "******"));
			
			URL obj = new URL(url.toString());

			HttpURLConnection con = (HttpURLConnection) obj.openConnection();

			con.setDoOutput(true);
			con.setInstanceFollowRedirects(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("User-Agent", USER_AGENT);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.setRequestProperty("charset", "utf-8");
			con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
			con.setUseCaches(false);
			con.setConnectTimeout(tokentimeoutValue);
			con.setReadTimeout(tokentimeoutValue);
			
			
			// Closing the stream in try-with-resources finishes the body before getResponseCode
			// reads the reply.
			try(DataOutputStream wr = new DataOutputStream(con.getOutputStream())) {
			   wr.write( postData );
			}

		
			System.out.println("\nSending 'POST' request to URL : " + url.toString());
			System.out.println("Token Auth Request ::"+tokenrequest);
			int responseCode = con.getResponseCode();
			System.out.println("Response Code : " + responseCode);
			
			// getInputStream throws on HTTP error statuses such as 401, so the error stream is
			// read and its body is still parsed.
			try {
				in = new BufferedReader(
		                new InputStreamReader(con.getInputStream()));
			} catch (Exception e) {
				in = new BufferedReader(
		                new InputStreamReader(con.getErrorStream()));
				e.printStackTrace();
			}

			StringBuffer response = new StringBuffer();
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			System.out.println("Bank Exact response"+response.toString());
			if(response.length()>0) {
				jresponse = new JSONObject(response.toString());
			
				// An error field marks token failure even when the status is 200.
				if(jresponse.has("error")) {
					jresponse = CommonHelper.buildResponseJson(GEN_ERR_CODE, GEN_ERR_MSG, TOKEN_GEN_FAIL, TOKEN_SERVICE_ERR_CODE, jresponse);
				}else {
					jresponse = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, SUCCESS_RESP_MSG, TOKEN_GEN_SUCCESS, SUCCESS_RESP_CODE, jresponse);
				}
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		} finally {
			if(in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		System.out.println("Token Service Response :::"+jresponse.toString());
		return jresponse;
	}

	/**
	 * Fetches a token when none is cached or when type is NEW_TOKEN_REQ; any other type, such as
	 * OLD_TOKEN_REQ, keeps the cached one. Failures are only printed, so the token may still be
	 * NO_DATA afterwards.
	 */
	public static void getToken(String type,HashMap<String, String>  extravalue) {
		try {
			if("NO_DATA".equals(FIN_ACCESS_TOKEN)) {
				System.out.println("|NO_DATA|Token is not yet genarated");
				genarateTokenRecursionCall(SERVICE_CALL_START_COUNT,extravalue);
			}else if(NEW_TOKEN_REQ.equals(type)) {
				System.out.println("|NEW_TOKEN_REQ|New token request");
				genarateTokenRecursionCall(SERVICE_CALL_START_COUNT,extravalue);
			}else {
				System.out.println("Old token can be used");
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Each non-success respcode, missing respcode or exception increments count and recurses until
	 * count reaches TOKEN_GEN_RECURSION_COUNT.
	 */
	public static void genarateTokenRecursionCall(int count,HashMap<String, String>  extravalue) {
		JSONObject joauth;
		try {
			System.out.println("COUNT|"+count);
			if(count>=TOKEN_GEN_RECURSION_COUNT) {
				System.out.println("Token Genaration fail three times");
			}else {
				joauth = oAuth(extravalue);
				if(joauth.has("respcode")) {
					if(SUCCESS_RESP_CODE.equals(joauth.getString("respcode"))) {
						// A success reply without access_token leaves the cached token unchanged
						// and is not retried.
						if(joauth.has("access_token")) {
							FIN_ACCESS_TOKEN = joauth.getString("access_token").trim();
						}
					}else {
						count++;
						genarateTokenRecursionCall(count,extravalue);
					}
				}else {
					count++;
					genarateTokenRecursionCall(count,extravalue);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			 count++;
			 genarateTokenRecursionCall(count,extravalue);
		}
		
	}


	public static void testPro() {
		System.out.println("TEST | FIN_ACCESS_TOKEN|"+FIN_ACCESS_TOKEN);
	}
	public static void main(String[] args) {
		HashMap<String, String>  extravalue = new HashMap<String, String>();
		getToken(NEW_TOKEN_REQ, extravalue);
		// Prints bearer plus the token, which reads Bearer NO_DATA when no token was fetched
		// before and the attempt failed.
		System.out.println("After Fill the token | FIN_ACCESS_TOKEN|\n"+bearer.concat(FIN_ACCESS_TOKEN.trim()));
	}
	
}
