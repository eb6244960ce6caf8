/*
 * Holds SQL statements and stored-procedure call strings for channel keys, per-device key data,
 * login sessions, fraud logging and checks on devices and credentials. Plain statements fit a
 * PreparedStatement, and the {call ...} strings need a CallableStatement; parameters are bound in
 * placeholder order. The COUNT(*) queries always return exactly one row, so callers test the count
 * value rather than whether a row exists.
 */
package com.dorvenex.xpress.wallet.agent.services.constants;

public interface DaoConstants 
{
	public static final String GET_MASTER_KEY = 
			"select ENC_KEY from MOB_CHANNELENCKEYS where CHANNEL_ID=?";
	
	
	/**
	 * Rows come newest first by TXN_TIME, so reading only the first row gives the latest request
	 * key for that session and channel.
	 */
	public static final String RESPONSE_RANDOM_KEY = 
			"SELECT REQ_KEY from MOB_KEYLOG WHERE SESSION_ID=? AND CHANNEL_ID=? order by TXN_TIME desc";

	/**
	 * Updates the session's latest row on that channel.
	 */
	public static final String WRITE_RESPONSE_KEY = 
			"UPDATE MOB_KEYLOG set RES_KEY=? where " +
			"TXN_TIME = (select max(K.TXN_TIME) from MOB_KEYLOG K where K.SESSION_ID=MOB_KEYLOG.SESSION_ID and K.CHANNEL_ID=MOB_KEYLOG.CHANNEL_ID) " +
			"and SESSION_ID=? and CHANNEL_ID=?";
	
	/**
	 * nvl replaces a null PTOKEN with 0, so the fourth column is never null.
	 */
	public static final String GET_CUSTOMER_PERSONAL_DATA = 
			"SELECT PKEY,PID,STATUS,nvl(PTOKEN,0),PIOSKEY,PIV,SIV from AGENT_MOB_IMEI_DATA where PID=?";
	
	/**
	 * The JDBC escape syntax needs a CallableStatement, and all eleven placeholders must be bound
	 * or registered before execution.
	 */
	public static final String PRE_APP_LOGIN = "{call PRE_APP_LOGIN(?,?,?,?,?,?,?,?,?,?,?)}";
	
	public static final String UPDATE_TOKEN = "UPDATE AGENT_MOB_IMEI_DATA SET PTOKEN=? WHERE PID=?";
	
	/**
	 * The old SIV is matched in the WHERE clause, so the row changes only if it still holds that
	 * value; an update count of 0 means it had already been replaced.
	 */
	public static final String UPDATE_IV = "UPDATE AGENT_MOB_IMEI_DATA SET SIV=? WHERE PID=? and SIV=?";
	
	public static final String NOTICE_FRAUD = "INSERT INTO FRAUD_MONITOR(SNO,APPID,FRAUD_DTTM,IP,REQUEST_URL,ERROR_DESC,REQUEST_CHANNEL) VALUES("
			+ "FRAUD_SEQUENCE.NEXTVAL,?,sysdate,?,?,?,?)";
	
	/**
	 * Same insert as NOTICE_FRAUD, plus a fixed MONITORING_STATUS of 'S' and a session ID as the
	 * sixth parameter; in both statements SNO comes from the sequence and FRAUD_DTTM from sysdate.
	 */
	public static final String NOTICE_TRANS = "INSERT INTO FRAUD_MONITOR(SNO,APPID,FRAUD_DTTM,IP,REQUEST_URL,ERROR_DESC,REQUEST_CHANNEL,MONITORING_STATUS,SESSION_ID) VALUES("
			+ "FRAUD_SEQUENCE.NEXTVAL,?,sysdate,?,?,?,?,'S',?)";
	
	public static final String GET_TOKEN_INFO = "SELECT PKEY,PK_STATUS,PTOKEN,PID FROM MOB_CUSTOMER_MASTER where PID=?";
	
	public static final String IMEI_VALIDATION = "{call IMEI_VALIDATION(?,?,?)}";
	
	public static final String ACTIVE_LOGIN_CHECK = "{call ACTIVE_USER_CHECK(?,?,?,?,?,?,?)}";
	
	public static final String UPDATE_TRANS_TIME = "UPDATE MOB_USER_ACTIVE_LOGINS set LOGIN_DTTM=sysdate,LAST_OPERATION=? WHERE APPID=?  and LOGIN_STATUS='Y' and SESSION_ID=?";
	
	/**
	 * DETACH_DEVICE and CLOSE_VIRTUAL_SESSION are the same statement and close every active login
	 * of the app ID, while FORCE_DETACH_DEVICE limits the update to one session.
	 */
	public static final String DETACH_DEVICE = "UPDATE MOB_USER_ACTIVE_LOGINS set LOGIN_DTTM=sysdate,LOGIN_STATUS='N',LAST_OPERATION=? WHERE APPID=? and LOGIN_STATUS='Y'";
	
	public static final String FORCE_DETACH_DEVICE = "UPDATE MOB_USER_ACTIVE_LOGINS set LOGIN_DTTM=sysdate,LOGIN_STATUS='N',LAST_OPERATION=? WHERE APPID=? and LOGIN_STATUS='Y' and SESSION_ID=?";
	
	public static final String CLOSE_VIRTUAL_SESSION = "UPDATE MOB_USER_ACTIVE_LOGINS set LOGIN_DTTM=sysdate,LOGIN_STATUS='N',LAST_OPERATION=? WHERE APPID=? and LOGIN_STATUS='Y'";
	
	/**
	 * ATTEMPTS_COUNT > 2 means a locked IMEI is counted only after three or more attempts.
	 */
	public static final String IS_DEVICE_LOCKED = "SELECT COUNT(*) FROM IMEI_LOCKING_UNLOCKING WHERE IMEI=? AND DEVISE_STATUS='L' AND ATTEMPTS_COUNT > 2 ";
	
	public static final String VALIDATE_DEVICE = "{call VALIDATE_DEVICE(?,?,?,?,?,?)}";
	
	public static final String VALIDATE_AUTHTOKEN = "SELECT COUNT(*) FROM MOB_CUSTOMER_MASTER MCM INNER JOIN  MOB_SOCIAL_LOGIN MSL ON MCM.PID=MSL.APPID AND "
			+ "MCM.ID=MSL.CUST_ID AND MSL.?_TOKEN=? INNER JOIN AGENT_MOB_IMEI_DATA MID ON MID.CUST_ID=MCM.ID AND MID.IMEI_NO=?";
	
	/**
	 * Binds PID, biometric data and IMEI in that order; a non-zero count means at least one
	 * customer row ties all three together.
	 */
	public static final String BIOID_VALIDATION = "SELECT COUNT(*) FROM MOB_CUSTOMER_MASTER MCM,MOB_BIO_DATA MBD,AGENT_MOB_IMEI_DATA MID WHERE "
			+ "MCM.ID=MBD.CUST_ID AND MCM.PID=? AND MBD.BIO_DATA=? AND MCM.ID=MID.CUST_ID AND MID.IMEI_NO=? ";
	
	
	
}
