/*
 * Runs email template creation and email sending as GET calls through RestCommonServiceCall, using
 * URLs from the configs/serviceconfig bundle.
 */
package com.dorvenex.xpress.wallet.agent.emailsms.services;

import com.dorvenex.xpress.common.bank.service.call.RestCommonServiceCall;
import com.dorvenex.xpress.common.fcmb.bank.service.call.FcmbCommonWithoutTokenAuthCall;
import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;

import java.util.ResourceBundle;

public class EmailServiceImpl {

	/**
	 * Loaded once at class initialisation. A missing URL key throws inside the try and is only
	 * printed.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/serviceconfig");

	public static void templateCreation(RequestResponseObj reqRespObj) {
		try {

			// Assigning to reqRespObj only rebinds the local parameter, so the caller sees only
			// what commonGetCall wrote into the object it was given.
			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj, FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,
					bundle.getString("EMAIL_TEMLETE_URL"));
			System.out.println("Response Json ::" + reqRespObj.getChannelResp());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void updateTemplate(RequestResponseObj reqRespObj) {

	}

	public static void sendEmail(RequestResponseObj reqRespObj) {
		try {

			reqRespObj = RestCommonServiceCall.commonGetCall(reqRespObj, FcmbCommonWithoutTokenAuthCall.NEW_TOKEN_REQ,
					bundle.getString("SEND_EMAIL_URL"));
			System.out.println("Response Json ::" + reqRespObj.getChannelResp());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
