/*
 * Issues and checks one-time passwords for replacing an agent's device, using the OTP_DATA_TABL
 * and AGENT_MOB_IMEI_DATA tables through connections from ConnectionHelper.
 * otpgenForDeviceReplacement stores a new six-digit code with status 'O'. otpValidation later
 * looks up that code by user and phone number and rejects it if it is too old or already used. On
 * a match it marks the code 'S', locks the user's device rows and activates the row left in state
 * 'O'. Both methods report through respcode and respdesc in a JSONObject instead of throwing.
 */
package com.dorvenex.xpress.wallet.agent.services.dao;

import com.dorvenex.unionbank.db.ConnectionHelper;
import com.dorvenex.xpress.wallet.agent.services.core.support.CommonUtil;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class DeviceReplacementDao {
	
	private static Logger logger =Logger.getLogger(DeviceReplacementDao.class);
	
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Expiry limit in minutes, compared in otpValidation with the rounded age of the stored code.
	 */
	final static long timeimin=30L;
	
	/**
	 * Builds a decimal string of exactly len digits with no leading zero; len above 18 is
	 * rejected.
	 */
	public final static String createRandomNumber(long len) {
        if (len > 18) {
            throw new IllegalStateException("To many digits");
        }

        //  Generate the digit
        long tLen = (long) (Math.pow(10, len - 1) * 9);
        long number = (long) (RANDOM.nextDouble() * tLen)
                + (long) (Math.pow(10, len - 1) * 1);

        String tVal = number + "";
        // Rejects any result whose digit count differs from len; len 0 yields "0" and throws here.
        if (tVal.length() != len) {
            throw new IllegalStateException("The random number '" + tVal
                    + "' is not '" + len + "' digits");
        }
        return tVal;

    }

	
	
	
	/**
	 * Returns respcode 00 after one row is inserted, 01 on a failed insert or an empty phoneno,
	 * and whatever was already put into responseJson if an exception is thrown.
	 */
	public static JSONObject otpgenForDeviceReplacement(JSONObject request)
	{
		Connection connection = null;
		PreparedStatement pstmt = null;
		String otpQry=null,phoneno,username,otp,channel;
		int i = 0;
		JSONObject responseJson = new JSONObject();
		try{
			connection = ConnectionHelper.getConnection();
			// Missing keys become empty strings, so a request without phoneno takes the else
			// branch below.
			phoneno=request.has("phoneno") ? request.getString("phoneno") : "";
			username=request.has("username") ? request.getString("username") : "";
			otp=createRandomNumber(6);
			channel = request.has("channel") ? request.getString("channel") : "";
			if(!phoneno.isEmpty())
			{
				// The converted number is used only for the SMS payload; the table stores the raw
				// phoneno, which otpValidation must match.
				String changedmobno= CommonUtil.getMobNo(phoneno);
				logger.info("After change Mobileno ["+changedmobno+"]");
			// Status 'O' marks an unused code and TRANS_TYPE tags the row as a device-replacement
			// code.
			otpQry="INSERT INTO OTP_DATA_TABL( REF_NO,USER_ID,MOBILE_NO,OTP,CHANNEL,TRANS_DTTM,OTP_STATUS , TRANS_TYPE)  values(ACT_OTP_SEQ.NEXTVAL,?,?,?,?,sysdate,?,?)";
			logger.info("otpQry ["+otpQry+"]");
			pstmt = connection.prepareStatement(otpQry);
			pstmt.setString(1, username);
			pstmt.setString(2, phoneno);
			pstmt.setString(3,otp);
			pstmt.setString(4,channel);
			pstmt.setString(5,"O");
			pstmt.setString(6,"DEV_REP");
			
			// Commit runs whatever the row count is, so a zero-row result is still committed
			// before reporting failure.
			i = pstmt.executeUpdate();
			connection.commit();
			if(i==1)
			{
				responseJson.put("respcode", "00");
				responseJson.put("respdesc", "Success");
				logger.debug(" Successfully Inserted ");
				JSONObject smsRequest = new JSONObject();
				smsRequest.put("mobileNo", changedmobno);
				smsRequest.put("message", "Dear Customer your device replacement otp ["+otp+"]");
				smsRequest.put("source", channel);
				smsRequest.put("accountNo", "" );

				logger.info("smsRequest prepared for mobileNo ["+changedmobno+"] source ["+channel+"]");
			}
			else
			{
				responseJson.put("respcode", "01");
				responseJson.put("respdesc", "Fail");
				logger.debug("insertion failed due to some error ");
			}

		}else{
			
			responseJson.put("respcode", "01");
			responseJson.put("respdesc", "Invalid Mobile Number");
		
		}
		
		logger.info("responseJson ["+responseJson+"]");
		}
		catch (Exception e) {
			e.printStackTrace();
			return responseJson;
		}
		
		
		finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
			pstmt = null;
			connection = null;
		}
		return responseJson;
	}
	
	
	/**
	 * Checks run in this order: expiry (01), already used (02), then match or no match (00 or 03).
	 * An exception rolls back the uncommitted work and returns 03 "Service Error", the same code
	 * used for no match.
	 */
	public static JSONObject otpValidation(JSONObject request)
	{
			Connection connection = null;
			PreparedStatement pstmt = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			String otpvalQuery=null;
			ResultSet rs = null;
			JSONObject responseJson = new JSONObject();
			int i;
			boolean status=false;
			String timediff=null,otpstatus=null,otp=null,userid=null,mobno=null,channel=null;
			try{
			connection = ConnectionHelper.getConnection();
			otp=request.has("otp") ? request.getString("otp") : "";
			userid=request.has("username") ? request.getString("username") : "";
			mobno=request.has("phoneno") ? request.getString("phoneno") : "";
			channel = request.has("channel") ? request.getString("channel") : "";
			
				// Age is rounded to whole minutes, so 30.4 minutes gives 30 and passes, while 30.6
				// gives 31 and expires. The lookup does not filter on TRANS_TYPE.
				otpvalQuery="select round((sysdate-TRANS_DTTM)* 24 * 60) AS minutes ,OTP_STATUS    from OTP_DATA_TABL where OTP=? and USER_ID=? and MOBILE_NO=? ";

			logger.info("otpValidation Request userid ["+userid+"] phoneno ["+mobno+"] channel ["+channel+"]");
			pstmt = connection.prepareStatement(otpvalQuery);
			pstmt.setString(1, otp);
			pstmt.setString(2, userid);
			pstmt.setString(3, mobno);
			rs=pstmt.executeQuery();

			logger.info("otpvalQuery ["+otpvalQuery+"]");
			logger.info("userid ["+userid+"] ");


				// When several rows match, the age and status of the last row read are kept.
				while (rs.next())
				{
					timediff = rs.getString(1);
					otpstatus=rs.getString(2);

					status=true;
				}
				
				// A null timediff means no row matched, so expiry is skipped and status stays
				// false.
				if(timediff!=null){
				long otptime=Long.parseLong(timediff);
				
				logger.info("otptime ["+otptime+"] timeimin["+timeimin+"]");
				
				if(otptime>timeimin){
					responseJson.put("respcode", "01");
					responseJson.put("respdesc", "Otp Expired");
					 return responseJson;
				}
				}
				// 'S' is written below after a successful check, so a second use of the same code
				// ends here.
				if("S".equals(otpstatus)){
					responseJson.put("respcode", "02");
					responseJson.put("respdesc", "Invalid Otp");
					return responseJson;
				}
				if(status)
				{
					responseJson.put("respcode", "00");
					responseJson.put("respdesc", "Success");
					logger.debug(" Successfully  ");
				
					// This update matches on OTP and USER_ID only, without MOBILE_NO, and stays
					// uncommitted until the commit after the lock step.
					String otpstatusquery="UPDATE OTP_DATA_TABL SET OTP_STATUS=? WHERE  OTP=? and USER_ID=? ";
					logger.info("otpstatus change Query ["+otpstatusquery+"]");
					pstmt2 = connection.prepareStatement(otpstatusquery);
					pstmt2.setString(1, "S");
					pstmt2.setString(2, otp);
					pstmt2.setString(3, userid);
					i = pstmt2.executeUpdate();
							if(i==0){
					responseJson.put("message", "No Records to Update");
					}else{
					responseJson.put("message", "Successfully Updated");
					}
							
							// Locking must come before activation. Otherwise the row just set to
							// 'A' would also match STATUS not in ('O') and be locked. This result
							// overwrites the "message" set by the OTP update.
							String lockMobImeiNo="UPDATE AGENT_MOB_IMEI_DATA SET STATUS='L'  WHERE  STATUS not in ('O') and upper(USER_ID)=? ";
							logger.info("Lock Mobile ImeiNo Query ["+lockMobImeiNo+"]");
							pstmt4 = connection.prepareStatement(lockMobImeiNo);
							pstmt4.setString(1, userid.toUpperCase());
							i = pstmt4.executeUpdate();
									// Commits the OTP status change and the lock together. An
									// exception in the activation step rolls back only the
									// activation.
									connection.commit();                 
							if(i==0){
							responseJson.put("message", "No Records to Update");
							}else{
							responseJson.put("message", "Successfully Updated");
							}
						
					// Upper-casing both sides makes the USER_ID match case-insensitive.
					String updateMobImeiQuery="UPDATE AGENT_MOB_IMEI_DATA SET STATUS='A'  WHERE  STATUS='O' and upper(USER_ID)=? ";
					logger.info("update mobile imei Query ["+updateMobImeiQuery+"]");
					pstmt3 = connection.prepareStatement(updateMobImeiQuery);
					pstmt3.setString(1, userid.toUpperCase());
					i = pstmt3.executeUpdate();
							connection.commit();
					if(i==0){
					responseJson.put("message2", "No Records to Update");
					}else{
					responseJson.put("message2", "Successfully Updated");
					}
									
					}
				else{
					
					responseJson.put("respcode", "03");
					responseJson.put("respdesc", "Invalid Otp or User");
					logger.debug("Invalid Otp or User");
					}
				
				logger.info("responseJson ["+responseJson+"]");
				
			}catch (Exception ex){
				ex.printStackTrace();
				try {
					 if (connection != null) {
				        connection.rollback();
				    }
					responseJson.put("respcode", "03");
					responseJson.put("respdesc", "Service Error");
					logger.error("Error Occured..!"+ex.getLocalizedMessage());
					return responseJson;
				} catch (SQLException e) {
					e.printStackTrace();
					return responseJson;
				}catch (Exception e) {
					e.printStackTrace();
					return responseJson;
				}
			}	
			
			finally {
				ConnectionHelper.closePreparedStatement(pstmt);
				ConnectionHelper.closePreparedStatement(pstmt2);
				ConnectionHelper.closePreparedStatement(pstmt3);
				ConnectionHelper.closePreparedStatement(pstmt4);
				ConnectionHelper.closeConnection(connection);
			}
			return responseJson;
	}
	
	/**
	 * Runs otpValidation with a sample request and prints the JSON result; the account-number key
	 * is never read by that method.
	 */
	public static void main(String[] args)
	{
		try {
			JSONObject request = new JSONObject();
			request.put("phoneno", "123456789");
			request.put("username", "testuser");
			request.put("channel", "USSD");
			request.put("acccountNumber", "1212121212121");
			request.put("otp", "641278");
			JSONObject response = otpValidation(request);
			System.out.println(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
