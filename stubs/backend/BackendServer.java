// Stand-in for the two servers that can't be had here: ads-backend.example (siteadmin/installs.php,
// siteadmin/Ads.php) and api.videos-host.example (the Learning-Videos API, category 262), as one
// HTTP server on loopback. It speaks the app's wire protocol, written here with javax.crypto on its
// own: the request body is ms_token=<URL-encoded AES of the form-encoded parameters> (a GET sends the
// parameters plainly), and the answer is the AES of the JSON. The ad policies come from
// stubs/ads-policy.properties and the videos from stubs/videos.json. start() points the JVM's
// http.proxyHost/http.proxyPort at it, so the app's URLs stay as they are.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {
	private static final String KEY = "YOUR_AES_KEY";
	private static final int PAGE_SIZE = 10;

	/** Parameters of each install recorded by installs.php. */
	public final List<Map<String, String>> installs = new CopyOnWriteArrayList<>();
	/** Parameters of each request to the video API. */
	public final List<Map<String, String>> videoRequests = new CopyOnWriteArrayList<>();
	public final JSONArray videos;
	private final Properties policies = new Properties();
	private final HttpServer server;

	private BackendServer() throws Exception {
		try (FileReader reader = new FileReader("stubs/ads-policy.properties")) {
			policies.load(reader);
		}
		videos = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/videos.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/siteadmin/installs.php", handler(params -> {
			installs.add(params);
			return new JSONObject().put("status", "Success");
		}));
		server.createContext("/siteadmin/Ads.php",
				handler(params -> new JSONObject().put("msg", policies.getProperty(params.get("apackage"), ""))));
		server.createContext("/APIs/videos/Learning-Videos/Videos-to-Learn-Tie-Shoe-Less/262", handler(this::videoPage));
	}

	/** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
	public static BackendServer start() throws Exception {
		BackendServer backend = new BackendServer();
		backend.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
		return backend;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Changes the ad policy that Ads.php answers for a package. */
	public void setPolicy(String appPackage, String msg) {
		policies.setProperty(appPackage, msg);
	}

	private JSONObject videoPage(Map<String, String> params) throws Exception {
		videoRequests.add(params);
		String keyword = params.getOrDefault("filter_keyword", "").toLowerCase(Locale.ROOT);
		List<JSONObject> matches = new ArrayList<>();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			if ("262".equals(params.get("cid")) && video.getString("title").toLowerCase(Locale.ROOT).contains(keyword)) {
				matches.add(video);
			}
		}
		int first = (Integer.parseInt(params.get("cpage")) - 1) * PAGE_SIZE;
		if (first < 0 || first >= matches.size()) {
			return new JSONObject().put("status", "Failure").put("msg", "No videos found");
		}
		JSONArray page = new JSONArray(matches.subList(first, Math.min(first + PAGE_SIZE, matches.size())));
		return new JSONObject().put("status", "Success").put("totalrecs", String.valueOf(matches.size())).put("Videos", page);
	}

	interface Api {
		JSONObject answer(Map<String, String> params) throws Exception;
	}

	private static HttpHandler handler(Api api) {
		return (HttpExchange exchange) -> {
			byte[] body;
			int status = 200;
			try {
				Map<String, String> params;
				if ("POST".equals(exchange.getRequestMethod())) {
					Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					params = parseForm(new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(form.get("ms_token"))), StandardCharsets.UTF_8));
				} else {
					params = parseForm(exchange.getRequestURI().getRawQuery());
				}
				String json = api.answer(params).toString();
				body = Base64.getEncoder().encode(crypt(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8)));
			} catch (Exception e) {
				status = 400;
				body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		};
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static byte[] crypt(int mode, byte[] input) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(input);
	}
}
