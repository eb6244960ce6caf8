/*
 * Runs a bill-payment list call: it gets a fresh token of the NEW_TOKEN_REQ kind and passes the
 * reply to PaybillResponseBuild.
 */
package com.dorvenex.xpress.common.bank.service.call;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.bank.service.responsebuild.PaybillResponseBuild;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;

/**
 * Bill-payment list call with an OAuth bearer token; the answer goes through PaybillResponseBuild.
 */
public class RestCommonBillPaymentCall {

	/**
	 * url is used as the address just as it is given, and the token kind is always NEW_TOKEN_REQ.
	 */
	public static RequestResponseObj commonGetCall(RequestResponseObj reqRespObj, String url) {
		return RestCommonWithoutTokenAuthCall.call(reqRespObj, url,
				RestCommonWithoutTokenAuthCall.bearerToken(FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ), PaybillResponseBuild::buildResponse);
	}
}
