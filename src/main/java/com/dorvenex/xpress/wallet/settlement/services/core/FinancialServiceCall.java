/*
 * Dispatches financial settlement requests on the "reqtype" value: card requests go to wallet
 * post, bank post or discard handlers, reversal requests to a single reversal handler, and agent
 * funding to the fund settlement handler. For card and reversal requests, the part of reqtype
 * before the first underscore is written into the incoming JSON as "servicecode" before the
 * handler runs, so the handler receives the caller's object with that key added. Whatever object
 * the handler returns becomes the response. JSON errors are printed and the response built so far
 * is returned.
 */
package com.dorvenex.xpress.wallet.settlement.services.core;

import com.dorvenex.xpress.wallet.settlement.services.core.finimpl.AgentFundSettlementService;
import com.dorvenex.xpress.wallet.settlement.services.core.finimpl.CommonWalletCardPostSettlementService;
import com.dorvenex.xpress.wallet.settlement.services.core.finimpl.CommonWalletReversalSettlementService;

import org.json.JSONException;
import org.json.JSONObject;

public class FinancialServiceCall {

	/**
	 * Returns "99"/INTERNAL ERROR if a service call leaves that default in place or reqtype is
	 * missing, and "88" for an unknown reqtype.
	 */
	public  static JSONObject route(JSONObject json) {
		
		// The 99 pair written next is only a fallback: every matched case replaces o with the
		// handler's own object, and the default branch overwrites both keys.
		JSONObject o = new JSONObject();
		try {
			o.put("respcode", "99");
			o.put("respdesc", "INTERNAL ERROR");
			String requestType = json.getString("reqtype");
			String servcode[];
			String serviceCode;
			// String switch matching is exact and case-sensitive, so a lowercase or padded reqtype
			// falls to the default branch.
			switch (requestType) {
			case "AGNCRDCSHWTDOWN_WALPOST":
				// Splitting on '_' and taking element 0 keeps the prefix:
				// "AGNCRDCSHWTDOWN_WALPOST" gives "AGNCRDCSHWTDOWN".
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				// put writes into the caller's own object and overwrites any servicecode already
				// there; the handler gets the prefix through that same object.
				json.put("servicecode", serviceCode);
				// The handler's result is returned as is, so its respcode and respdesc reach the
				// caller unchanged.
				o = CommonWalletCardPostSettlementService.walletCardPostForAllTrans(json);
				break;
			case "AGNCRDCSHWTDOWN_BANKPOST":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.bankCardPostForAllTrans(json);
				break;
			case "AGNCRDCSHWTDOWN_DISCARD":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.discardPostForAllTrans(json);
				break;
			// The three other card prefixes reuse the same wallet post, bank post and discard
			// methods, so the servicecode set here is what tells the flows apart in the request.
			case "AGNCRDCSHWTDOTH_WALPOST":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.walletCardPostForAllTrans(json);
				break;
			case "AGNCRDCSHWTDOTH_BANKPOST":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.bankCardPostForAllTrans(json);
				break;
			case "AGNCRDCSHWTDOTH_DISCARD":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.discardPostForAllTrans(json);
				break;	
				
			case "AGNCRDFTXNOWN_WALPOST":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.walletCardPostForAllTrans(json);
				break;
			case "AGNCRDFTXNOWN_BANKPOST":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.bankCardPostForAllTrans(json);
				break;
			case "AGNCRDFTXNOWN_DISCARD":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.discardPostForAllTrans(json);
				break;
				
			case "AGNCRDFTXNOTH_WALPOST":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.walletCardPostForAllTrans(json);
				break;
			case "AGNCRDFTXNOTH_BANKPOST":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.bankCardPostForAllTrans(json);
				break;
			case "AGNCRDFTXNOTH_DISCARD":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletCardPostSettlementService.discardPostForAllTrans(json);
				break;
			// All five reversal request types go to one method and differ only in the servicecode
			// prefix they add.
			case "WALAGNOWNBANK_WALREV":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletReversalSettlementService.walletReversalForAllTrans(json);
				break;
			case "WALLETOACC_WALREV":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletReversalSettlementService.walletReversalForAllTrans(json);
				break;
			case "WALPAYBILLAGN_WALREV":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletReversalSettlementService.walletReversalForAllTrans(json);
				break;
			case "WALAGNOTBANK_WALREV":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletReversalSettlementService.walletReversalForAllTrans(json);
				break;
			case "AGNPAYBILLAIRTIME_WALREV":
				servcode=requestType.split("_");
				serviceCode=servcode[0];
				System.out.println("requestType|"+requestType+"|serviceCode|"+serviceCode);
				json.put("servicecode", serviceCode);
				o = CommonWalletReversalSettlementService.walletReversalForAllTrans(json);
				break;
			// The fund case passes the request on without adding a servicecode.
			case "AGENTFUND_WALFUND":
				o = AgentFundSettlementService.agentFundWalletSettlement(json);
				break;
			default:
				// Overwrites the 99 pair on the default object rather than building a new one.
				o.put("respcode", "88");
				o.put("respdesc", "UNKNOWN SERVICE REQUEST");
			}
			
		} catch (JSONException e) {
			// The exception is printed and swallowed; if it came before a handler result was
			// assigned, o still holds the 99 pair and that is what is returned.
			e.printStackTrace();
		}
		return o;

	}
}
