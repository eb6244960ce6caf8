/*
 * Holds the SQL that the settlement DAOs run, each statement taking one positional ? parameter
 * such as a batch id, a reference, an internal id or a mobile number. Fetches that return a date
 * render it with to_char as a DD/MM/YYYY HH24:MI:SS string aliased TXN_DTTM.
 */
package com.dorvenex.xpress.wallet.settlement.services.constants;

public interface QueryConstants {
	
	/**
	 * Sets the response code of every row in the batch to '00', the success code, with no other
	 * condition, so rerunning it on the same batch changes nothing further.
	 */
	static final String NIP_CORE_SETTLEMENT="update AGENT_WALLET_FTO_TRANS_TBL set FTO_RESP_CODE='00' where FTBATCHID=?";
	static final String PB_CORE_SETTLEMENT="update AGENT_WALLET_PB_TRANS_TBL  set PB_RESP_CODE='00' where FTBATCHID=?";
	static final String CARDTXN_WAL_FETCHDATA="select count(*)  from WALLET_FIN_TXN where TXN_REF_NO=? and channel='POS'";
	/**
	 * Only rows whose bank response code is 00, 91 or 09 are counted; the card fetch below uses
	 * the same table and filter, so a count of zero here means that fetch returns no rows for the
	 * same id.
	 */
	static final String CARDTXN_CORE_FETCHDATA="select count(*) from TBL_TRANLOG_ALL where INTERNALID=? and BANKRESPONSECODE in('00','91','09')";
	
	static final String AGENT_WAL_COUNT="select count(*) COUNT from WALLET_FIN_TXN where TXN_REF_NO=? ";
	static final String AGENT_WAL_FETCHDATA="select TXN_REF_NO, USER_ID, CHANNEL, CR_ACCOUNT, AMOUNT,to_char(TXN_DTTM,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM, SERVICECODE, EXT_TXN_REF_NO, DR_NARRATION  from WALLET_FIN_TXN where TXN_REF_NO=? ";
	static final String AGENTFUND_CORE_FETCHDATA="select DEBITACCCOUNTNUMBER, DEBITAMOUNT, DEBITBRANCHCODE, DEBITCREDITINDICATOR, CREDITNARRATION, DEBITCREDITINDICATOR,to_char(TRANS_DATE,'DD/MM/YYYY HH24:MI:SS')  TXN_DTTM, RESPONSECODE, RESPONSEMESSAGE, USERID, CHANNEL, PAYMENTREFERENCE from AGENT_FUND_TRANSFER_TBL   where  PAYMENTREFERENCE=? and TRANS_TYPE='AGENTTOPUP' ";
	static final String AGENTUNIONTRANS_CORE_FETCHDATA="select FTID, to_char(TRANS_DATE_TIME,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM , TO_ACCOUNT, FTO_RESP_CODE, FTO_RESP_DESC, USER_ID, CHANNEL, FTBATCHID,AMOUNT  from AGENT_WALLET_TRANS_TBL where FTBATCHID=?";
	static final String AGENTOTHERTRANS_CORE_FETCHDATA="select FTID, to_char(TRANS_DATE_TIME,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM , TO_ACCOUNT, FTO_RESP_CODE, FTO_RESP_DESC, USER_ID, CHANNEL, FTBATCHID,AMOUNT  from AGENT_WALLET_FTO_TRANS_TBL where FTBATCHID=?";
	static final String AGENTPBTRANS_CORE_FETCHDATA="select FTID, to_char(TRANS_DATE_TIME,'DD/MM/YYYY HH24:MI:SS') TXN_DTTM ,  PB_RESP_CODE, PB_RESP_DESC,USER_ID, CHANNEL, FTBATCHID,AMOUNT  from AGENT_WALLET_PB_TRANS_TBL where FTBATCHID=?";
	static final String AGENTPOSCARDTRANS_CORE_FETCHDATA="select AMOUNT,FEE,INTERNALID,BANKRRN,APPROVEDBY,TERMINALNUMBER,PAN,BANKRESPONSECODE,TXNCODE from TBL_TRANLOG_ALL where INTERNALID=? and BANKRESPONSECODE in('00','91','09')";
	/**
	 * The = comparison needs the inner select to find at most one customer for the mobile number;
	 * more than one row makes the query fail.
	 */
	static final String AGENTPOSCARDTRANS_ACTNO="select ACCT_NO from wallet_acct_data where CUST_ID=(select cust_id from AGENT_CONTACT_INFO where MOBILE_NUMBER=?)";
}
