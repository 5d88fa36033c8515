// Stand-in for the app's own server and for the YouTube Data API v3, neither of which can be had
// here: a small HTTP server on this machine over the data files in stubs/data. Every answer is
// computed from those files and the request. The strings url_domain_server and url_youtube_api
// point at it; the tests and the README's start command start it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer implements HttpHandler {
    /** The port that the strings url_domain_server and url_youtube_api name. */
    public static final int PORT = 18089;

    private final File dataDir;

    private StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new StandInServer(dataDir));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body = null;
        try {
            if (path.startsWith("/images/")) {
                File image = new File(dataDir, "images/" + new File(name).getName());
                body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            } else if (path.startsWith("/api/")) {
                body = api(name, params, base);
            } else if (path.startsWith("/youtube/v3/")) {
                body = youtube(name, params, base);
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] api(String name, Map<String, String> params, String base) throws Exception {
        JSONObject answer = new JSONObject();
        if (name.equals("getAppsList")) {
            // That device type's apps, except the app that asks.
            JSONArray apps = new JSONArray();
            for (JSONObject app : read("apps.json", base)) {
                if (app.getString("device_type").equals(params.get("device_type"))
                        && !app.getString("app_id").equals(params.get("app_id"))) {
                    apps.put(app);
                }
            }
            answer.put("apps_details", apps);
        } else if (name.equals("getBlogList")) {
            answer.put("blog_details", new JSONArray(read("blog.json", base)));
        } else if (name.equals("showAll") || name.equals("show_completed_excluding_today")
                || name.equals("show_future_including_today")) {
            answer = events(name, params, base);
        } else {
            return null;
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * One page of events by date: "offset" is the rows per page and "limit" the rows to skip.
     * Completed is before today, future is today and later; each event's date is today plus its
     * eve_day_offset.
     */
    private JSONObject events(String name, Map<String, String> params, String base) throws Exception {
        LocalDate today = LocalDate.now();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject event : read("events.json", base)) {
            LocalDate date = today.plusDays(event.getInt("eve_day_offset"));
            boolean past = date.isBefore(today);
            if (name.equals("showAll") || past == name.equals("show_completed_excluding_today")) {
                event.remove("eve_day_offset");
                event.put("eve_date", date.toString());
                rows.add(event);
            }
        }
        Collections.sort(rows, (a, b) -> a.optString("eve_date").compareTo(b.optString("eve_date")));
        int perPage = Integer.parseInt(params.get("offset"));
        int skip = Integer.parseInt(params.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = skip; i < Math.min(rows.size(), skip + perPage); i++) {
            page.put(rows.get(i));
        }
        JSONObject answer = new JSONObject();
        if (page.length() == 0) {
            answer.put("event_details", new JSONArray().put(new JSONObject().put("eve_not_found",
                    "No events found.")));
        } else {
            answer.put("event_details", page);
            answer.put("count", new JSONArray().put(new JSONObject().put("cnt", rows.size())));
        }
        return answer;
    }

    /**
     * The part and key parameters are ignored here, and each video comes back whole; the YouTube
     * Data API requires part, returns only the parts it names, and refuses requests without an API
     * key or authorization.
     */
    private byte[] youtube(String name, Map<String, String> params, String base) throws Exception {
        List<JSONObject> videos = read("videos.json", base);
        JSONArray items = new JSONArray();
        if (name.equals("search")) {
            // The channel's video ids, newest first, at most maxResults.
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject video : videos) {
                if (video.getJSONObject("snippet").getString("channelId").equals(params.get("channelId"))) {
                    found.add(video);
                }
            }
            // Results are always sorted newest first and any order parameter is ignored, whereas
            // the YouTube Data API's search sorts by relevance unless order says otherwise.
            Collections.sort(found, (a, b) -> b.optJSONObject("snippet").optString("publishedAt")
                    .compareTo(a.optJSONObject("snippet").optString("publishedAt")));
            int max = Integer.parseInt(params.containsKey("maxResults") ? params.get("maxResults") : "5");
            // Only videos are returned, whereas the YouTube Data API's search also returns
            // channels and playlists unless type=video is given.
            for (JSONObject video : found.subList(0, Math.min(max, found.size()))) {
                items.put(new JSONObject().put("kind", "youtube#searchResult").put("id",
                        new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id"))));
            }
        } else if (name.equals("videos")) {
            // The videos of the comma-separated ids, in the order asked.
            for (String id : params.get("id").split(",")) {
                for (JSONObject video : videos) {
                    if (video.getString("id").equals(id)) {
                        items.put(video);
                    }
                }
            }
        } else {
            return null;
        }
        // No nextPageToken or pageInfo is added, so, unlike with the YouTube Data API, a client
        // cannot page past the first results.
        return new JSONObject().put("kind", "youtube#" + name + "ListResponse").put("items", items)
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The rows of a data file, with {base} turned into this server's address. */
    private List<JSONObject> read(String file, String base) throws Exception {
        String text = new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8);
        JSONArray array = new JSONArray(text.replace("{base}", base));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
