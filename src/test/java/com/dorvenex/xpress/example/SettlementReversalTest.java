/*
 * Tests the settlement and reversal routers on the card, own-bank transfer and agent top-up
 * families. Each test builds a transaction, either through a request or by inserting the rows
 * another system would write (the card switch log, the transfer tables). It then posts, settles,
 * reverses or refunds the transaction and checks that the money moves exactly once. GET_STATUS
 * answers with walecostatus, tpartystatus and bankecostatus flags of 0 or 1, and FETCH_DATA
 * returns the transaction in transdata.
 */
package com.dorvenex.xpress.example;

import static com.dorvenex.xpress.example.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.dorvenex.xpress.wallet.agent.services.core.AgentFundtransService;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Success-transaction reversal, the settlement postings and refunds, and the status and data look-ups of the agent-fund, own-bank and card families. */
class SettlementReversalTest {

	/**
	 * A card cash-out for the agent under the given internal reference, with the external
	 * reference built as E plus that reference. It credits the agent's wallet, as the check from
	 * 1000 to 1100 shows.
	 */
	private static JSONObject cardCashOut(String agent, String internalid, String amount) {
		return route("agent", "{reqtype:CARDTRANS, userid:'" + agent + "', pin:'1234', channel:POS, internalid:'" + internalid
				+ "', amount:'" + amount + "', servicecode:AGNCRDCSHWTDOWN, exttxnrefno:'E" + internalid + "', cardinfo:'5399***1234'}");
	}

	@Test
	void successfulWalletPostingIsReversedOnce() {
		String agent = agent("1000");
		String ref = unique("CARD");
		assertEquals("00", cardCashOut(agent, ref, "100").getString("respcode"));
		assertEquals("1100", balanceOf(agent));

		// The reversal is keyed on the wallet reference, which for a card transaction is the
		// internalid sent above.
		String reversal = "{reqtype:WALLET_TRANS_REV, walletrefno:'" + ref + "', userid:'" + agent + "', servicecode:AGNCRDCSHWTDOWN}";
		assertEquals("00", route("reversal", reversal).getString("respcode"));
		assertEquals("1000", balanceOf(agent));
		// A second identical reversal must fail and leave 1000, so a reference is reversed only
		// once.
		assertNotEquals("00", route("reversal", reversal).getString("respcode"));
		assertEquals("1000", balanceOf(agent));
		assertNotEquals("00", route("reversal", reversal.replace(ref, "UNKNOWN")).getString("respcode"));
	}

	@Test
	void wrongPinOrMissingCardInfoPostsNothing() {
		String agent = agent("1000");
		// A wrong PIN is expected to answer 01, and a request without cardinfo to answer 02. The
		// balance check after both shows that neither one posted.
		JSONObject reply = route("agent", "{reqtype:CARDTRANS, userid:'" + agent + "', pin:'9999', channel:POS, internalid:'X', amount:'5',"
				+ " servicecode:AGNCRDCSHWTDOWN, exttxnrefno:'E', cardinfo:'c'}");
		assertEquals("01", reply.getString("respcode"));
		reply = route("agent", "{reqtype:CARDTRANS, userid:'" + agent + "', pin:'1234', channel:POS, internalid:'X', amount:'5',"
				+ " servicecode:AGNCRDCSHWTDOWN, exttxnrefno:'E'}");
		assertEquals("02", reply.getString("respcode"));
		assertEquals("1000", balanceOf(agent));
	}

	@Test
	void cardTransactionIsPostedToTheAgentWalletOnce() {
		String agent = agent("0");
		String ref = unique("SW");
		// Writes the row the card switch would log: an approved (00) cash withdrawal of 250 naming
		// the agent in APPROVEDBY. WALPOST then credits that amount to the wallet.
		exec("INSERT INTO TBL_TRANLOG_ALL(INTERNALID,AMOUNT,FEE,BANKRESPONSECODE,TXNCODE,APPROVEDBY) VALUES(?,250,0,'00','CW',?)", ref, agent);
		String post = "{transtype:FINANCIAL, reqtype:AGNCRDCSHWTDOWN_WALPOST, userid:'" + agent + "', walletpaymetrefno:'" + ref + "'}";
		assertEquals("00", route("settlement", post).getString("respcode"));
		assertEquals("250", balanceOf(agent));
		// A second post of the same reference is refused, and the balance stays at 250.
		assertNotEquals("00", route("settlement", post).getString("respcode"));
		assertEquals("250", balanceOf(agent));

		// An unknown reference under another card request type must fail.
		String unknown = "{transtype:FINANCIAL, reqtype:AGNCRDFTXNOTH_WALPOST, userid:'" + agent + "', walletpaymetrefno:'NOPE'}";
		assertNotEquals("00", route("settlement", unknown).getString("respcode"));

		String keys = "userid:'" + agent + "', walletrefno:'" + ref + "', exttxnrefno:'" + ref + "'";
		JSONObject status = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGNCRDCSHWTDOWN_GET_STATUS, " + keys + "}");
		assertEquals(1, status.getInt("walecostatus"));
		assertEquals(1, status.getInt("tpartystatus"));
		// bankecostatus is still 0 after only the wallet posting. The next test shows BANKPOST or
		// DISCARD setting it to 1.
		assertEquals(0, status.getInt("bankecostatus"));
		JSONObject data = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGNCRDCSHWTDOWN_FETCH_DATA, " + keys + "}");
		assertEquals("00", data.getString("respcode"));
		assertEquals(accountOf(agent), data.getJSONObject("transdata").getString("accountno"));
	}

	@Test
	void bankPostingAndDiscardSettleACardTransaction() {
		String agent = agent("0");
		// Both actions are expected to settle alike: after either one bankecostatus reads 1, and
		// an unknown reference is refused.
		for (String action : new String[] { "BANKPOST", "DISCARD" }) {
			String ref = unique("SW");
			exec("INSERT INTO TBL_TRANLOG_ALL(INTERNALID,AMOUNT,FEE,BANKRESPONSECODE,TXNCODE,APPROVEDBY) VALUES(?,10,0,'00','FT',?)", ref, agent);
			// The wallet posting's reply is not checked. The posting only sets up the transaction
			// that the action then settles.
			route("settlement", "{transtype:FINANCIAL, reqtype:AGNCRDFTXNOWN_WALPOST, userid:'" + agent + "', walletpaymetrefno:'" + ref + "'}");
			String request = "{transtype:FINANCIAL, reqtype:AGNCRDFTXNOWN_" + action + ", userid:'" + agent + "', walletpaymetrefno:'%s'}";
			assertEquals("00", route("settlement", String.format(request, ref)).getString("respcode"));
			JSONObject status = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGNCRDFTXNOWN_GET_STATUS, userid:'" + agent
					+ "', walletrefno:'" + ref + "', exttxnrefno:'" + ref + "'}");
			assertEquals(1, status.getInt("bankecostatus"));
			assertNotEquals("00", route("settlement", String.format(request, "NOPE")).getString("respcode"));
		}
	}

	@Test
	void ownBankDebitIsReversedAndItsStatusRead() {
		String agent = agent("500");
		String walletRef = unique("103");
		String batch = unique("FT");
		// Debits 200 from the agent's wallet directly through the service class, without a router.
		// The wallet reference and the batch id are unique, so the later look-ups find only this
		// transfer.
		JSONObject debit = new JSONObject().put("username", agent).put("walletreqrefno", walletRef).put("OriginatorAccountNumber", accountOf(agent))
				.put("amt", "200").put("channel", "USSD").put("reqpaymentrefno", batch).put("BeneficiaryAccountNumber", "0123456789");
		assertEquals("00", AgentFundtransService.fundTransWalletTrans(debit).getString("respcode"));
		assertEquals("300", balanceOf(agent));
		// Adds the transfer-table row of a completed bank leg with response 00, so that the status
		// and data look-ups can find it.
		exec("INSERT INTO AGENT_WALLET_TRANS_TBL(FTOID,FTID,FTBATCHID,TO_ACCOUNT,AMOUNT,FTO_RESP_CODE,FTO_RESP_DESC,USER_ID,CHANNEL) VALUES(1,?,?,'0123456789','200','00','OK',?,'USSD')",
				walletRef, batch, agent);

		String keys = "userid:'" + agent + "', walletrefno:'" + walletRef + "', exttxnrefno:'" + batch + "'";
		JSONObject status = route("settlement", "{transtype:NONFINANCIAL, reqtype:WALAGNOWNBANK_GET_STATUS, " + keys + "}");
		assertEquals(1, status.getInt("walecostatus"));
		assertEquals(1, status.getInt("bankecostatus"));
		// With type tpartystatus, transdata carries the beneficiary account.
		JSONObject data = route("settlement", "{transtype:NONFINANCIAL, reqtype:WALAGNOWNBANK_FETCH_DATA, type:tpartystatus, " + keys + "}");
		assertEquals("00", data.getString("respcode"));
		assertEquals("0123456789", data.getJSONObject("transdata").getString("account"));

		// WALREV puts the 200 back, taking the wallet from 300 to 500.
		String rev = "{transtype:FINANCIAL, reqtype:WALAGNOWNBANK_WALREV, userid:'" + agent + "', walletpaymetrefno:'" + walletRef + "'}";
		assertEquals("00", route("settlement", rev).getString("respcode"));
		assertEquals("500", balanceOf(agent));
	}

	@Test
	void failedTopUpIsRefundedOnceAndItsStatusRead() {
		String agent = agent("0");
		String walletRef = unique("AF");
		String ext = unique("BANK");
		// Writes an approved bank debit of 75 with no wallet credit, so the status reads
		// bankecostatus 1 and walecostatus 0.
		exec("INSERT INTO AGENT_FUND_TRANSFER_TBL(PAYMENTREFERENCE,DEBITACCCOUNTNUMBER,DEBITAMOUNT,DEBITCREDITINDICATOR,RESPONSECODE,RESPONSEMESSAGE,USERID,CHANNEL,TRANS_TYPE)"
				+ " VALUES(?,'0011223344','75','D','00','Approved',?,'USSD','AGENTTOPUP')", ext, agent);
		String keys = "userid:'" + agent + "', walletrefno:'" + walletRef + "', exttxnrefno:'" + ext + "'";
		JSONObject before = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGENTFUND_GET_STATUS, " + keys + "}");
		assertEquals(0, before.getInt("walecostatus"));
		assertEquals(1, before.getInt("bankecostatus"));

		// The refund credits 75 under the wallet reference. Sending it a second time must fail and
		// leave the balance at 75.
		String refund = "{transtype:FINANCIAL, reqtype:AGENTFUND_WALFUND, userid:'" + agent + "', channel:USSD, txnamt:'75', extpaymetrefno:'" + ext
				+ "', walletpaymetrefno:'" + walletRef + "'}";
		assertEquals("00", route("settlement", refund).getString("respcode"));
		assertEquals("75", balanceOf(agent));
		assertNotEquals("00", route("settlement", refund).getString("respcode"));
		assertEquals("75", balanceOf(agent));

		// After the refund, walecostatus reads 1.
		assertEquals(1, route("settlement", "{transtype:NONFINANCIAL, reqtype:AGENTFUND_GET_STATUS, " + keys + "}").getInt("walecostatus"));
		JSONObject data = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGENTFUND_FETCH_DATA, type:walecostatus, " + keys + "}");
		assertEquals("00", data.getString("respcode"));
		assertEquals("75", data.getJSONObject("transdata").getString("amount"));
		// With type corestatus, transdata gives the debited bank account of the inserted transfer
		// row.
		JSONObject core = route("settlement", "{transtype:NONFINANCIAL, reqtype:AGENTFUND_FETCH_DATA, type:corestatus, " + keys + "}");
		assertEquals("0011223344", core.getJSONObject("transdata").getString("account"));
	}
}
