/*
 * Sends bill-payment requests through the shared HTTP exchange with a fresh bearer token. It turns
 * the reply into the channel response with PaybillResponseBuild and fills the paybill exchange
 * object with the response, the bank's parsed reply, the codes and the elapsed time.
 */
package com.dorvenex.xpress.paybill.bank.service.call;

import com.dorvenex.xpress.common.bank.service.call.RestCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.paybill.bank.service.model.RequestResponseObj;
import com.dorvenex.xpress.paybill.bank.service.responsebuild.PaybillResponseBuild;

import org.json.JSONObject;

/**
 * Bill-payment API calls with an OAuth bearer token: GET without a body, POST with the bank
 * request; the answer goes through PaybillResponseBuild.
 */
public class RestCommonBillPaymentCall {

	public static RequestResponseObj commonGetCall(RequestResponseObj reqRespObj, String url) {
		return call(reqRespObj, url, null);
	}

	/**
	 * exchange sends a POST only when the body is non-empty, so an empty bank request goes out as
	 * a GET.
	 */
	public static RequestResponseObj commonPostCall(RequestResponseObj reqRespObj, String url) {
		return call(reqRespObj, url, reqRespObj.getBankRequest());
	}

	private static RequestResponseObj call(RequestResponseObj reqRespObj, String url, JSONObject body) {
		long start = System.currentTimeMillis();
		StringBuffer response = new StringBuffer();
		// The token is fetched while this argument is evaluated, after start is taken, so the
		// token round trip counts toward the duration. A null token means no Authorization header
		// is sent.
		int responseCode = RestCommonWithoutTokenAuthCall.exchange(url, body,
				RestCommonWithoutTokenAuthCall.bearerToken(FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ), response);
		JSONObject channelResp = PaybillResponseBuild.buildResponse(responseCode, response, new JSONObject(), reqRespObj);
		reqRespObj.setChannelResp(channelResp);
		// When the reply is not JSON, parse gives an empty object, so bankResponse is never null.
		reqRespObj.setBankResponse(RestCommonWithoutTokenAuthCall.parse(response));
		// optString gives "" for any code or text the builder left out.
		reqRespObj.setRespCode(channelResp.optString("respcode"));
		reqRespObj.setRespMsg(channelResp.optString("respdesc"));
		reqRespObj.setServiceRespCode(channelResp.optString("servrespcode"));
		reqRespObj.setServiceRespMsg(channelResp.optString("servrespdesc"));
		reqRespObj.setTimeDuration(String.valueOf(System.currentTimeMillis() - start));
		return reqRespObj;
	}
}
