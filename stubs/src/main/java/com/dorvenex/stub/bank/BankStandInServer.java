package com.dorvenex.stub.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the banks' HTTP APIs (OAuth token, aggregator, FCMB, bill payment, BVN), which
 * cannot be reached here. One server on 127.0.0.1, port in configs/bankstandin; it keeps the
 * accounts, banks, billers and BVN records of its data file in memory and computes each answer
 * from the request and that state; an answer with "error" goes out as HTTP 400.
 * The OAuth endpoint issues a token to any caller; every other endpoint wants it as Bearer.
 */
public class BankStandInServer {

	private final HttpServer server;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	private final Map<String, JSONObject> sms = new LinkedHashMap<>();
	private final Map<String, String[]> transfers = new ConcurrentHashMap<>();
	private final JSONObject data;

	private static final String FCMB = "214";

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
			reply = error("not_found", "Nothing found at " + path);
		} else if (status == 200 && reply instanceof JSONObject && ((JSONObject) reply).has("error")) {
			status = 400;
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
					body.getString("creditBankCode") + "/" + body.getString("creditAccountNumber"), body.getString("amount"),
					body.getString("referenceNumber"));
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
		case "/fcmb/name-enquiry":
		case "/fcmb/balance": {
			JSONObject account = accounts.get(FCMB + "/" + body.getString("AccountNumber"));
			return account == null ? fcmb("25", "Account not found")
					: fcmb("00", "Successful").put("AccountNumber", account.getString("number")).put("AccountName", account.getString("name"))
							.put("AvailableBalance", account.getString("balance"));
		}
		case "/fcmb/mini-statement":
			return miniStatement(body);
		case "/fcmb/agent-fund": {
			String requestId = body.getString("RequestID");
			String[] outcome = "AGENTFUNDREV".equals(body.optString("TranType"))
					? reverse(requestId)
					: transfer(FCMB + "/" + body.getString("SourceAccount"), FCMB + "/" + body.getString("DestAccount"), body.getString("Amount"), requestId);
			return fcmb(outcome[0], outcome[1]).put("RequestID", requestId);
		}
		case "/fcmb/account-open": {
			if (body.optString("FirstName").isEmpty() || body.optString("LastName").isEmpty()) {
				return fcmb("12", "FirstName and LastName are required");
			}
			String number = String.valueOf(1300000000L + accounts.size());
			JSONObject account = new JSONObject().put("number", number).put("bank", FCMB)
					.put("name", body.getString("FirstName") + " " + body.getString("LastName")).put("balance", "0");
			accounts.put(FCMB + "/" + number, account);
			return fcmb("00", "Account created").put("AccountNumber", number).put("AccountName", account.getString("name"));
		}
		case "/billpayment/billers":
			return billers(false, false);
		case "/billpayment/billers-products":
			return billers(true, false);
		case "/billpayment/billers-products-fields":
			return billers(true, true);
		case "/billpayment/categories": {
			JSONArray categories = new JSONArray();
			for (Object biller : data.getJSONArray("billers")) {
				if (!categories.toList().contains(((JSONObject) biller).getString("category"))) {
					categories.put(((JSONObject) biller).getString("category"));
				}
			}
			return categories;
		}
		case "/billpayment/lookup": {
			JSONObject customer = customer(biller(body.getString("billerCode")), body.getString("customerId"));
			return customer == null ? null : new JSONObject(customer.toString()).put("billerCode", body.getString("billerCode"));
		}
		case "/billpayment/pay":
			return pay(body);
		default:
			if (path.startsWith("/billpayment/product-fields/")) {
				JSONObject product = product(path.substring("/billpayment/product-fields/".length()));
				return product == null ? null : product.getJSONArray("fields");
			}
			if (path.startsWith("/billpayment/biller/")) {
				JSONObject biller = biller(path.substring("/billpayment/biller/".length()));
				return biller == null ? null : without(biller, "customers");
			}
			if (path.startsWith("/billpayment/categories/")) {
				JSONArray billers = new JSONArray();
				for (Object biller : billers(false, false)) {
					if (((JSONObject) biller).getString("category").equals(path.substring("/billpayment/categories/".length()))) {
						billers.put(biller);
					}
				}
				return billers;
			}
			if (path.startsWith("/aggregator/sms/status/")) {
				JSONObject message = sms.get(path.substring("/aggregator/sms/status/".length()));
				return message == null ? null : new JSONObject().put("data", new JSONObject().put("sms", message));
			}
			return null;
		}
	}

	/** Moves money between two accounts it keeps, once per reference; returns {status, statusMessage}. */
	private String[] transfer(String debitKey, String creditKey, String amountText, String reference) {
		JSONObject debit = accounts.get(debitKey);
		JSONObject credit = accounts.get(creditKey);
		BigDecimal amount = new BigDecimal(amountText);
		if (debit == null || credit == null) {
			return new String[] { "07", "Invalid account" };
		}
		if (amount.signum() <= 0) {
			return new String[] { "13", "Invalid amount" };
		}
		if (transfers.containsKey(reference)) {
			return new String[] { "26", "Duplicate reference" };
		}
		if (new BigDecimal(debit.getString("balance")).compareTo(amount) < 0) {
			return new String[] { "51", "Insufficient funds" };
		}
		post(debit, amount.negate(), reference);
		post(credit, amount, reference);
		transfers.put(reference, new String[] { debitKey, creditKey, amountText });
		return new String[] { "00", "Transfer successful" };
	}

	/** Moves the money of an earlier transfer back, once. */
	private String[] reverse(String reference) {
		String[] original = transfers.get(reference);
		if (original == null || transfers.containsKey("R" + reference)) {
			return new String[] { "25", "No transfer to reverse" };
		}
		BigDecimal amount = new BigDecimal(original[2]);
		post(accounts.get(original[0]), amount, "R" + reference);
		post(accounts.get(original[1]), amount.negate(), "R" + reference);
		transfers.put("R" + reference, original);
		return new String[] { "00", "Transfer reversed" };
	}

	private static void post(JSONObject account, BigDecimal amount, String reference) {
		account.put("balance", new BigDecimal(account.getString("balance")).add(amount).toPlainString());
		account.append("history", new JSONObject().put("date", LocalDate.now().toString()).put("amount", amount.toPlainString())
				.put("reference", reference));
	}

	/** The account's postings between StartDate and EndDate ("01 jan 2020"), both inclusive. */
	private JSONObject miniStatement(JSONObject body) {
		JSONObject account = accounts.get(FCMB + "/" + body.getString("AccountNumber"));
		if (account == null) {
			return fcmb("25", "Account not found");
		}
		DateTimeFormatter format = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("dd MMM yyyy").toFormatter(Locale.ENGLISH);
		LocalDate start = LocalDate.parse(body.getString("StartDate"), format);
		LocalDate end = LocalDate.parse(body.getString("EndDate"), format);
		JSONArray transactions = new JSONArray();
		for (Object posting : account.optJSONArray("history", new JSONArray())) {
			LocalDate date = LocalDate.parse(((JSONObject) posting).getString("date"));
			if (!date.isBefore(start) && !date.isAfter(end)) {
				transactions.put(posting);
			}
		}
		return fcmb("00", "Successful").put("AccountNumber", account.getString("number")).put("Transactions", transactions);
	}

	private JSONArray billers(boolean products, boolean fields) {
		JSONArray billers = new JSONArray();
		for (Object biller : data.getJSONArray("billers")) {
			JSONObject copy = without((JSONObject) biller, "customers");
			if (!products) {
				copy.remove("products");
			} else if (!fields) {
				for (Object product : copy.getJSONArray("products")) {
					((JSONObject) product).remove("fields");
				}
			}
			billers.put(copy);
		}
		return billers;
	}

	private JSONObject biller(String billerCode) {
		for (Object biller : data.getJSONArray("billers")) {
			if (((JSONObject) biller).getString("billerCode").equalsIgnoreCase(billerCode)) {
				return (JSONObject) biller;
			}
		}
		return null;
	}

	private JSONObject product(String productCode) {
		for (Object biller : data.getJSONArray("billers")) {
			JSONObject product = product((JSONObject) biller, productCode);
			if (product != null) {
				return product;
			}
		}
		return null;
	}

	private static JSONObject product(JSONObject biller, String productCode) {
		for (Object product : biller.getJSONArray("products")) {
			if (((JSONObject) product).getString("productCode").equalsIgnoreCase(productCode)) {
				return (JSONObject) product;
			}
		}
		return null;
	}

	private static JSONObject customer(JSONObject biller, String customerId) {
		if (biller != null) {
			for (Object customer : biller.getJSONArray("customers")) {
				if (((JSONObject) customer).getString("customerId").equals(customerId)) {
					return (JSONObject) customer;
				}
			}
		}
		return null;
	}

	/** Pays a bill: field1 the amount, field3 the customer, field4 the product of billerCode. */
	private JSONObject pay(JSONObject body) {
		JSONObject biller = biller(body.getString("billerCode"));
		JSONObject product = biller == null ? null : product(biller, body.optString("field4"));
		if (product == null) {
			return payRefusal("12", "Unknown biller or product");
		}
		if (customer(biller, body.optString("field3")) == null) {
			return payRefusal("56", "Unknown customer " + body.optString("field3"));
		}
		BigDecimal amount = new BigDecimal(body.getString("field1"));
		if (amount.compareTo(new BigDecimal(product.getString("minAmount"))) < 0 || amount.compareTo(new BigDecimal(product.getString("maxAmount"))) > 0) {
			return payRefusal("13", "Amount outside " + product.getString("minAmount") + " to " + product.getString("maxAmount"));
		}
		if (transfers.putIfAbsent("PAY" + body.getString("requestId"), new String[0]) != null) {
			return payRefusal("26", "Duplicate requestId");
		}
		return new JSONObject().put("responseCode", "00").put("responseMessage", "Success: SUCCESSFUL")
				.put("transRef", UUID.randomUUID().toString()).put("requestId", body.getString("requestId"));
	}

	private static JSONObject payRefusal(String code, String message) {
		return error("payment_refused", message).put("responseCode", code);
	}

	private static JSONObject without(JSONObject object, String key) {
		JSONObject copy = new JSONObject(object.toString());
		copy.remove(key);
		return copy;
	}

	private static JSONObject fcmb(String code, String message) {
		return new JSONObject().put("ResponseCode", code).put("ResponseMessage", message);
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
