/*
 * Builds wallet-token generate and validate requests and sends both through
 * ServiceImpl.walletTokenService. Each method presets a generic failure code, so if building the
 * envelope throws, that preset is returned after ExceptionDao records the error. The user name is
 * taken from "username", else "userid", else the empty string, and goes into a WALTOKEN header
 * with a nanosecond reqid.
 */
package com.dorvenex.xpress.wallet.agent.services.core;

import com.dorvenex.wallet.core.service.ServiceImpl;
import com.dorvenex.xpress.wallet.agent.services.constants.Constants;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class TokenServices implements  Constants{
	private static Logger logger=Logger.getLogger(TokenServices.class);

	/**
	 * Sends CDGTOKEN with the customer number taken from custmobno; the full request is logged,
	 * since the body holds no token.
	 */
	public static JSONObject genarateToken(JSONObject request){
		JSONObject jrequest1 = new JSONObject();
		JSONObject genaratetokResp = new JSONObject();
		try   {
			genaratetokResp.put("respcode",GEN_RESP_CODE);
			genaratetokResp.put("respdesc", ERR_GEN_MSG);
			// For example {"userid":"u1"} gives "u1"; when both keys are present, "username" wins;
			// when neither is present, the header userid is "".
			String username = request.has("username")?request.getString("username"):request.has("userid")?request.getString("userid"):"";
			String mobile=request.getString("custmobno");
			String channel=request.getString("channel");
			JSONObject jheader = new JSONObject();
			jheader.put("userid", username);
			jheader.put("flowid", System.currentTimeMillis() + "");
			jheader.put("channel", channel);
			jheader.put("requesttype", "WALTOKEN");
			jheader.put("reqid", System.nanoTime() + "");
			JSONObject jbody = new JSONObject();
			jbody.put("servicecode", "CDGTOKEN");
			jbody.put("custno", mobile);
			jrequest1.put("jheader", jheader);
			jrequest1.put("jbody", jbody);
			logger.info("Userid ["+username+"] WALTOKEN request ["+jrequest1+"]");
			// The service reply replaces the preset response entirely, including its respcode.
			genaratetokResp = new ServiceImpl().walletTokenService(jrequest1);
		} catch (Exception  e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.TokenServices.genarateToken");
		} 
		return genaratetokResp;
	}
	
	/**
	 * Sends CDVTOKEN with the reference number and token taken from the request keys "refrenceno"
	 * and "token".
	 */
	public static JSONObject validateToken(JSONObject request){
		JSONObject jrequest1 = new JSONObject();
		JSONObject validatetokResp = new JSONObject();
		try   {
			validatetokResp.put("respcode",GEN_RESP_CODE);
			validatetokResp.put("respdesc", ERR_GEN_MSG);
			String  username = request.has("username")?request.getString("username"):request.has("userid")?request.getString("userid"):"";
			String refrenceno=request.getString("refrenceno");
			String token=request.getString("token");
			String channel=request.getString("channel");
			JSONObject jheader1 = new JSONObject();
			jheader1.put("userid", username);
			jheader1.put("flowid", System.currentTimeMillis() + "");
			jheader1.put("channel", channel);
			jheader1.put("requesttype", "WALTOKEN");
			jheader1.put("reqid", System.nanoTime() + "");
			JSONObject jbody1 = new JSONObject();
			jbody1.put("servicecode", "CDVTOKEN");
			jbody1.put("refrenceno",refrenceno);
			jbody1.put("token", token);
			jrequest1.put("jheader", jheader1);
			jrequest1.put("jbody", jbody1);
			// the body carries the token, so only the header is logged
			logger.info("userid ["+username+"] CDVTOKEN request ["+jheader1+"]");
			validatetokResp = new ServiceImpl().walletTokenService(jrequest1);
			// If walletTokenService throws, this line is skipped and the preset generic failure is
			// returned.
			logger.info("userid ["+username+"] CDVTOKEN  response ["+validatetokResp+"]");
		} catch (Exception  e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.wallet.agent.services.core.TokenServices.validateToken");
		} 
		return validatetokResp;
	}
}
