/*
 * Declares thirteen wallet operations: account opening, cash movement, transfers and bill payment,
 * plus PIN, balance, statement, token, limit-fee and commission requests. Each takes one JSON
 * request and returns one JSON reply, and both WrapperImpl and ExternalServiceImpl implement it.
 */
package com.dorvenex.wallet.wrapper;

import org.json.JSONObject;

public interface ExternalService {
	
	public JSONObject accountOpening(JSONObject jrequest);
	
	public JSONObject agentFund(JSONObject jrequest);
		
	public JSONObject cashDeposit(JSONObject jrequest); 
	
	public JSONObject cashWithdrawal(JSONObject jrequest);

	public JSONObject Fundtransferother(JSONObject jrequest); 
	
	public JSONObject fundtransferown(JSONObject jrequest);
	
	public JSONObject paybill(JSONObject jrequest); 
		
	public JSONObject PinChange(JSONObject jrequest); 
	
	public JSONObject Balance(JSONObject jrequest); 
	
	public JSONObject MiniStatement(JSONObject jrequest); 
	
	public JSONObject TokenService(JSONObject jrequest);
	
	public JSONObject LimitFee(JSONObject jrequest);
	
	public JSONObject Commission(JSONObject jrequest);
	
}
