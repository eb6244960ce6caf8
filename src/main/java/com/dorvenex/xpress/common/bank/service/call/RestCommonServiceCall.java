package com.dorvenex.xpress.common.bank.service.call;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.common.bank.service.responsebuild.ResponseBuild;

/**
 * Bank call with an OAuth bearer token; the answer goes through ResponseBuild.
 */
public class RestCommonServiceCall {

	/**
	 * urlKeyValue is the URL itself, not a key to look up. tokenReqType selects which token is
	 * fetched.
	 */
	public static RequestResponseObj commonGetCall(RequestResponseObj reqRespObj, String tokenReqType, String urlKeyValue) {
		return RestCommonWithoutTokenAuthCall.call(reqRespObj, urlKeyValue,
				RestCommonWithoutTokenAuthCall.bearerToken(tokenReqType), ResponseBuild::buildResponse);
	}
}
