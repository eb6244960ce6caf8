/*
 * Routes a paybill or airtime request to a handler chosen by its reqtype header. Each handler is a
 * category or biller lookup, a product lookup, or wallet payment processing. The handler's JSON
 * becomes the whole reply. The request is logged before any routing takes place.
 */
package com.dorvenex.xpress.paybill.wallet.service.call;

import com.dorvenex.xpress.paybill.bank.service.dao.PaybillDao;
import com.dorvenex.xpress.paybill.bank.service.impl.PaybillServiceCall;
import com.dorvenex.xpress.paybill.bank.service.util.RequestManager;
import com.dorvenex.xpress.paybill.wallet.service.impl.PaybillAirtimeServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class PaybillAirtimeServiceCall {

	public static JSONObject route(JSONObject request) {
		JSONObject response = new JSONObject();
		try {

			RequestManager.logRequest(request);
			String requestType = RequestManager.getReqHeaderValue(request, "reqtype");

			// These are preset so a JSONException raised by a handler still yields code 99. In
			// that case response is never reassigned. Other exception types are not caught here
			// and propagate.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");

			// A missing reqtype is switched on as "null" and answers UNKNOWN SERVICE REQUEST.
			switch (String.valueOf(requestType)) {
			// Labels must match exactly, spelling included.
			case "FETCH_AIRTIME_CATERGORY": {
				response = PaybillDao.fetchAirtimeCategory(request);
				break;
			}
			case "FETCH_PAYBILL_CATERGORY": {
				response = PaybillDao.fetchPaybillCategory(request);
				break;
			}
			case "GET_BILLERS": {
				response = PaybillDao.getBillers(request);
				break;
			}
			case "FETCH_SUBCATEGORY": {
				response = PaybillDao.fetchSubCategory(request);
				break;
			}
			case "FETCH_CATERGORY": {
				response = PaybillDao.fetchCategory(request);
				break;
			}
			case "FETCH_SUBCATID_BILLERS": {
				response = PaybillDao.fetchSubCategoryBillers(request);
				break;
			}
			case "BILLER_PRD_BY_BILLERCODE": {
				response = PaybillServiceCall.billersAndProductsFieldsByBillerCode(request);
				break;
			}
			case "PRD_LOOKUP": {
				response = PaybillServiceCall.productlookup(request);
				break;
			}

			case "PROCESS_PAYMENT": {
				response = PaybillAirtimeServiceImpl.paybillsForWallet(request);
				break;
			}
			
			default:
				// Only the unmatched case keeps this object, and overwrites the preset 99 codes
				// with 88.
				response.put("respcode", "88");
				response.put("respdesc", "UNKNOWN SERVICE REQUEST");

			}
		} catch (JSONException e) {
			// Whatever response holds at this point is returned.
			e.printStackTrace();
		}

		return response;
	}

}
