/*
 * Stand-in for the app's server, its image and download hosts and the cell-location service, none
 * of which can be had: one small HTTP server on 127.0.0.1 that answers from its own data file
 * (stubserver/data.json), computing each answer from the request's parameters. The app's made-up
 * host names stay in its code; runs reach this server as the JVM's HTTP proxy, so it gets
 * absolute-form request lines and dispatches by path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	/** The feedback that arrived, "content|contact" each, for a look by tests and runs. */
	public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;
	private final JSONObject data;

	private StubServer() throws IOException, JSONException {
		InputStream in = StubServer.class.getResourceAsStream("data.json");
		data = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
	}

	/** Starts the server on a free port and makes it this JVM's HTTP proxy; returns the port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			final StubServer stub = new StubServer();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> stub.handle(exchange));
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		Map<String, List<String>> query = parse(exchange.getRequestURI().getRawQuery());
		byte[] body = null;
		String type = "application/json; charset=UTF-8";
		try {
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.contains("financialAndroid!")) {
				Object answer = action(name.substring(name.indexOf('!') + 1, name.indexOf(".action")), query);
				body = answer == null ? null : answer.toString().getBytes("UTF-8");
			} else if (path.startsWith("/download/") && data.getJSONObject("downloads").has(name)) {
				body = new byte[data.getJSONObject("downloads").getInt(name)];
				type = "application/vnd.android.package-archive";
			} else if (path.equals("/cell")) {
				JSONObject cell = cell(query);
				body = cell == null ? null : cell.toString().getBytes("UTF-8");
			} else if (path.endsWith(".png") && knownImage(name.substring(0, name.length() - 4))) {
				body = png(name);
				type = "image/png";
			}
		} catch (JSONException e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private Object action(String name, Map<String, List<String>> q) throws JSONException {
		switch (name) {
		case "executeFinancial":
			return productPage(products(Collections.<String, List<String>>emptyMap()), q);
		case "searchFinancial":
			return productPage(products(q), q);
		case "executeListBank":
			JSONArray banks = new JSONArray();
			for (int i = 0; i < data.getJSONArray("banks").length(); i++) {
				banks.put(new JSONObject().put("name", data.getJSONArray("banks").getString(i)));
			}
			return banks;
		case "getSameTypeProduct":
			return info(matching("searchRisk", first(q, "searchRisk"), null));
		case "getSameOrganProduct":
			return info(matching("issueBank", first(q, "organ"), null));
		case "searchProduct":
			return info(matching("productName", first(q, "key"), "issueBank"));
		case "executeBankInfo":
			return bankInfo(q);
		case "executeGetGeneralBrokerDetails":
			for (JSONObject broker : list("brokers")) {
				if (broker.getString("brokerId").equals(first(q, "id"))) {
					return new JSONObject(broker.toString()).put("status", "0");
				}
			}
			return new JSONObject().put("status", "1");
		case "applicationUpdate":
			return data.getJSONObject("update");
		case "feedBack":
			String content = first(q, "content");
			if (content == null || content.trim().isEmpty()) {
				return new JSONObject().put("status", "1");
			}
			feedback.add(content + "|" + first(q, "contact"));
			return new JSONObject().put("status", "0");
		default:
			return null;
		}
	}

	/** The products with their dates of today; with filter parameters, only those that match. */
	private List<JSONObject> products(Map<String, List<String>> q) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject p : list("products")) {
			double money = Double.parseDouble(p.getString("startMoney"));
			int days = Integer.parseInt(p.getString("deadLine"));
			if (inRange(q.get("startMoney"), new double[] { 0, 5, 10, 50 }, money)
					&& inRange(q.get("managementPeriod"), new double[] { 0, 31, 91, 181, 366, 731, 1096 }, days)
					&& (q.get("bankNames") == null || q.get("bankNames").contains(p.getString("issueBank")))) {
				JSONArray issue = p.getJSONArray("issueDays");
				JSONObject product = new JSONObject(p.toString());
				product.put("issueStartDate", date(issue.getInt(0))).put("issueEndDate", date(issue.getInt(1)))
						.put("incomeStartDate", date(issue.getInt(1) + 1))
						.put("incomeEndDate", date(issue.getInt(1) + 1 + days));
				result.add(product);
			}
		}
		return result;
	}

	/**
	 * Range codes 1..n of a filter group over the lower bounds given; a group that is absent or holds
	 * code 0 filters nothing, and several codes mean any of them.
	 */
	private static boolean inRange(List<String> codes, double[] lower, double value) {
		if (codes == null || codes.contains("0")) {
			return true;
		}
		for (String code : codes) {
			int c = Integer.parseInt(code);
			if (value >= lower[c - 1] && (c == lower.length || value < lower[c])) {
				return true;
			}
		}
		return false;
	}

	/** sign 1 on sale today, 2 from tomorrow, 3 later, 4 all on sale or to come; pages from 0. */
	private JSONObject productPage(List<JSONObject> products, Map<String, List<String>> q) throws JSONException {
		int sign = Integer.parseInt(first(q, "sign"));
		int page = Integer.parseInt(first(q, "page"));
		int[] counts = new int[5];
		List<JSONObject> group = new ArrayList<JSONObject>();
		for (JSONObject p : products) {
			int start = p.getJSONArray("issueDays").getInt(0);
			int end = p.getJSONArray("issueDays").getInt(1);
			int s = start <= 0 && end >= 0 ? 1 : start == 1 ? 2 : start > 1 ? 3 : 0;
			if (s == 0) {
				continue;
			}
			counts[s]++;
			counts[4]++;
			if (sign == s || sign == 4) {
				group.add(p);
			}
		}
		int size = data.getInt("pageSize");
		JSONObject answer = info(group.subList(Math.min(page * size, group.size()), Math.min((page + 1) * size, group.size())));
		return answer.put("todayCount", counts[1]).put("tomorrayCount", counts[2]).put("futureCount", counts[3])
				.put("allCount", counts[4]);
	}

	/** The products whose field holds value (or whose other field does, when one is named). */
	private List<JSONObject> matching(String field, String value, String other) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject p : products(Collections.<String, List<String>>emptyMap())) {
			if (value != null && (p.getString(field).contains(value) || other != null && p.getString(other).contains(value))) {
				result.add(p);
			}
		}
		return result;
	}

	/** The bank's branches, nearest to the point first, and its planners; status 1 with no branch. */
	private JSONObject bankInfo(Map<String, List<String>> q) throws JSONException {
		final String bank = first(q, "bankName");
		final double lon = Double.parseDouble(first(q, "longitude"));
		final double lat = Double.parseDouble(first(q, "latitude"));
		List<JSONObject> branches = new ArrayList<JSONObject>();
		for (JSONObject b : list("branches")) {
			if (b.getString("bankName").equals(bank)) {
				branches.add(b);
			}
		}
		Collections.sort(branches, Comparator.comparingDouble(b -> {
			double dx = Double.parseDouble(b.optString("longitude")) - lon;
			double dy = Double.parseDouble(b.optString("latitude")) - lat;
			return dx * dx + dy * dy;
		}));
		JSONArray brokers = new JSONArray();
		for (JSONObject b : list("brokers")) {
			if (b.getString("bank").equals(bank)) {
				brokers.put(new JSONObject().put("brokerId", b.get("brokerId")).put("photoFile", b.get("photoFile")));
			}
		}
		return info(branches).put("status", branches.isEmpty() ? "1" : "0").put("broker", brokers);
	}

	private JSONObject cell(Map<String, List<String>> q) throws JSONException {
		for (JSONObject c : list("cells")) {
			if (String.valueOf(c.getInt("mcc")).equals(first(q, "mcc")) && String.valueOf(c.getInt("mnc")).equals(first(q, "mnc"))
					&& String.valueOf(c.getInt("lac")).equals(first(q, "lac"))
					&& String.valueOf(c.getInt("cid")).equals(first(q, "cid"))) {
				return new JSONObject().put("latitude", c.get("latitude")).put("longitude", c.get("longitude"));
			}
		}
		return null;
	}

	/** A bank's logo or a planner's photo. */
	private boolean knownImage(String name) throws JSONException {
		for (int i = 0; i < data.getJSONArray("banks").length(); i++) {
			if (data.getJSONArray("banks").getString(i).equals(name)) {
				return true;
			}
		}
		for (JSONObject b : list("brokers")) {
			if (b.getString("photoFile").equals(name + ".png")) {
				return true;
			}
		}
		return false;
	}

	/** A plain square in a colour of the name's own. */
	private static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static JSONObject info(List<JSONObject> items) throws JSONException {
		return new JSONObject().put("info", new JSONArray(items));
	}

	private List<JSONObject> list(String name) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		JSONArray array = data.getJSONArray(name);
		for (int i = 0; i < array.length(); i++) {
			result.add(array.getJSONObject(i));
		}
		return result;
	}

	private static String date(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(c.getTime());
	}

	private static String first(Map<String, List<String>> q, String key) {
		return q.get(key) == null ? null : q.get(key).get(0);
	}

	private static Map<String, List<String>> parse(String rawQuery) throws IOException {
		Map<String, List<String>> q = new HashMap<String, List<String>>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				q.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
			}
		}
		return q;
	}
}
