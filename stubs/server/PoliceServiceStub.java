/*
 * Stand-in for the Mangalore City Police web service (every URL in utility.Config) and for the
 * Google directions service (the URL GetDirectionAsynTask builds). One small HTTP server on
 * loopback; start() makes it the JVM's HTTP proxy, so the app's own URLs reach it unchanged.
 * Answers are computed from each request and the data file (stubs/server/police-data.json, or
 * the file named by -Dstub.data); what the app sends is kept by kind (sms, mail, call, report,
 * fir, fine, road, stations, crime, directions) and, with -Dstub.records=file, appended there as
 * JSON lines.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoliceServiceStub implements HttpHandler {
	private final HttpServer server;
	private final ExecutorService executor;
	private final JsonObject data;
	private final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private PoliceServiceStub(JsonObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "police-service-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this);
		server.start();
	}

	public static PoliceServiceStub start() throws IOException {
		PoliceServiceStub stub = new PoliceServiceStub(JsonParser.parseString(
				new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		return stub;
	}

	private static File dataFile() throws IOException {
		String path = System.getProperty("stub.data");
		if (path != null) return new File(path);
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/server/police-data.json");
			if (f.isFile()) return f;
		}
		throw new IOException("stubs/server/police-data.json not found from " + new File("").getAbsolutePath());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** The requests (their fields) received of that kind, oldest first. */
	public List<Map<String, String>> records(String kind) {
		List<Map<String, String>> list = new ArrayList<>();
		synchronized (records) {
			for (Map<String, String> r : records) if (kind.equals(r.get("kind"))) list.add(new LinkedHashMap<>(r));
		}
		return list;
	}

	private void record(String kind, Map<String, String> fields) throws IOException {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("kind", kind);
		r.putAll(fields);
		records.add(r);
		String file = System.getProperty("stub.records");
		if (file != null) {
			synchronized (PoliceServiceStub.class) {
				try (OutputStream out = new FileOutputStream(file, true)) {
					out.write((new Gson().toJson(r) + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String page = path.substring(path.lastIndexOf('/') + 1);
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> f = new LinkedHashMap<>();
			f.put("path", path);
			decode(ex.getRequestURI().getRawQuery(), f);
			Map<String, byte[]> files = new LinkedHashMap<>();
			if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9), f, files);
			else decode(new String(body, StandardCharsets.UTF_8), f);
			String answer, contentType = "application/json";
			if (path.endsWith("/maps/api/directions/json")) {
				answer = directions(f);
			} else if (page.equals("verify_number.php")) {
				answer = verify(f);
			} else if (page.equals("call_100.php") || page.equals("called.php")) {
				record("call", f);
				answer = status("success", "Call reported");
			} else if (page.equals("send_alert.php") || page.equals("trace_user.php")) {
				f.put("subject", page.equals("send_alert.php") ? "Emergency alert" : "Location of a traced user");
				record("mail", f);
				answer = status("success", "Mail sent to " + f.get("to"));
			} else if (page.equals("send_report.php")) {
				answer = report(f, files);
			} else if (page.equals("fir_status.php")) {
				record("fir", f);
				answer = results(find("firs", f, "fir_no", "station", "year"));
			} else if (page.equals("vehicle_fine.php")) {
				record("fine", f);
				answer = results(find("fines", f, "v_number"));
			} else if (page.equals("road_status.php")) {
				record("road", f);
				answer = results(data.getAsJsonArray("roads"));
			} else if (page.equals("police_stations.php")) {
				record("stations", f);
				answer = stations(f);
			} else if (page.equals("daily_crime.rss")) {
				record("crime", f);
				answer = rss();
				contentType = "application/rss+xml";
			} else {
				send(ex, 404, "text/plain", "No such page: " + path);
				return;
			}
			send(ex, 200, contentType + "; charset=UTF-8", answer);
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private String verify(Map<String, String> f) throws IOException {
		String number = f.getOrDefault("mobileNumber", ""), code = f.getOrDefault("vefrificationCode", "");
		if (!number.replaceAll("[\\s()-]", "").matches("\\+?[0-9]{10,13}")) return status("failure", "Invalid mobile number");
		if (!code.matches("[0-9]{6}")) return status("failure", "Invalid verification code");
		Map<String, String> sms = new LinkedHashMap<>();
		sms.put("number", number);
		sms.put("text", code);
		record("sms", sms);
		return status("success", "Verification code sent to " + number);
	}

	private String report(Map<String, String> f, Map<String, byte[]> files) throws IOException {
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			f.put("photo_name", e.getKey());
			f.put("photo_size", String.valueOf(e.getValue().length));
		}
		boolean ok = !f.getOrDefault("report", "").trim().isEmpty() && !f.getOrDefault("to", "").trim().isEmpty();
		if (ok) record("report", f);
		JsonObject o = new JsonObject();
		o.addProperty("response_code", ok ? "UPLOADNF1" : "UPLOADNF0");
		return o.toString();
	}

	/** The records of that list whose keys all match the request (case, spaces, dashes and leading zeros aside). */
	private JsonArray find(String list, Map<String, String> f, String... keys) {
		JsonArray found = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(list)) {
			boolean match = true;
			for (String k : keys) match &= norm(e.getAsJsonObject().get(k).getAsString()).equals(norm(f.getOrDefault(k, "")));
			if (match) found.add(e);
		}
		return found;
	}

	private static String norm(String s) {
		return s.toUpperCase().replaceAll("[^A-Z0-9]", "").replaceFirst("^0+(?=.)", "");
	}

	private String stations(Map<String, String> f) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("stations")) list.add(e.getAsJsonObject().deepCopy());
		if (f.containsKey("lat") && f.containsKey("lon")) {
			double lat = Double.parseDouble(f.get("lat")), lon = Double.parseDouble(f.get("lon"));
			for (JsonObject s : list)
				s.addProperty("distance", String.format(java.util.Locale.ROOT, "%.2f", km(lat, lon, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble())));
			list.sort(Comparator.comparingDouble(s -> Double.parseDouble(s.get("distance").getAsString())));
		}
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		JsonObject o = new JsonObject();
		o.add("results", a);
		return o.toString();
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private String rss() {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">\n<channel>\n<title>Mangalore City Police - Daily Crime Report</title>\n<link>http://service.mangalorecitypolice.gov.in/</link>\n<description>Daily crime report</description>\n");
		for (JsonElement e : data.getAsJsonArray("crime")) {
			JsonObject i = e.getAsJsonObject();
			x.append("<item>\n<title>").append(esc(i.get("title").getAsString())).append("</title>\n<pubDate>").append(esc(i.get("date").getAsString()))
					.append("</pubDate>\n<description>").append(esc(i.get("description").getAsString()))
					.append("</description>\n<content:encoded><![CDATA[").append(i.get("content").getAsString().replace("]]>", "]]]]><![CDATA[>"))
					.append("]]></content:encoded>\n</item>\n");
		}
		return x.append("</channel>\n</rss>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A straight route of a few points from origin to destination, in the Directions API shape. */
	private String directions(Map<String, String> f) throws IOException {
		record("directions", f);
		// Origin and destination must be plain "lat,lng" text, or parsing throws and the reply is
		// a 500; the real Directions API also takes place names and answers errors with a status.
		double[] from = latLng(f.get("origin")), to = latLng(f.get("destination"));
		int n = 4;
		double[][] p = new double[n + 1][];
		// Five evenly spaced points on a straight line, where the real Directions API follows the
		// road network.
		for (int i = 0; i <= n; i++) p[i] = new double[] { from[0] + (to[0] - from[0]) * i / n, from[1] + (to[1] - from[1]) * i / n };
		JsonArray steps = new JsonArray();
		for (int i = 0; i < n; i++) {
			// Steps carry only locations, a polyline and a mode; real steps also have distance,
			// duration and instructions.
			JsonObject step = new JsonObject();
			step.add("start_location", loc(p[i]));
			step.add("end_location", loc(p[i + 1]));
			step.add("polyline", points(p[i], p[i + 1]));
			// Always DRIVING, whatever travel mode the request names.
			step.addProperty("travel_mode", "DRIVING");
			steps.add(step);
		}
		JsonObject leg = new JsonObject();
		// Great-circle distance between the two ends, not a driving distance, and the leg carries
		// no duration or addresses.
		leg.add("distance", value(String.format(java.util.Locale.ROOT, "%.1f km", km(from[0], from[1], to[0], to[1])), Math.round(km(from[0], from[1], to[0], to[1]) * 1000)));
		leg.add("start_location", loc(from));
		leg.add("end_location", loc(to));
		leg.add("steps", steps);
		JsonArray legs = new JsonArray();
		legs.add(leg);
		JsonObject route = new JsonObject();
		route.add("legs", legs);
		route.add("overview_polyline", points(p));
		route.addProperty("summary", "Direct");
		JsonArray routes = new JsonArray();
		routes.add(route);
		JsonObject o = new JsonObject();
		o.add("routes", routes);
		// Always OK once parsing succeeds; the real service can answer ZERO_RESULTS and other
		// statuses.
		o.addProperty("status", "OK");
		return o.toString();
	}

	private static double[] latLng(String s) {
		String[] v = s.split(",");
		return new double[] { Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()) };
	}

	private static JsonObject loc(double[] p) {
		JsonObject o = new JsonObject();
		o.addProperty("lat", p[0]);
		o.addProperty("lng", p[1]);
		return o;
	}

	private static JsonObject value(String text, long value) {
		JsonObject o = new JsonObject();
		o.addProperty("text", text);
		o.addProperty("value", value);
		return o;
	}

	/** {"points": the points in Google's encoded polyline format}. */
	private static JsonObject points(double[]... p) {
		StringBuilder s = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] q : p) {
			long lat = Math.round(q[0] * 1e5), lng = Math.round(q[1] * 1e5);
			encode(lat - lastLat, s);
			encode(lng - lastLng, s);
			lastLat = lat;
			lastLng = lng;
		}
		JsonObject o = new JsonObject();
		o.addProperty("points", s.toString());
		return o;
	}

	private static void encode(long v, StringBuilder s) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			s.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		s.append((char) (v + 63));
	}

	private static String status(String status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		return o.toString();
	}

	private static String results(JsonArray a) {
		JsonObject o = new JsonObject();
		o.add("Results", a);
		return o.toString();
	}

	private static void decode(String form, Map<String, String> f) throws IOException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** Text parts go into f, file parts into files under their file name. */
	private static void multipart(byte[] body, String boundary, Map<String, String> f, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), content = part.substring(split + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = attribute(head, "name"), file = attribute(head, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) files.put(file, bytes);
			else if (name != null) f.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
