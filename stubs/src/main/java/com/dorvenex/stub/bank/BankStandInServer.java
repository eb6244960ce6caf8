package com.dorvenex.stub.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the banks' HTTP APIs (OAuth token, aggregator, BVN), which cannot be reached here.
 * One server on 127.0.0.1, port in configs/bankstandin; it keeps the accounts, banks and BVN
 * records of its data file in memory and computes each answer from the request and that state.
 * The OAuth endpoint issues a token to any caller; every other endpoint wants it as Bearer.
 */
public class BankStandInServer {

	private final HttpServer server;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	private final Map<String, JSONObject> sms = new LinkedHashMap<>();
	private final JSONObject data;

	public BankStandInServer(int port) throws IOException {
		try (InputStream in = BankStandInServer.class.getClassLoader()
				.getResourceAsStream(ResourceBundle.getBundle("configs/bankstandin").getString("DATA_FILE"))) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		for (Object account : data.getJSONArray("accounts")) {
			JSONObject a = (JSONObject) account;
			accounts.put(a.getString("bank") + "/" + a.getString("number"), a);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		BankStandInServer stub = new BankStandInServer(Integer.parseInt(ResourceBundle.getBundle("configs/bankstandin").getString("PORT")));
		stub.start();
		System.out.println("Bank stand-in listening on 127.0.0.1:" + stub.server.getAddress().getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The messages sent through the SMS endpoint, newest last. */
	public synchronized JSONArray sentSms() {
		return new JSONArray(sms.values());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject body = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
		int status = 200;
		Object reply;
		try {
			if (path.equals("/oauth/token")) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				reply = new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 3600);
			} else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""))
					&& !path.equals("/aggregator/sms")) {
				status = 401;
				reply = error("unauthorized", "Invalid or missing bearer token");
			} else {
				reply = answer(path, body);
			}
		} catch (RuntimeException e) {
			status = 400;
			reply = error("bad_request", String.valueOf(e.getMessage()));
		}
		if (reply == null) {
			status = 404;
			reply = error("not_found", "No such endpoint " + path);
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object answer(String path, JSONObject body) {
		switch (path) {
		case "/aggregator/name-enquiry": {
			JSONObject account = accounts.get(body.getString("bankCode") + "/" + body.getString("accountNumber"));
			JSONObject result = new JSONObject().put("success", account != null)
					.put("statusMessage", account != null ? "Account found" : "Account not found")
					.put("accountNumber", body.getString("accountNumber")).put("bankCode", body.getString("bankCode"))
					.put("accountName", account != null ? account.getString("name") : "");
			return new JSONObject().put("data", new JSONObject().put("accounts", result));
		}
		case "/aggregator/banks":
			return new JSONObject().put("data", new JSONObject().put("banks", data.getJSONArray("banks")));
		case "/aggregator/transfer": {
			String[] outcome = transfer(body.getString("debitBankCode") + "/" + body.getString("debitAccountNumber"),
					body.getString("creditBankCode") + "/" + body.getString("creditAccountNumber"), body.getString("amount"));
			return new JSONObject().put("data", new JSONObject().put("creditTransfer", new JSONObject().put("status", outcome[0])
					.put("statusMessage", outcome[1]).put("referenceNumber", body.optString("referenceNumber"))));
		}
		case "/aggregator/sms": {
			String id = UUID.randomUUID().toString();
			JSONObject message = new JSONObject().put("sender", body.getString("sender")).put("message", body.getString("message"))
					.put("recipient", body.getJSONArray("recipients")).put("messageId", new JSONArray().put(id))
					.put("status", new JSONArray().put("SENT"));
			sms.put(id, message);
			return new JSONObject().put("data", new JSONObject().put("sms", message));
		}
		case "/aggregator/email-template": {
			boolean valid = !body.optString("name").isEmpty() && !body.optString("body").isEmpty();
			return new JSONObject().put("data", new JSONObject().put("emailTemplate", new JSONObject()
					.put("status", valid ? "SUCCESSFUL" : "FAILED").put("templateId", valid ? UUID.randomUUID().toString() : "")));
		}
		case "/aggregator/email": {
			boolean valid = body.optString("to").contains("@");
			return new JSONObject().put("data", new JSONObject().put("email", new JSONObject()
					.put("status", valid ? "SENT" : "REJECTED").put("to", body.optString("to"))));
		}
		case "/bvn/validate": {
			for (Object record : data.getJSONArray("bvns")) {
				if (((JSONObject) record).getString("bvn").equals(body.getString("bankVerificationNumber"))) {
					return new JSONObject(record.toString()).put("status", "SUCCESS");
				}
			}
			return new JSONObject().put("status", "BVN_NOT_FOUND").put("bvn", body.getString("bankVerificationNumber"));
		}
		default:
			if (path.startsWith("/aggregator/sms/status/")) {
				JSONObject message = sms.get(path.substring("/aggregator/sms/status/".length()));
				return message == null ? null : new JSONObject().put("data", new JSONObject().put("sms", message));
			}
			return null;
		}
	}

	/** Moves money between two accounts it keeps; returns {status, statusMessage}. */
	String[] transfer(String debitKey, String creditKey, String amountText) {
		JSONObject debit = accounts.get(debitKey);
		JSONObject credit = accounts.get(creditKey);
		BigDecimal amount = new BigDecimal(amountText);
		if (debit == null || credit == null) {
			return new String[] { "07", "Invalid account" };
		}
		if (amount.signum() <= 0) {
			return new String[] { "13", "Invalid amount" };
		}
		if (new BigDecimal(debit.getString("balance")).compareTo(amount) < 0) {
			return new String[] { "51", "Insufficient funds" };
		}
		debit.put("balance", new BigDecimal(debit.getString("balance")).subtract(amount).toPlainString());
		credit.put("balance", new BigDecimal(credit.getString("balance")).add(amount).toPlainString());
		return new String[] { "00", "Transfer successful" };
	}

	/** The balance of an account it keeps ("bank/number"), or null. */
	public synchronized String balance(String bank, String number) {
		JSONObject account = accounts.get(bank + "/" + number);
		return account == null ? null : account.getString("balance");
	}

	private static JSONObject error(String error, String message) {
		return new JSONObject().put("error", error).put("message", message);
	}
}
