/*
 * Stand-in for the Geonames web service's searchJSON call, which can't be reached here.
 * Run from the project's root: java stubs/GeonamesStub.java <port>
 * It searches stubs/places.tsv for the places whose name contains q, ignoring case, in file
 * order, at most maxRows, and answers {"geonames":[...]} with their non-empty fields; without q
 * it answers a status message. The app keeps its own URI and reaches this server as its HTTP
 * proxy (http.proxyHost=localhost, http.proxyPort=<port>).
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

public class GeonamesStub {

	public static void main(String[] args) throws Exception {
		List<String> rows = Files.readAllLines(Path.of("stubs/places.tsv"), StandardCharsets.UTF_8);
		String[] fields = rows.get(0).split("\t");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/searchJSON", exchange -> {
			Map<String, String> params = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			// Only q and maxRows are read; the username the public Geonames service requires is
			// ignored, and q is matched only as a substring of the first column, where the service
			// also searches other attributes such as country names.
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] keyValue = pair.split("=", 2);
				params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
			}
			String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
			String body = "{\"status\":{\"message\":\"missing parameter q\",\"value\":14}}";
			if (!q.isEmpty()) {
				int maxRows = Integer.parseInt(params.getOrDefault("maxRows", "100"));
				StringJoiner places = new StringJoiner(",", "{\"geonames\":[", "]}");
				int found = 0;
				for (String row : rows.subList(1, rows.size())) {
					String[] values = row.split("\t", -1);
					if (found == maxRows) {
						break;
					}
					if (!values[0].toLowerCase(Locale.ROOT).contains(q)) {
						continue;
					}
					found++;
					StringJoiner place = new StringJoiner(",", "{", "}");
					for (int i = 0; i < fields.length; i++) {
						if (!values[i].isEmpty()) {
							place.add("\"" + fields[i] + "\":\"" + values[i].replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
						}
					}
					places.add(place.toString());
				}
				body = places.toString();
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}
}
