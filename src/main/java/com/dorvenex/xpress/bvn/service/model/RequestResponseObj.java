/*
 * Carries one request/response exchange as mutable state. It holds the JSON that came from the
 * channel and went back to it, the JSON sent to and received from the bank, the overall and
 * service-level result codes and messages, and bookkeeping strings such as user, reference and
 * duration. Callers fill it through the setters as the exchange moves along. ResponseBuild reads
 * the response type from it, and logRequest renders part of it for logging.
 */
package com.dorvenex.xpress.bvn.service.model;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestResponseObj {

	/**
	 * The setters store and the getters return the JSONObject references they are given, with no
	 * copy made. Later changes to a body made elsewhere therefore show up here.
	 */
	JSONObject  channelRequest;
	JSONObject  channelResp;
	JSONObject  bankRequest;
	JSONObject  bankResponse;
	
	String respCode ;
	String respMsg;
	String serviceRespCode ;
	String serviceRespMsg ;
	
	HashMap<String, String> extravalue;
	/**
	 * ResponseBuild compares this field with "BVN_VAL", and a null or any other value gives the
	 * same outcome there.
	 */
	String  respType;
	String  timeDuration;
	String  userid;
	String  transRefNo;

	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getTransRefNo() {
		return transRefNo;
	}
	public void setTransRefNo(String transRefNo) {
		this.transRefNo = transRefNo;
	}
	public String getTimeDuration() {
		return timeDuration;
	}
	public void setTimeDuration(String timeDuration) {
		this.timeDuration = timeDuration;
	}

	public String getServiceRespCode() {
		return serviceRespCode;
	}
	public void setServiceRespCode(String serviceRespCode) {
		this.serviceRespCode = serviceRespCode;
	}
	public String getServiceRespMsg() {
		return serviceRespMsg;
	}
	public void setServiceRespMsg(String serviceRespMsg) {
		this.serviceRespMsg = serviceRespMsg;
	}
	public JSONObject getChannelRequest() {
		return channelRequest;
	}
	public void setChannelRequest(JSONObject channelRequest) {
		this.channelRequest = channelRequest;
	}
	public JSONObject getChannelResp() {
		return channelResp;
	}
	public void setChannelResp(JSONObject channelResp) {
		this.channelResp = channelResp;
	}
	public JSONObject getBankRequest() {
		return bankRequest;
	}
	public void setBankRequest(JSONObject bankRequest) {
		this.bankRequest = bankRequest;
	}
	public JSONObject getBankResponse() {
		return bankResponse;
	}
	public void setBankResponse(JSONObject bankResponse) {
		this.bankResponse = bankResponse;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public HashMap<String, String> getExtravalue() {
		return extravalue;
	}
	public void setExtravalue(HashMap<String, String> extravalue) {
		this.extravalue = extravalue;
	}

	public String getRespType() {
		return respType;
	}
	public void setRespType(String respType) {
		this.respType = respType;
	}
	
	
	/**
	 * Builds a bracketed key=value string from the four JSON bodies, respCode, respMsg, extravalue
	 * and respType. The service codes, timeDuration, userid and transRefNo are left out, and any
	 * unset field prints as null.
	 */
	public String logRequest()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("RequestResponseObj [channelRequest=");
		builder.append(channelRequest);
		builder.append(", channelResp=");
		builder.append(channelResp);
		builder.append(", bankRequest=");
		builder.append(bankRequest);
		
		builder.append(", bankResponse=");
		builder.append(bankResponse);
		builder.append(", respCode=");
		builder.append(respCode);
		builder.append(", respMsg=");
		builder.append(respMsg);

		builder.append(", extravalue=");
		builder.append(extravalue);
		builder.append(", respType=");
		builder.append(respType);
		builder.append("]");
		return builder.toString();
	}
	
}
