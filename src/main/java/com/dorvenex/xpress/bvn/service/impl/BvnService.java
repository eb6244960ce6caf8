package com.dorvenex.xpress.bvn.service.impl;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.bvn.service.responsebuild.ResponseBuild;
import com.dorvenex.xpress.common.bank.service.call.RestCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;

import java.util.ResourceBundle;

import org.json.JSONObject;

/**
 * Validates a bank verification number at the bank: the request is sent as it is and the answer
 * comes back through ResponseBuild (BVN_VAL).
 */
public class BvnService {

	/**
	 * The bundle is loaded when the class initialises, so a missing bundle makes the class
	 * unusable.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bvnserviceconfig");

	public static JSONObject bvnVal(JSONObject request) {
		RequestResponseObj reqRespObj = new RequestResponseObj();
		reqRespObj.setChannelRequest(request);
		// The channel request is sent to the bank unchanged.
		reqRespObj.setBankRequest(request);
		reqRespObj.setRespType("BVN_VAL");
		// A fresh token is fetched on every call. A null token sends the request without an
		// Authorization header.
		return RestCommonWithoutTokenAuthCall.call(reqRespObj, bundle.getString("BVN_VAL_URL"),
				RestCommonWithoutTokenAuthCall.bearerToken(FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ),
				ResponseBuild::buildResponse).getChannelResp();
	}
}
