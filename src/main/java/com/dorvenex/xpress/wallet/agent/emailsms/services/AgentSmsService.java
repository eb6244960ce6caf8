/*
 * Builds a RequestResponseObj from an SMS request and hands it to SMSServiceImpl, either to send a
 * message or to query a message's status. Each method copies the channel request and its
 * bankrequest into the holder and tags it NONFINANCIAL with response type SEND_SMS. It then
 * returns the channel response read back from the holder. Exceptions are printed and recorded
 * through ExceptionDao, leaving an empty reply.
 */
package com.dorvenex.xpress.wallet.agent.emailsms.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import java.util.HashMap;

import org.json.JSONObject;

public class AgentSmsService {

	private static String SEND_SMS = "SEND_SMS";
	
	public static JSONObject sendSms(JSONObject request) {
		JSONObject sendSmsObj = new JSONObject();
		try {

			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			// bankrequest is mandatory. For smsStatus it must also carry messageId, which
			// SMSServiceImpl appends to the status URL.
			JSONObject bankReqObj = request.getJSONObject("bankrequest");
			reqRespObj.setBankRequest(bankReqObj);

			HashMap<String, String> extravalue = new HashMap<String, String>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::" + extravalue);

			reqRespObj.setExtravalue(extravalue);
			reqRespObj.setBankRequest(bankReqObj);

			reqRespObj.setRespType(SEND_SMS);
			SMSServiceImpl.sendSms(reqRespObj);
			// sendSms returns nothing, so the reply comes from the holder after the call.
			sendSmsObj = reqRespObj.getChannelResp();

			System.out.println("nipActEnqResp response ::" + sendSmsObj);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		return sendSmsObj;
	}

	public static JSONObject smsStatus(JSONObject request) {
		JSONObject smsStatusObj = new JSONObject();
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

			reqRespObj.setRespType(SEND_SMS);
			SMSServiceImpl.smsStatus(reqRespObj);
			smsStatusObj = reqRespObj.getChannelResp();

			System.out.println("nipActEnqResp response ::" + smsStatusObj);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		return smsStatusObj;
	}

}
