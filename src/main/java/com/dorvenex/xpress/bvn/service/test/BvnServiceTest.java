/*
 * Manual runner that builds a sample request with bankCode and bankVerificationNumber, passes it
 * to BvnService.bvnVal and prints what comes back.
 */
package com.dorvenex.xpress.bvn.service.test;

import com.dorvenex.xpress.bvn.service.impl.BvnService;

import org.json.JSONObject;

public class BvnServiceTest {

	public static void main(String[] args) {

		try{
			// The single-quoted keys and values parse because the org.json parser accepts them.
			String requestJson = "{'bankCode':'058','bankVerificationNumber':'123456789012'}";
			JSONObject bankReqObj = new JSONObject(requestJson);


			JSONObject respJson = BvnService.bvnVal(bankReqObj);

			System.out.println("Channel Response ::"+respJson);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
