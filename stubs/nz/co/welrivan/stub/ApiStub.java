/*
 * ApiStub: a stand-in for the company's API server, for running and testing the app on this
 * machine. It serves the endpoints of nz.co.welrivan.api.ApiService under
 * http://127.0.0.1:<port>/api/ from a seed JSON file (stubs/seed.json by default). Every answer is
 * {"data": ...}; unknown paths, names and ids get 404 with {"data": null}. POSTed quote and
 * contact forms are kept in memory (see submissions()) and printed to standard output. failNext(status)
 * has it answer the next request with that error status and {"data": null}, as a failing server does.
 *
 * Run from the repo root: java -cp <classes>:<gson jar> nz.co.welrivan.stub.ApiStub [port] [seed]
 */
package nz.co.welrivan.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStub {

    private static final String PREFIX = "/api/";
    /** Keys a product carries in product and product-list answers (seed-only keys are left out). */
    private static final String[] PRODUCT_KEYS = {"id", "name", "image", "document", "category",
            "brand", "model", "platform_height", "working_height", "platform_capacity", "overall_width",
            "overall_height", "weight", "platform_width", "platform_length", "up_over_height",
            "horizontal_reach"};
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject seed;
    private final HttpServer server;
    private volatile int failNext;

    private ApiStub(JsonObject seed, HttpServer server) {
        this.seed = seed;
        this.server = server;
    }

    public static ApiStub start(int port, String seedPath) throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, JsonObject.class);
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ApiStub stub = new ApiStub(seed, server);
        server.createContext("/", stub::handle); // paths outside /api/ get a JSON 404 as well
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> submissions() {
        synchronized (submissions) {
            return new ArrayList<>(submissions);
        }
    }

    public void failNext(int status) {
        failNext = status;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seedPath = args.length > 1 ? args[1] : "stubs/seed.json";
        ApiStub stub = start(port, seedPath);
        System.out.println("API stub serving http://127.0.0.1:" + stub.port() + PREFIX);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = failNext;
        failNext = 0;
        JsonElement data = null;
        try {
            String path = exchange.getRequestURI().getPath();
            if (status == 0) {
                data = path.startsWith(PREFIX)
                        ? route(exchange.getRequestMethod(), path.substring(PREFIX.length()), exchange) : null;
                status = data == null ? 404 : 200;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            data = null;
        }
        JsonObject envelope = new JsonObject();
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Returns the value for "data", or null when nothing matches (answered with 404). */
    private JsonElement route(String method, String path, HttpExchange exchange) throws IOException {
        String[] parts = path.split("/", -1);
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && parts.length == 2 && parts[0].equals("page-detail")) {
            return page(parts[1]);
        } else if (get && parts.length == 2 && parts[0].equals("product")) {
            return product(parts[1]);
        } else if (get && parts.length == 2 && parts[0].equals("product-list")) {
            return productList(parts[1]);
        } else if (get && path.equals("location-list")) {
            JsonObject content = new JsonObject();
            content.add("locations", seed.get("locations"));
            return content;
        } else if (get && path.equals("team-list")) {
            return seed.get("team");
        } else if (post && path.equals("find-solutions")) {
            return findSolutions(readForm(exchange));
        } else if (post && (path.equals("quote") || path.equals("contactus"))) {
            return submit(path, readForm(exchange));
        } else if (get && parts.length == 1) {
            return page(path); // e.g. "scaffoldings", "event-products"
        }
        return null;
    }

    private JsonElement page(String name) {
        return seed.getAsJsonObject("pages").get(name);
    }

    private JsonElement product(String id) {
        for (JsonObject p : products()) {
            if (String.valueOf(p.get("id").getAsInt()).equals(id)) {
                return publicView(p);
            }
        }
        return null;
    }

    /** Products of one category, grouped by their seed "group" in seed order. */
    private JsonElement productList(String categoryId) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject p : products()) {
            if (String.valueOf(p.get("category").getAsInt()).equals(categoryId)) {
                groups.computeIfAbsent(p.get("group").getAsString(), g -> new JsonArray()).add(publicView(p));
            }
        }
        JsonArray list = new JsonArray();
        groups.forEach((name, items) -> {
            JsonObject group = new JsonObject();
            group.addProperty("category", name);
            group.add("products", items);
            list.add(group);
        });
        return list;
    }

    private JsonElement findSolutions(Map<String, String> form) {
        Double height = measure(form.get("max_height"));
        Double weight = measure(form.get("weight_option"));
        JsonArray out = new JsonArray();
        for (JsonObject p : products()) {
            boolean fits = suits(p, "environments", form.get("environment_option"))
                    && suits(p, "terrains", form.get("terrain_option"))
                    && suits(p, "requirements", form.get("requirment_option"))
                    && (height == null || reaches(p, "working_height", height))
                    && (weight == null || reaches(p, "platform_capacity", weight));
            if (fits) {
                out.add(solution(p));
            }
        }
        return out;
    }

    private JsonElement submit(String endpoint, Map<String, String> form) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("endpoint", endpoint);
        entry.putAll(form);
        submissions.add(Collections.unmodifiableMap(entry));
        System.out.println("Received " + endpoint + ": " + form);
        return new JsonPrimitive(endpoint.equals("quote") ? "Quote received" : "Contact request received");
    }

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject publicView(JsonObject p) {
        JsonObject view = new JsonObject();
        for (String key : PRODUCT_KEYS) {
            if (p.has(key)) {
                view.add(key, p.get(key));
            }
        }
        return view;
    }

    private static JsonObject solution(JsonObject p) {
        String width = text(p, "platform_width");
        String length = text(p, "platform_length");
        JsonObject s = new JsonObject();
        s.addProperty("id", p.get("id").getAsInt());
        s.addProperty("name", text(p, "name"));
        s.addProperty("platformSize", width != null && length != null ? width + " x " + length : null);
        s.addProperty("workingHeight", text(p, "working_height"));
        s.addProperty("platformCapacity", text(p, "platform_capacity"));
        s.addProperty("overallWidth", text(p, "overall_width"));
        s.addProperty("weight", text(p, "weight"));
        s.addProperty("platformHeight", text(p, "platform_height"));
        s.addProperty("document", text(p, "document"));
        return s;
    }

    /** A missing option sets no limit; "Indoor & Outdoor" needs a product suited to both. */
    private static boolean suits(JsonObject p, String key, String option) {
        if (option == null || option.isEmpty()) {
            return true;
        }
        List<String> wanted = key.equals("environments") ? Arrays.asList(option.split(" & ")) : List.of(option);
        List<String> suited = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray(key)) {
            suited.add(e.getAsString());
        }
        return suited.containsAll(wanted);
    }

    private static boolean reaches(JsonObject p, String key, double asked) {
        Double value = measure(text(p, key));
        return value != null && value >= asked;
    }

    /** First number in a text such as "12.2 m" or "1,500 kg"; null if there is none. */
    private static Double measure(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(text.replace(",", ""));
        return m.find() ? Double.valueOf(m.group()) : null;
    }

    private static String text(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }
}
