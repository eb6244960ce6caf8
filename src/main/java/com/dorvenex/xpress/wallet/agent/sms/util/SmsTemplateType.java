/*
 * Holds the SMS message texts. SmsUtil replaces each #KEY# with the value given for KEY in
 * inputdata. A placeholder that has no matching pair stays in the text unchanged.
 */
package com.dorvenex.xpress.wallet.agent.sms.util;

/**
 * SMS texts; each #KEY# is filled from the request's inputdata ("KEY-value|...").
 */
public enum SmsTemplateType {

	/**
	 * With inputdata "NAME-Ada|BAL-500", this becomes "Dear Ada, your balance is 500."
	 */
	DUMMY("Dear #NAME#, your balance is #BAL#."),
	CUSTACTOPEN("Dear #NAME#, your wallet account #ACTNO# is now open."),
	/**
	 * Sent to the agent after a cash deposit; CUSTCASHDEP covers the same deposit for the
	 * customer.
	 */
	AGNCASHDEP("You deposited #AMT# into the wallet of #CUSTNAME# (#MOBNO#) on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	CUSTCASHDEP("#AMT# was deposited into your wallet #MOBNO# by agent #AGNAME# (#AGMOBNO#) on #TRANSDATE#. Your balance is #BALANCE#."),
	/**
	 * Unlike the agent texts, this one has no date and no balance.
	 */
	SENDERCASHDEP("Your deposit of #AMT# to #NAMEOFBEN# was made by agent #AGENTNAME# (#AGENTPHONENUMBER#)."),
	AGNAIRTIMETOPUP("Airtime of #AMT# for #PAYMOBNO# was bought on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	SENDERPB("Your bill payment of #AMT# to biller #BILLERID# was made by agent #AGNAME# (#AGMOBNO#) on #TRANSDATE#."),
	AGNPAYBILL("Bill payment of #AMT# to biller #BILLERID# on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	AGNFUNDOTHR("You sent #AMT# to #BENACTNAME# on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	/**
	 * Takes the same keys as AGNFUNDOTHR plus SENDERNAME, for transfers sent on a customer's
	 * behalf.
	 */
	AGNSENDERFUNDOTHR("You sent #AMT# from #SENDERNAME# to #BENACTNAME# on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	SENDERFUNDTRANS("Your transfer of #AMT# to #NAMEOFBEN# was made by agent #AGNAME# (#AGMOBNO#)."),
	AGNFUNDUNION("You sent #AMT# to #UNIONACTNAME# (#UNIONACT#) on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	AGNSENDERFUNDUNION("You sent #AMT# from #SENDERNAME# to #UNIONACTNAME# (#UNIONACT#) on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	AGNCUSTCASHWITH("#CUSTNAME# (#MOBNO#) withdrew #AMT# on #TRANSDATE# via #CHANNEL#. Your balance is #BALANCE#."),
	CUSTCASHWITH("You withdrew #AMT# from wallet #MOBNO# at agent #AGNAME# (#AGMOBNO#) on #TRANSDATE#. Your balance is #BALANCE#.");

	/**
	 * The raw text with its #KEY# placeholders, kept as declared.
	 */
	private final String smsTemplate;

	SmsTemplateType(String smsTemplate) {
		this.smsTemplate = smsTemplate;
	}

	public String getSmsTemplate() {
		return smsTemplate;
	}
}
