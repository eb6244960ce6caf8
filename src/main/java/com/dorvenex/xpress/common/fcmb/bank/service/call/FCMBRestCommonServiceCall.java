/*
 * Makes an FCMB call with a bearer token of the kind the caller names, and passes the reply to
 * FCMBResponseBuild.
 */
package com.dorvenex.xpress.common.fcmb.bank.service.call;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.bank.service.call.RestCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.common.fcmb.bank.service.responsebuild.FCMBResponseBuild;

/**
 * FCMB API call with an OAuth bearer token; the answer goes through FCMBResponseBuild.
 */
public class FCMBRestCommonServiceCall {

	/**
	 * urlKeyValue is the address itself, not a key to look up. The token is fetched before call
	 * starts its clock, so the time it takes is not counted in the duration.
	 */
	public static RequestResponseObj commonGetCall(RequestResponseObj reqRespObj, String tokenReqType, String urlKeyValue) {
		return RestCommonWithoutTokenAuthCall.call(reqRespObj, urlKeyValue,
				RestCommonWithoutTokenAuthCall.bearerToken(tokenReqType), FCMBResponseBuild::buildResponse);
	}
}
