/*
 * Stand-in for the video portal's API, which can't be had here: a small HTTP server on the
 * address of BuildConfig.APIbaseURL (127.0.0.1 in runs and tests) that serves catalogue.json,
 * beside this file. getToken hands out a fresh token, or refuses the login (status 401, no data)
 * while a test sets refuseLogins; getContainers answers an unknown token with
 * status 500 and no data, a request it can't serve with status 400, and else the asked page of the
 * items whose programId and type were asked for, with their total. Tests start and stop it, and
 * may add items to its catalogue.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import es.lannerio.votv.BuildConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PortalServer {
    private static final String CATALOGUE = "stubs/server/portal/catalogue.json";
    /** Kept over a restart, as the portal's tokens outlive a lost connection. */
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final List<JsonObject> catalogue = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    public static volatile boolean refuseLogins;

    /** Starts serving a fresh copy of the catalogue file; does nothing while it already runs. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        catalogue.clear();
        try (Reader reader = Files.newBufferedReader(Paths.get(CATALOGUE), StandardCharsets.UTF_8)) {
            for (JsonElement item : JsonParser.parseReader(reader).getAsJsonArray()) {
                catalogue.add(item.getAsJsonObject());
            }
        }
        URI api = URI.create(BuildConfig.APIbaseURL);
        server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        server.createContext(api.getPath() + "getToken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (refuseLogins) {
                    answer(exchange, 401, null);
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                answer(exchange, 200, data);
            }
        });
        server.createContext(api.getPath() + "getContainers", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request;
                try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    request = JsonParser.parseReader(reader).getAsJsonObject();
                }
                JsonElement token = request.get("token");
                if (token == null || token.isJsonNull() || !tokens.contains(token.getAsString())) {
                    answer(exchange, 500, null);
                    return;
                }
                JsonObject filters = request.getAsJsonObject("filters");
                if (filters == null || !filters.has("page") || !filters.has("limit") || !filters.has("programIds")
                        || !filters.has("types") || filters.get("page").getAsInt() < 0 || filters.get("limit").getAsInt() < 1) {
                    answer(exchange, 400, null);
                    return;
                }
                JsonArray programIds = filters.getAsJsonArray("programIds");
                JsonArray types = filters.getAsJsonArray("types");
                List<JsonObject> matches = new ArrayList<>();
                for (JsonObject item : catalogue) {
                    if (programIds.contains(item.get("programId")) && types.contains(item.get("type"))) {
                        matches.add(item);
                    }
                }
                int limit = filters.get("limit").getAsInt();
                int from = Math.min(filters.get("page").getAsInt() * limit, matches.size());
                JsonArray items = new JsonArray();
                for (JsonObject item : matches.subList(from, Math.min(from + limit, matches.size()))) {
                    items.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", matches.size());
                data.add("items", items);
                answer(exchange, 200, data);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Adds an item ({"programId", "type", "source"}) until the next start. */
    public static void add(JsonObject item) {
        catalogue.add(item);
    }

    /** The HTTP status is always 200: the API tells its own status in the body. */
    private static void answer(HttpExchange exchange, int code, JsonObject data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("status", status);
        if (data != null) {
            body.add("data", data);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
