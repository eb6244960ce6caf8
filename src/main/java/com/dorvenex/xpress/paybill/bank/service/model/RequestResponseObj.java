/*
 * Carries one bill-payment exchange between a channel and the bank: JSON request and response on
 * each side, codes and messages, a map of extra string values, a response type and tracking
 * strings. PaybillServiceCall sets the extra values, bank request and response type before a call
 * and reads channelResp after it. The class holds no logic beyond getters, setters and a log
 * string.
 */
package com.dorvenex.xpress.paybill.bank.service.model;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestResponseObj {
	/**
	 * Fields have package access, so classes in this package can read or write them without the
	 * setters; all start as null on a new object.
	 */
	JSONObject channelRequest;
	JSONObject channelResp;
	JSONObject bankRequest;
	JSONObject bankResponse;
	String respCode;
	String respMsg;
	String serviceRespCode;
	String serviceRespMsg;
	/**
	 * Stored by reference from setExtravalue, so later changes to the caller's map show up here.
	 */
	HashMap<String,String> extravalue;
	String respType;
	String timeDuration;
	String userid;
	String transRefNo;
	
	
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
	/**
	 * Returns the stored map itself, so edits made through it change this object's extra values.
	 */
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
	 * Leaves out serviceRespCode, serviceRespMsg, timeDuration, userid and transRefNo, and prints
	 * null fields as the text null.
	 */
	public String logRequest() {
		return "RequestResponseObj [channelRequest=" + channelRequest + ", channelResp=" + channelResp
				+ ", bankRequest=" + bankRequest + ", bankResponse=" + bankResponse + ", respCode=" + respCode
				+ ", respMsg=" + respMsg + ", extravalue=" + extravalue + ", respType=" + respType +  "]";
	}

}
