package com.dorvenex.wallet.txn;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.wallet.core.service.ServiceWrapper;
import com.dorvenex.xpress.wallet.agent.services.dao.AgentDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * STAND-IN for the wallet core library's settlement processor (outside system): reversals, card
 * postings and agent refunds, each posted through the ledger of ServiceWrapper.
 */
public class SettelmentProcessor {

	private static Logger logger = Logger.getLogger(SettelmentProcessor.class);

	/** Posts the opposite of the posting {txnrefno}; a second reversal is refused. */
	public static JSONObject doReversal(JSONObject jrequest) {
		JSONObject jbody = new JSONObject();
		jbody.put("servicecode", jrequest.optString("servicecode"));
		jbody.put("reversal", "Y");
		jbody.put("origintxnrefno", jrequest.optString("txnrefno"));
		jbody.put("txnrefno", "R" + jrequest.optString("txnrefno"));
		return transac(new JSONObject(), jbody);
	}

	/** Credits the agent's wallet with the approved card transaction TBL_TRANLOG_ALL.INTERNALID = txnrefno. */
	public static JSONObject doCardPost(JSONObject jrequest) {
		String txnrefno = jrequest.optString("txnrefno");
		String query = "select AMOUNT,APPROVEDBY from TBL_TRANLOG_ALL where INTERNALID=? and BANKRESPONSECODE in('00','91','09')";
		try (Connection con = ConnectionHelper.getConnection(); PreparedStatement ps = con.prepareStatement(query)) {
			ps.setString(1, txnrefno);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return new JSONObject().put("respcode", "25").put("respdesc", "Card transaction not found");
				}
				JSONObject jheader = new JSONObject().put("userid", rs.getString("APPROVEDBY")).put("channel", "POS");
				JSONObject jbody = new JSONObject().put("txnrefno", txnrefno).put("servicecode", jrequest.optString("servicecode"))
						.put("craccount", AgentDao.getagentaccount(rs.getString("APPROVEDBY")))
						.put("txnamount", rs.getBigDecimal("AMOUNT").toPlainString()).put("exttxnrefno", txnrefno);
				return transac(jheader, jbody);
			}
		} catch (Exception e) {
			logger.error("doCardPost " + jrequest, e);
			return new JSONObject().put("respcode", "96").put("respdesc", "System malfunction");
		}
	}

	/** Credits the agent's wallet {userid} with txnamount under the wallet reference txnrefno. */
	public static JSONObject doAgentRefund(JSONObject jrequest) {
		JSONObject jheader = new JSONObject().put("userid", jrequest.optString("userid")).put("channel", jrequest.optString("channel"));
		JSONObject jbody = new JSONObject().put("txnrefno", jrequest.optString("txnrefno")).put("servicecode", "AGENTFUND")
				.put("craccount", AgentDao.getagentaccount(jrequest.optString("userid")))
				.put("txnamount", jrequest.optString("txnamount")).put("exttxnrefno", jrequest.optString("exttxnrefno"))
				.put("drnarration", "Agent fund refund from " + jrequest.optString("coreacctno"));
		return transac(jheader, jbody);
	}

	private static JSONObject transac(JSONObject jheader, JSONObject jbody) {
		jheader.put("requesttype", "TRANSAC");
		return new ServiceWrapper().caller(new JSONObject().put("jheader", jheader).put("jbody", jbody));
	}
}
