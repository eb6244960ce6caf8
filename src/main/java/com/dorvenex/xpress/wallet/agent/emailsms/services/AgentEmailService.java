/*
 * Wraps email requests into a RequestResponseObj and passes them to EmailServiceImpl, for template
 * creation or for sending. Both methods copy the channel request and its bankrequest object into
 * the holder, tag it NONFINANCIAL and set a response type. They then return the channel response
 * left on the holder. Any exception is printed and recorded through ExceptionDao, and the caller
 * gets an empty object.
 */
package com.dorvenex.xpress.wallet.agent.emailsms.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.util.HashMap;

import org.json.JSONObject;

public class AgentEmailService { 

	/**
	 * Values given to setRespType. SEND_EMAIL equals the reqtype that
	 * AgentWalletSMSEmailServiceCaller routes to sendEmail.
	 */
	private static String EMAIL_TEMLETE = "EMAIL_TEMLETE";
	private static String SEND_EMAIL = "SEND_EMAIL";
	

	public static JSONObject createTemplate(JSONObject request) {
		JSONObject createTempObj = new JSONObject();
		try {

			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			// A request without a bankrequest object throws here, before any service call, so the
			// reply is empty.
			JSONObject bankReqObj = request.getJSONObject("bankrequest");
			reqRespObj.setBankRequest(bankReqObj);

			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::" + extravalue);

			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);

			reqRespObj.setRespType(EMAIL_TEMLETE);
			EmailServiceImpl.templateCreation(reqRespObj);
			// templateCreation returns nothing, so the reply is read back from the holder passed
			// to it.
			createTempObj = reqRespObj.getChannelResp();

			System.out.println("nipActEnqResp response ::" + createTempObj);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		return createTempObj;
	}
	
	public static JSONObject sendEmail(JSONObject request) {
		JSONObject createTempObj = new JSONObject();
		try {

			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			JSONObject bankReqObj = request.getJSONObject("bankrequest");
			reqRespObj.setBankRequest(bankReqObj);

			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::" + extravalue);

			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);

			reqRespObj.setRespType(SEND_EMAIL);
			EmailServiceImpl.sendEmail(reqRespObj);
			createTempObj = reqRespObj.getChannelResp();

			System.out.println("nipActEnqResp response ::" + createTempObj);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		return createTempObj;
	}
}
