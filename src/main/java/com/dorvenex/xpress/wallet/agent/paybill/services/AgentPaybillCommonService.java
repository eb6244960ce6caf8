package com.dorvenex.xpress.wallet.agent.paybill.services;

import com.dorvenex.xpress.bvn.service.model.RequestResponseObj;
import com.dorvenex.xpress.wallet.agent.services.dao.ExceptionDao;
import com.dorvenex.xpress.wallet.agent.sms.util.AccountInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Bill payment lookups; each method sends an empty bank request and differs only in the
 * implementation method it calls.
 */
public class AgentPaybillCommonService implements AccountInfo {

	
	/**
	 * One response type is shared by all four paybill lookups.
	 */
	private static String COMMON_PAYBILL_RESP ="COMMON_PAYBILL_RESP";
	
	/**
	 * Fetches the list of billers.
	 */
	public static JSONObject getBillers(JSONObject request) {

		JSONObject nipActEnqResp = new JSONObject();
		try {
			//build channel request object 
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			//bank request object stays empty for this service
			JSONObject bankReqObj = new JSONObject();
			//setting bank request object
			reqRespObj.setBankRequest(bankReqObj);
			// setting extra parameters which are required to route to aggregator server (servicecode --> FINANCIAL / NONFINANCIAL)
			HashMap<String, String> extravalue = new HashMap<>();
			// Lookups move no money and are routed as non-financial.
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			reqRespObj.setExtravalue(extravalue);
			//setting request object which has to be send to bank
			reqRespObj.setBankRequest(bankReqObj);
			//setting response type
			reqRespObj.setRespType(COMMON_PAYBILL_RESP);
			//calling aggregator based on request type 
			PayBillCommonServiceImpl.getBillers(reqRespObj);
			// reading response and sending to channel 
			nipActEnqResp = reqRespObj.getChannelResp();
			System.out.println("nipActEnqResp response ::"+nipActEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		// Empty object if anything above throws.
		return nipActEnqResp;
	}
	
	/**
	 * Fetches billers together with their products.
	 */
	public static JSONObject billersAndProducts(JSONObject request) {

		JSONObject nipActEnqResp = new JSONObject();
		try {
			//build channel request object 
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			//bank request object stays empty for this service
			JSONObject bankReqObj = new JSONObject();
			//setting bank request object
			reqRespObj.setBankRequest(bankReqObj);
			// setting extra parameters which are required to route to aggregator server (servicecode --> FINANCIAL / NONFINANCIAL)
			HashMap<String, String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			reqRespObj.setExtravalue(extravalue);
			//setting request object which has to be send to bank
			reqRespObj.setBankRequest(bankReqObj);
			//setting response type
			reqRespObj.setRespType(COMMON_PAYBILL_RESP);
			//calling aggregator based on request type 
			PayBillCommonServiceImpl.billersAndProducts(reqRespObj);
			// reading response and sending to channel 
			nipActEnqResp = reqRespObj.getChannelResp();
			System.out.println("nipActEnqResp response ::"+nipActEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		return nipActEnqResp;
	}
	
	/**
	 * Fetches billers, products and their input fields.
	 */
	public static JSONObject billersandproductandfields(JSONObject request) {

		JSONObject nipActEnqResp = new JSONObject();
		try {
			//build channel request object 
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			//bank request object stays empty for this service
			JSONObject bankReqObj = new JSONObject();
			//setting bank request object
			reqRespObj.setBankRequest(bankReqObj);
			// setting extra parameters which are required to route to aggregator server (servicecode --> FINANCIAL / NONFINANCIAL)
			HashMap<String, String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			reqRespObj.setExtravalue(extravalue);
			//setting request object which has to be send to bank
			reqRespObj.setBankRequest(bankReqObj);
			//setting response type
			reqRespObj.setRespType(COMMON_PAYBILL_RESP);
			//calling aggregator based on request type 
			PayBillCommonServiceImpl.billersandproductandfields(reqRespObj);
			// reading response and sending to channel 
			nipActEnqResp = reqRespObj.getChannelResp();
			System.out.println("nipActEnqResp response ::"+nipActEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		return nipActEnqResp;
	}
	
	/**
	 * Fetches the fields of the request's productid; the bank request stays empty.
	 */
	public static JSONObject productfields(JSONObject request) {

		JSONObject nipActEnqResp = new JSONObject();
		try {
			//build channel request object 
			RequestResponseObj reqRespObj = new RequestResponseObj();
			reqRespObj.setChannelRequest(request);
			//bank request object stays empty for this service
			JSONObject bankReqObj = new JSONObject();
			//setting bank request object
			reqRespObj.setBankRequest(bankReqObj);
			// setting extra parameters which are required to route to aggregator server (servicecode --> FINANCIAL / NONFINANCIAL)
			HashMap<String, String> extravalue = new HashMap<>();
			extravalue.put("servicecode", "NONFINANCIAL");
			System.out.println("extravalue ::"+extravalue);
			reqRespObj.setExtravalue(extravalue);
			//setting request object which has to be send to bank
			reqRespObj.setBankRequest(bankReqObj);
			//setting response type
			reqRespObj.setRespType(COMMON_PAYBILL_RESP);
			//calling aggregator based on request type 
			PayBillCommonServiceImpl.productfields(reqRespObj);
			// reading response and sending to channel 
			nipActEnqResp = reqRespObj.getChannelResp();
			System.out.println("nipActEnqResp response ::"+nipActEnqResp);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.xpress.wallet.agent.fundtrans.services.AgentNipAccountEnquiry.nipActInquiry");
		}
		return nipActEnqResp;
	}
	
}
