/*
 * Drives the bill-payment flows end to end through TestData.route, which sends a JSON request to a
 * named router and returns its JSON reply. The tests expect fixed biller, product and customer
 * records to be present beforehand, while the category look-ups read rows that the test inserts
 * itself. Checks read fields of each reply, mostly respcode with "00" taken as success, and read
 * wallet balances and settlement rows back with SQL. Each test works on its own agent or on rows
 * under unique keys, so the order in which tests run does not matter.
 */
package com.dorvenex.xpress.example;

import static com.dorvenex.xpress.example.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The bill-payment lists router, the bill payment and airtime router, and the agent bill payment. */
class BillPaymentTest {

	@Test
	void billerListsComeFromTheBillPaymentApi() {
		// Index 1 rather than 0, because the test expects the wanted biller to be the second entry
		// of the list; reordering the biller data breaks these checks.
		JSONArray billers = route("paybill", "{reqtype:BILLERS}").getJSONArray("bankresp");
		assertEquals("IKEDC", billers.getJSONObject(1).getString("billerCode"));
		// The three BILLERS request types add detail step by step: first products, then products
		// with their input fields. Each check reaches one level deeper into the same second
		// biller.
		JSONObject withProducts = route("paybill", "{reqtype:BILLERS_AND_PRD}").getJSONArray("bankresp").getJSONObject(1);
		assertEquals("IKEDC-PREPAID", withProducts.getJSONArray("products").getJSONObject(0).getString("productCode"));
		JSONObject withFields = route("paybill", "{reqtype:BILLERS_PRD_AND_FEILDS}").getJSONArray("bankresp").getJSONObject(1);
		assertEquals("field3", withFields.getJSONArray("products").getJSONObject(0).getJSONArray("fields").getJSONObject(0).getString("field"));

		JSONObject fields = route("paybill", "{reqtype:PRDFIELDS, productid:'IKEDC-PREPAID'}");
		assertEquals("Meter number", fields.getJSONArray("bankresp").getJSONObject(0).getString("label"));
		// An unknown product id must not come back with 00. The test does not pin which failure
		// code is returned.
		assertNotEquals("00", route("paybill", "{reqtype:PRDFIELDS, productid:'NOPE'}").getString("respcode"));
	}

	@Test
	void categoryAndBillerLookUpsReadTheTables() {
		// Unique ids keep these rows apart from the rows of other tests in the same run. The
		// airtime category reuses the same id with an A suffix.
		String cat = unique("C");
		String sub = unique("S");
		exec("INSERT INTO PB_CATEGORY VALUES(?, 'Mobile airtime', 'AIRTIME')", cat + "A");
		exec("INSERT INTO PB_CATEGORY VALUES(?, 'Utilities', 'PAYBILL')", cat);
		exec("INSERT INTO PB_SUBCATEGORY VALUES(?, ?, 'Electricity')", sub, cat);
		exec("INSERT INTO PB_BILLER VALUES(?, 'Ikeja Electric', ?, ?)", unique("B"), cat, sub);
		// A template whose %s takes the request type, so one body carrying the inserted category
		// and subcategory ids serves every look-up below.
		String look = "{jheader:{reqtype:%s}, jbody:{extradata:{categoryid:'" + cat + "', subcategoryid:'" + sub + "'}}}";
		assertEquals("AIRTIME", first(look, "FETCH_AIRTIME_CATERGORY").getString("categorytype"));
		assertEquals("PAYBILL", first(look, "FETCH_PAYBILL_CATERGORY").getString("categorytype"));
		assertEquals("Ikeja Electric", first(look, "GET_BILLERS").getString("billername"));
		assertEquals("Electricity", first(look, "FETCH_SUBCATEGORY").getString("subcategoryname"));
		// FETCH_CATERGORY is checked only for 00, because its reply is not read through first().
		assertEquals("00", route("paybillairtime", String.format(look, "FETCH_CATERGORY")).getString("respcode"));
		assertEquals(sub, first(look, "FETCH_SUBCATID_BILLERS").getString("subcategoryid"));
		// A category id with no rows is expected to answer 01 rather than an empty success.
		assertEquals("01", route("paybillairtime", "{jheader:{reqtype:FETCH_SUBCATEGORY}, jbody:{extradata:{categoryid:none}}}").getString("respcode"));
	}

	/**
	 * Sends the look-up with the given request type and fails, using the request type as the
	 * message, unless respcode is 00. It returns the first row of the data array; an empty array
	 * makes getJSONObject(0) throw.
	 */
	private static JSONObject first(String look, String reqtype) {
		JSONObject reply = route("paybillairtime", String.format(look, reqtype));
		assertEquals("00", reply.getString("respcode"), reqtype);
		return reply.getJSONArray("data").getJSONObject(0);
	}

	@Test
	void productsOfABillerAndCustomerLookUp() {
		// Here the products of a biller come inside bankresp as an object, whereas the paybill
		// replies above carry bankresp as an array.
		JSONObject products = route("paybillairtime", "{jheader:{reqtype:BILLER_PRD_BY_BILLERCODE}, jbody:{extradata:{billercode:IKEDC}}}");
		assertEquals("00", products.getString("respcode"));
		assertEquals("IKEDC-PREPAID", products.getJSONObject("bankresp").getJSONArray("products").getJSONObject(0).getString("productCode"));

		// The customer id fills the %s. 45012345678 is expected to be a known customer of the
		// biller, and 111 an unknown one.
		String lookup = "{jheader:{reqtype:PRD_LOOKUP}, jbody:{bankdata:{billerCode:IKEDC, customerId:'%s'}}}";
		JSONObject found = route("paybillairtime", String.format(lookup, "45012345678"));
		assertEquals("00", found.getString("respcode"));
		assertEquals("Femi Kuti", found.getJSONObject("bankresp").getString("customerName"));
		assertNotEquals("00", route("paybillairtime", String.format(lookup, "111")).getString("respcode"));
	}

	@Test
	void walletBillPaymentIsPaidAndSettledOrReversed() {
		// The agent starts with 5000, so the balances below trace as 5000 - 1000 = 4000.
		String agent = agent("5000");
		// The template takes only the amount. The agent's own number doubles as the customer
		// mobile.
		String pay = "{jheader:{reqtype:PROCESS_PAYMENT, userid:'" + agent + "', channel:MOBILE}, jbody:{extradata:{amount:'%s', custid:'45012345678',"
				+ " custmobile:'" + agent + "', category:Electricity, billercode:IKEDC, productcode:'IKEDC-PREPAID'}}}";
		JSONObject paid = route("paybillairtime", String.format(pay, "1000"));
		assertEquals("00", paid.getString("respcode"));
		assertEquals("00", paid.getJSONObject("paybilresp").getJSONObject("bankresp").getString("responseCode"));
		assertEquals("4000", balanceOf(agent));
		// Exactly one settled row is expected for the payment reference, found through TXNREF.
		assertEquals("1", value("SELECT COUNT(*) FROM WALLET_SETTELMENT_TBL WHERE TXNREF=?", paid.getString("paymentref")));
		// The wallet reference and the external reference of the payment identify it to the
		// settlement look-ups below.
		String keys = "userid:'" + agent + "', walletrefno:'" + paid.getString("paymentref") + "', exttxnrefno:'" + paid.getString("extpaymentrefno") + "'";
		JSONObject status = route("settlement", "{transtype:NONFINANCIAL, reqtype:WALPAYBILLAGN_GET_STATUS, " + keys + "}");
		// After a paid bill, walecostatus, tpartystatus and bankecostatus must all read 1.
		assertEquals(1, status.getInt("walecostatus"));
		assertEquals(1, status.getInt("tpartystatus"));
		assertEquals(1, status.getInt("bankecostatus"));
		// With type tpartystatus, FETCH_DATA returns the transaction with its amount. The same
		// request without a type, sent next, is expected to answer 999.
		JSONObject data = route("settlement", "{transtype:NONFINANCIAL, reqtype:WALPAYBILLAGN_FETCH_DATA, type:tpartystatus, " + keys + "}");
		assertEquals("00", data.getString("respcode"));
		assertEquals("1000", data.getJSONObject("transdata").getString("amount"));
		assertEquals("999", route("settlement", "{transtype:NONFINANCIAL, reqtype:WALPAYBILLAGN_FETCH_DATA, " + keys + "}").getString("respcode"));

		// A payment of 100 is refused with 77, and the balance stays at 4000, so the refused
		// payment leaves the wallet as it was.
		assertEquals("77", route("paybillairtime", String.format(pay, "100")).getString("respcode"));
		assertEquals("4000", balanceOf(agent));
	}

	@Test
	void agentPaysABillAndBuysAirtime() {
		// Same 5000 start: the 1500 bill leaves 3500, and the 200 airtime purchase leaves 3300.
		String agent = agent("5000");
		// The template takes the amount, payment code, biller code and customer id in that order.
		String pay = "{reqtype:WALPAYBILLAGN, userid:'" + agent + "', account:'" + accountOf(agent) + "', channel:MOBILE, amount:'%s',"
				+ " paymentcode:'%s', billercode:'%s', custid:'%s', custmobile:'" + agent + "'}";
		assertEquals("00", route("agent", String.format(pay, "1500", "IKEDC-PREPAID", "IKEDC", "45012345678")).getString("respcode"));
		assertEquals("3500", balanceOf(agent));
		assertEquals("00", route("agent", String.format(pay, "200", "10902", "AIRTEL", "2348021234567")).getString("respcode"));
		assertEquals("3300", balanceOf(agent));
		// A purchase for an unknown recipient number must fail and leave the balance at 3300.
		assertNotEquals("00", route("agent", String.format(pay, "200", "10902", "AIRTEL", "2348000000000")).getString("respcode"));
		assertEquals("3300", balanceOf(agent));
	}
}
