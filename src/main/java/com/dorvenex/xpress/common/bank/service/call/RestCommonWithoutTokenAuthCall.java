package com.dorvenex.xpress.common.bank.service.call;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.bank.service.responsebuild.ResponseBuild;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbServiceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP exchange every bank call goes through, and the bank call that needs no token.
 */
public class RestCommonWithoutTokenAuthCall {

	private static Logger logger = Logger.getLogger(RestCommonWithoutTokenAuthCall.class);

	/**
	 * The timeout applies to connect and again to read, so one exchange can wait about 60 s, 30
	 * 000 ms each.
	 */
	private static final int TIMEOUT_MILLIS = 30000;

	/** Turns the bank's HTTP status and reply into the channel response. */
	public interface ResponseBuilder {
		JSONObject buildResponse(int responseCode, StringBuffer response, JSONObject jresponse, RequestResponseObj reqRespObj);
	}

	/**
	 * tokenReqType is not used here. The call goes out with no Authorization header.
	 */
	public static RequestResponseObj commonGetCall(RequestResponseObj reqRespObj, String tokenReqType, String urlKeyValue) {
		return call(reqRespObj, urlKeyValue, null, ResponseBuild::buildResponse);
	}

	/** One bank call: sends the bank request, builds the answer and fills the exchange object. */
	public static RequestResponseObj call(RequestResponseObj reqRespObj, String url, String token, ResponseBuilder builder) {
		// Timing starts before the exchange, so timeDuration covers both the network and the
		// response building.
		long start = System.currentTimeMillis();
		StringBuffer response = new StringBuffer();
		int responseCode = exchange(url, reqRespObj.getBankRequest(), token, response);
		// The builder always receives a fresh empty JSONObject as jresponse.
		return fillResponse(reqRespObj, builder.buildResponse(responseCode, response, new JSONObject(), reqRespObj), response, start);
	}

	/** A fresh bearer token from the OAuth client, or null when none could be had. */
	public static String bearerToken(String tokenReqType) {
		FcmbCommonWithoutTokenAuthCall.getToken(tokenReqType, new HashMap<String, String>());
		// The token is read from the shared static field after getToken. "NO_DATA" becomes null,
		// and then no Authorization header is sent.
		return "NO_DATA".equals(FcmbCommonWithoutTokenAuthCall.FIN_ACCESS_TOKEN) ? null : FcmbCommonWithoutTokenAuthCall.FIN_ACCESS_TOKEN;
	}

	/**
	 * Sends body as JSON by POST (GET when there is no body), with the bearer token when one is
	 * given; the reply text goes into response. Returns the HTTP status, or -1 when the bank could
	 * not be reached (the builders then answer 1007).
	 */
	public static int exchange(String url, JSONObject body, String token, StringBuffer response) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT_MILLIS);
			con.setReadTimeout(TIMEOUT_MILLIS);
			con.setRequestProperty("Accept", "application/json");
			if (token != null) {
				con.setRequestProperty("Authorization", FcmbServiceConfig.bearer + token);
			}
			// An empty JSON object counts as no body, so it is also sent as GET.
			if (body != null && !body.isEmpty()) {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = con.getOutputStream()) {
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else {
				con.setRequestMethod("GET");
			}
			int responseCode = con.getResponseCode();
			// For 400 and above, getInputStream throws, so the error stream is read instead. It
			// can be null when there is no body.
			InputStream in = responseCode < 400 ? con.getInputStream() : con.getErrorStream();
			if (in != null) {
				try (InputStream stream = in) {
					response.append(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
			logger.info("url [" + url + "] http [" + responseCode + "] response [" + response + "]");
			return responseCode;
		} catch (IOException e) {
			logger.error("url [" + url + "] not reached", e);
			// A malformed URL is also an IOException, so it also returns -1 with an empty
			// response.
			return -1;
		} finally {
			if (con != null) {
				// The connection is disconnected on every path, including failures.
				con.disconnect();
			}
		}
	}

	private static RequestResponseObj fillResponse(RequestResponseObj reqRespObj, JSONObject channelResp, StringBuffer response, long start) {
		reqRespObj.setChannelResp(channelResp);
		// The raw bank body is parsed separately from the channel response. A body that is not
		// JSON, or is empty, becomes {}.
		reqRespObj.setBankResponse(parse(response));
		// optString gives "" for any key the builder did not set.
		reqRespObj.setRespCode(channelResp.optString("respcode"));
		reqRespObj.setRespMsg(channelResp.optString("respdesc"));
		reqRespObj.setServiceRespCode(channelResp.optString("servrespcode"));
		reqRespObj.setServiceRespMsg(channelResp.optString("servrespdesc"));
		// The value is in milliseconds, as a string. For example, a start at 1000 and an end at
		// 1250 give "250".
		reqRespObj.setTimeDuration(String.valueOf(System.currentTimeMillis() - start));
		return reqRespObj;
	}

	public static JSONObject parse(StringBuffer response) {
		try {
			// Only JSONException is caught. An empty buffer, as after -1, yields {}.
			return new JSONObject(response.toString());
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
