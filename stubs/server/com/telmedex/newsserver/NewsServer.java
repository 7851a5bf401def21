// Stand-in for the Telmedex news server (out of reach here): answers the app's six routes on this machine,
// from the posts and categories of a JSON data file, as {"success": ..., "response": "<text>"}.
package com.telmedex.newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class NewsServer {
    private static final int PAGE_SIZE = 5;
    private final Gson gson = new Gson();
    private final JsonArray categories;
    private final List<JsonObject> posts = new ArrayList<>(); // newest first, as in the data file
    private final HttpServer server;

    public NewsServer(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        for (JsonElement post : data.getAsJsonArray("posts")) {
            posts.add(post.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/index.php", this::handle);
        server.start();
    }

    /** The app's BASE_URL for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/index.php?route=";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String route = query.get("route");
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        switch (route) {
            case "loadDashboard":
                JsonObject dashboard = new JsonObject();
                dashboard.add("category", categories);
                dashboard.add("posts", page(p -> true, 0));
                answer(exchange, true, gson.toJson(dashboard));
                break;
            case "findPostInCat":
                int category = Integer.parseInt(query.get("cat"));
                answer(exchange, true, gson.toJson(page(p -> category == 0 || p.get("category").getAsInt() == category, start)));
                break;
            case "findPostInCatAdvanced":
                String words = query.get("query").toLowerCase();
                answer(exchange, true, gson.toJson(page(p -> p.get("title").getAsString().toLowerCase().contains(words)
                        || p.get("full").getAsString().toLowerCase().contains(words), start)));
                break;
            case "relatedNews":
            case "getPostData":
                JsonObject post = findPost(query.get("post"));
                if (post == null) {
                    answer(exchange, false, "Post not found");
                } else {
                    answer(exchange, true, gson.toJson(route.equals("getPostData") ? post
                            : page(p -> p != post && p.get("category").equals(post.get("category")), 0)));
                }
                break;
            case "getPostMedia":
                send(exchange, 200, "image/png", image(query.get("post")));
                break;
            default:
                send(exchange, 404, "text/plain", ("Unknown route: " + route).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject findPost(String id) {
        for (JsonObject post : posts) {
            if (post.get("id").getAsString().equals(id)) {
                return post;
            }
        }
        return null;
    }

    private JsonArray page(Predicate<JsonObject> filter, int start) {
        JsonArray page = new JsonArray();
        posts.stream().filter(filter).skip(start).limit(PAGE_SIZE).forEach(page::add);
        return page;
    }

    private void answer(HttpExchange exchange, boolean success, String response) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("response", response);
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // a picture of one colour, drawn from the slug
    private byte[] image(String slug) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(slug.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
