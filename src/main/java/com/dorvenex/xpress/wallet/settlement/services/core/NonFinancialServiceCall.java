/*
 * Routes status checks and data fetches for unsettled transactions on the "reqtype" value to
 * static DAO methods, each reqtype ending in _GET_STATUS or _FETCH_DATA. Several prefixes share
 * one DAO: the four card prefixes, the two union-transfer prefixes, the two pay-bill/airtime
 * prefixes, and cash withdrawal with cash deposit. Unlike the financial router it adds no
 * servicecode, so a shared DAO receives the request exactly as sent.
 */
package com.dorvenex.xpress.wallet.settlement.services.core;

import com.dorvenex.xpress.wallet.settlement.services.dao.AgentCardUnsettledDao;
import com.dorvenex.xpress.wallet.settlement.services.dao.AgentCashDepositWithdrawalUnsettledDao;
import com.dorvenex.xpress.wallet.settlement.services.dao.AgentFundUnsettledDao;
import com.dorvenex.xpress.wallet.settlement.services.dao.AgentOtherTransUnsettledDao;
import com.dorvenex.xpress.wallet.settlement.services.dao.AgentPBAirtimeTransUnsettledDao;
import com.dorvenex.xpress.wallet.settlement.services.dao.AgentUnionTransUnsettledDao;

import org.json.JSONException;
import org.json.JSONObject;

public class NonFinancialServiceCall {
	
/**
 * Returns the DAO's object in place of the 99 default, 88 for an unknown reqtype, and the 99 pair
 * when reqtype is missing, since getString then throws.
 */
public  static JSONObject route(JSONObject json) {
		
		JSONObject o = new JSONObject();
		try {
			o.put("respcode", "99");
			o.put("respdesc", "INTERNAL ERROR");
			String requestType = json.getString("reqtype");
			switch (requestType) {
			case "AGENTFUND_GET_STATUS":
				o = AgentFundUnsettledDao.getStatus(json);
				break;
			case "AGENTFUND_FETCH_DATA":
				o = AgentFundUnsettledDao.fetchData(json);
				break;
			// These eight card cases map to just two methods; only the reqtype inside json differs
			// between them.
			case "AGNCRDCSHWTDOWN_GET_STATUS":
				o = AgentCardUnsettledDao.getStatus(json);
				break;
			case "AGNCRDCSHWTDOWN_FETCH_DATA":
				o = AgentCardUnsettledDao.fetchData(json);
				break;
			case "AGNCRDCSHWTDOTH_GET_STATUS":
				o = AgentCardUnsettledDao.getStatus(json);
				break;
			case "AGNCRDCSHWTDOTH_FETCH_DATA":
				o = AgentCardUnsettledDao.fetchData(json);
				break;
			case "AGNCRDFTXNOWN_GET_STATUS":
				o = AgentCardUnsettledDao.getStatus(json);
				break;
			case "AGNCRDFTXNOWN_FETCH_DATA":
				o = AgentCardUnsettledDao.fetchData(json);
				break;
			case "AGNCRDFTXNOTH_GET_STATUS":
				o = AgentCardUnsettledDao.getStatus(json);
				break;
			case "AGNCRDFTXNOTH_FETCH_DATA":
				o = AgentCardUnsettledDao.fetchData(json);
				break;
			case "WALAGNOWNBANK_GET_STATUS":
				o = AgentUnionTransUnsettledDao.getStatus(json);
				break;
			case "WALAGNOWNBANK_FETCH_DATA":
				o = AgentUnionTransUnsettledDao.fetchData(json);
				break;
			case "WALLETOACC_GET_STATUS":
				o = AgentUnionTransUnsettledDao.getStatus(json);
				break;
			case "WALLETOACC_FETCH_DATA":
				o = AgentUnionTransUnsettledDao.fetchData(json);
				break;
			// WALPAYBILLAGN and AGNPAYBILLAIRTIME both use the pay-bill/airtime DAO, not separate
			// ones.
			case "WALPAYBILLAGN_GET_STATUS":
				o = AgentPBAirtimeTransUnsettledDao.getStatus(json);
				break;
			case "WALPAYBILLAGN_FETCH_DATA":
				o = AgentPBAirtimeTransUnsettledDao.fetchData(json);
				break;
			case "WALAGNOTBANK_GET_STATUS":
				o = AgentOtherTransUnsettledDao.getStatus(json);
				break;
			case "WALAGNOTBANK_FETCH_DATA":
				o = AgentOtherTransUnsettledDao.fetchData(json);
				break;
			case "AGNPAYBILLAIRTIME_GET_STATUS":
				o = AgentPBAirtimeTransUnsettledDao.getStatus(json);
				break;
			case "AGNPAYBILLAIRTIME_FETCH_DATA":
				o = AgentPBAirtimeTransUnsettledDao.fetchData(json);
				break;
			// Withdrawal and deposit share one DAO pair.
			case "AGCASHWTHD_GET_STATUS":
				o = AgentCashDepositWithdrawalUnsettledDao.getStatus(json);
				break;
			case "AGCASHWTHD_FETCH_DATA":
				o = AgentCashDepositWithdrawalUnsettledDao.fetchData(json);
				break;
			case "AGCASHDEP_GET_STATUS":
				o = AgentCashDepositWithdrawalUnsettledDao.getStatus(json);
				break;
			case "AGCASHDEP_FETCH_DATA":
				o = AgentCashDepositWithdrawalUnsettledDao.fetchData(json);
				break;
			// Writes 88 over the default keys on the same object.
			default:
				o.put("respcode", "88");
				o.put("respdesc", "UNKNOWN SERVICE REQUEST");
			}
			
		} catch (JSONException e) {
			// Printed and swallowed; o is returned as it stands.
			e.printStackTrace();
		}
		return o;

	}

}
