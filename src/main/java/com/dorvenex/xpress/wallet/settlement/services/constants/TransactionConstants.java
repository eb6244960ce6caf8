/*
 * Defines field layouts as pipe-separated entries, each joining two names with '#' and ending with
 * a trailing '|', one layout per transaction family.
 */
package com.dorvenex.xpress.wallet.settlement.services.constants;

public interface TransactionConstants {
	
	/**
	 * Unlike the other layouts, corerefno here pairs with externalrefno and there is no refno
	 * entry.
	 */
	static final String WALLET_DATA="userid#userid|channel#channel|account#account|amount#amount|transdate#transdate|corerefno#externalrefno|respcode#respcode|respdesc#respdesc|";
	static final String AGENTFUND_DATA="userid#userid|channel#channel|account#account|amount#amount|transdate#transdate|corerefno#corerefno|refno#walletrefno|narration#narration|respcode#respcode|respdesc#respdesc|";
	static final String AGENTUNION_DATA="userid#userid|channel#channel|account#account|amount#amount|transdate#transdate|corerefno#corerefno|refno#walletrefno|respcode#respcode|respdesc#respdesc|";
	static final String AGENTOTHER_DATA="userid#userid|channel#channel|account#account|amount#amount|transdate#transdate|corerefno#corerefno|refno#walletrefno|respcode#respcode|respdesc#respdesc|";
	static final String AGENTPBAIRTIME_DATA="userid#userid|channel#channel|amount#amount|transdate#transdate|corerefno#corerefno|refno#walletrefno|respcode#respcode|respdesc#respdesc|";	
	/**
	 * The card layout has no respcode or respdesc entries and carries fee, terminal, card and
	 * account number fields instead.
	 */
	static final String CARDTRANS_DATA="userid#userid|txnamount#txnamount|txnfee#txnfee|txnrefno#txnrefno|exttxnrefno#exttxnrefno|terminalno#terminalno|cardinfo#cardinfo|bankrespcode#bankrespcode|servicecode#servicecode|accountno#accountno|";
}
