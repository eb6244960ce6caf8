/*
 * Checks database reachability by opening a connection through ConnectionHelper and printing it;
 * on failure the stack trace is printed instead.
 */
package com.torvorix.base.test;

import com.dorvenex.unionbank.db.ConnectionHelper;

import java.sql.Connection;

public class Test {
	public static void main(String[] args) {

		System.out.println("Welcome to test pro");
		Connection connection = null;
		try {
			System.out.println("Welcome to test program");
			connection = ConnectionHelper.getConnection();
System.out.println("After test program"+connection);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
