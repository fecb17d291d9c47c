/* Stand-in server for every outside host of the app (not a product server): the app's back end
 * (JUMKEY_BASE_URL and the social sign-in URLs), the Shopify admin API and storefront (the BuyClient
 * stand-in), Searchanise, Razorpay's IFSC look-up, OneSignal's notifications and the Firebase data
 * (REST form). One JDK HttpServer routes by path only; answers are computed from the seed
 * (stubs/server/seed.json) and from what the app writes, which is kept in memory. */
package com.garrerex.jumkey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    /** Price rule times carry the shop's offset in the form the app parses (+0530). */
    private static final DateTimeFormatter COUPON_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneId.of("Asia/Kolkata"));
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private static final int CART_PAGE = 10;
    private static final int WISHLIST_PAGE = 100;
    private static final int DEAL_PAGE = 10;

    private final HttpServer http;
    private final ExecutorService executor;
    private final long loadedAt = System.currentTimeMillis();

    private final JsonObject store;
    private final JsonArray collections;
    private final JsonArray layouts;
    private final JsonArray sales;
    private final JsonArray coupons;
    private final JsonObject firebase;
    private final JsonObject seed;
    private final Map<Long, JsonObject> products = new LinkedHashMap<>();
    private final Map<Long, JsonObject> variants = new HashMap<>();
    private final Map<Long, JsonObject> customers = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> returns = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 900001;

    // ------------------------------------------------------------------ start, stop

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, readSeed());
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        StubServer server = start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getPort()
                + " (use -Djumkey.server=http://127.0.0.1:" + server.getPort() + ")");
    }

    /** The seed: -Djumkey.seed=FILE, else stubs/server/seed.json under the working directory or a parent of it, else seed.json on the class path. */
    private static String readSeed() throws IOException {
        String named = System.getProperty("jumkey.seed");
        if (named != null && !named.isEmpty()) {
            return new String(Files.readAllBytes(new File(named).toPath()), StandardCharsets.UTF_8);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/server/seed.json");
            if (file.isFile()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found (set -Djumkey.seed)");
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private StubServer(int port, String seedText) throws IOException {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        store = seed.getAsJsonObject("store");
        collections = seed.getAsJsonArray("collections");
        layouts = seed.getAsJsonArray("layouts");
        sales = seed.getAsJsonArray("sales");
        coupons = seed.getAsJsonArray("coupons");
        firebase = seed.getAsJsonObject("firebase");
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("created_at_ms", loadedAt - l(p, "created_days_ago", 0) * DAY);
            products.put(l(p, "id", 0), p);
            int position = 1;
            for (JsonElement ve : p.getAsJsonArray("variants")) {
                JsonObject v = ve.getAsJsonObject();
                v.addProperty("product_id", l(p, "id", 0));
                v.addProperty("position", position++);
                variants.put(l(v, "id", 0), v);
            }
            position = 1;
            for (JsonElement ie : p.getAsJsonArray("images")) {
                JsonObject image = ie.getAsJsonObject();
                image.addProperty("position", position);
                image.addProperty("src", "{server}/images/product-" + l(p, "id", 0) + "-" + position++ + ".png");
            }
        }
        for (JsonElement e : sales) {
            JsonObject sale = e.getAsJsonObject();
            sale.addProperty("starts_at_ms", loadedAt + l(sale, "starts_in_hours", 0) * HOUR);
            sale.addProperty("ends_at_ms", loadedAt + l(sale, "ends_in_hours", 0) * HOUR);
        }
        for (JsonElement e : coupons) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("ends_at_ms", loadedAt + l(c, "ends_in_days", 0) * DAY);
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement w : c.getAsJsonArray("wishlist")) {
                JsonObject entry = w.getAsJsonObject();
                entry.addProperty("updated_at_ms", loadedAt - l(entry, "days_ago", 0) * DAY);
            }
            customers.put(l(c, "id", 0), c);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("created_at_ms", loadedAt - l(o, "created_days_ago", 0) * DAY);
            JsonObject address = addressOf(customers.get(l(o, "customer_id", 0)), l(o, "shipping_address_id", 0));
            o.add("shipping_address", address == null ? null : address.deepCopy());
            o.add("billing_address", address == null ? null : address.deepCopy());
            for (JsonElement li : o.getAsJsonArray("line_items")) {
                JsonObject item = li.getAsJsonObject();
                if (item.has("delivered_days_ago")) {
                    item.addProperty("delivered_at_ms", loadedAt - l(item, "delivered_days_ago", 0) * DAY);
                }
                fillLineItem(item);
            }
            priceOrder(o);
            orders.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("send_after", (loadedAt / 1000) - l(n, "minutes_ago", 0) * 60);
        }
        executor = Executors.newSingleThreadExecutor();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static class Req {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        String contentType;
        String base;

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        int qInt(String name, int fallback) {
            try {
                return q(name) == null ? fallback : Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static class Resp {
        final int status;
        final byte[] body;
        final String type;

        Resp(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    /**
     * Of the request headers only Content-Type and Host are read, so no credentials are ever
     * checked. The Shopify admin API and OneSignal's REST API, by contrast, refuse a request that
     * carries no access token or REST API key.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Req r = new Req();
        r.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = exchange.getRequestURI().getRawPath();
        r.path = URLDecoder.decode(r.path.replace("+", "%2B"), "UTF-8");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!key.isEmpty()) {
                    r.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        r.body = readAll(exchange.getRequestBody());
        r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String host = exchange.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        Resp resp;
        try {
            resp = route(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = error(500, "Stand-in server failed: " + e);
        }
        byte[] body = resp.body;
        if (resp.type.startsWith("application/json") || resp.type.startsWith("text/html")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", r.base).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", resp.type);
        boolean empty = body.length == 0 || "HEAD".equals(r.method);
        exchange.sendResponseHeaders(resp.status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Resp json(int status, JsonElement body) {
        return new Resp(status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Resp ok(JsonElement body) {
        return json(200, body);
    }

    /** The error shape ErrorHandler reads: {"error":{"message":...}}. */
    private static Resp error(int status, String message) {
        // Shopify's admin API writes a missing record as {"errors":"Not Found"}. The admin routes
        // below that answer 404 through this method give a body of another shape than Shopify
        // does.
        return json(status, obj("error", obj("message", message)));
    }

    /** Order validation errors: {"error":{"code":...,"message":...}} (ErrorResponseWrapper). */
    private static Resp coded(int status, String code, String message) {
        return json(status, obj("error", obj("code", code, "message", message)));
    }

    /** Shopify admin validation errors ({"errors":{field:[..]}}), with error.message for ErrorHandler.getError. */
    private static Resp fieldError(String field, String problem) {
        String label = field.equals("zip") ? "Pin code" : field.equals("province") ? "State" : field;
        return json(422, obj("errors", obj(field, arr(problem)),
                "error", obj("message", Character.toUpperCase(label.charAt(0)) + label.substring(1) + " " + problem)));
    }

    private static String[] match(Req r, String method, String regex) {
        if (method != null && !method.equals(r.method)) {
            return null;
        }
        Matcher m = Pattern.compile(regex).matcher(r.path);
        if (!m.matches()) {
            return null;
        }
        String[] groups = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) {
            groups[i] = m.group(i);
        }
        return groups;
    }

    // ------------------------------------------------------------------ routes

    private synchronized Resp route(Req r) {
        String[] m;
        // storefront (BuyClient stand-in)
        if ((m = match(r, "GET", "/api/storefront/products\\.json")) != null) return storefrontProducts(r);
        if ((m = match(r, "GET", "/api/storefront/products/(\\d+)\\.json")) != null) {
            JsonObject p = products.get(Long.parseLong(m[1]));
            return p == null ? error(404, "Product not found") : ok(obj("product", storefrontProduct(p)));
        }
        if ((m = match(r, "GET", "/api/storefront/collections\\.json")) != null) return storefrontCollections(r);
        // Shopify admin (SHOPIFY_BASE_URL .../admin/)
        if ((m = match(r, "GET", "/admin/products\\.json")) != null) return adminProducts(r);
        if ((m = match(r, "GET", "/admin/products/(\\d+)/metafields\\.json")) != null) return metafields(Long.parseLong(m[1]));
        if ((m = match(r, "GET", "/admin/orders\\.json")) != null) return ordersOf(r);
        if ((m = match(r, "POST", "/admin/customers\\.json")) != null) return createCustomer(r.json(), false);
        if ((m = match(r, "GET", "/admin/customers/(\\d+)\\.json")) != null) return customerJson(m[1]);
        if ((m = match(r, "PUT", "/admin/customers/(\\d+)\\.json")) != null) return updateCustomer(m[1], r.json());
        if ((m = match(r, null, "/admin/customers/(\\d+)/addresses\\.json")) != null) return addresses(r, m[1]);
        if ((m = match(r, null, "/admin/customers/(\\d+)/addresses/(\\d+)\\.json")) != null) return address(r, m[1], Long.parseLong(m[2]));
        if ((m = match(r, "GET", "/admin/shipping_zones\\.json")) != null) return ok(obj("shipping_zones", shippingZones()));
        // social sign-in (SOCIAL_*_URL .../api/v2/teststore/)
        if ((m = match(r, "POST", "/api/v2/[^/]+/(signin|signup|socialsignin)\\.json")) != null) return login(m[1], r.json());
        if ((m = match(r, "GET", "/api/v2/[^/]+/customers/(\\d+)\\.json")) != null) return customerJson(m[1]);
        // the app's back end (JUMKEY_BASE_URL)
        if ((m = match(r, "GET", "/api/v4/landing_page/layouts/list")) != null) return ok(obj("layouts", layoutsJson()));
        if ((m = match(r, "GET", "/api/v4/products/variants")) != null) return variantPrices(r.q("variantIds"));
        if ((m = match(r, "GET", "/api/v2/[^/]+/navigation/(menu|submenu|widget)\\.json")) != null) return navigation(m[1], r);
        if ((m = match(r, "GET", "/api/v2/[^/]+/wishlist/count\\.json")) != null) return wishlistCount(r);
        if ((m = match(r, null, "/api/v2/[^/]+/wishlist\\.json")) != null) return wishlist(r);
        if ((m = match(r, "GET", "/api/v2/[^/]+/sale")) != null) return salesJson(r.q("status"));
        if ((m = match(r, "GET", "/api/v2/[^/]+/sale/([^/]+)/products")) != null) return saleProducts(m[1], r);
        if ((m = match(r, "GET", "/api/v2/[^/]+/orderstatus\\.json")) != null) return orderStatus(r);
        if ((m = match(r, "POST", "/api/v2/[^/]+/order/(\\d+)/claim")) != null) return claim(m[1]);
        if ((m = match(r, "GET", "/api/v3/[^/]+/cart/(\\d+)/count")) != null) return cartCount(m[1]);
        if ((m = match(r, "POST", "/api/v3/[^/]+/cart/(\\d+)/move")) != null) return cartMove(m[1], r.json());
        if ((m = match(r, null, "/api/v3/[^/]+/cart/(\\d+)")) != null) return cart(r, m[1]);
        if ((m = match(r, "POST", "/api/v3/[^/]+/customer/(\\d+)/cart/migrate")) != null) return migrateCart(m[1], r.json());
        if ((m = match(r, null, "/api/v3/[^/]+/checkout/(\\d+)")) != null) return checkout(r, m[1]);
        if ((m = match(r, "GET", "/api/v3/[^/]+/checkout/(\\d+)/coupons")) != null) return couponList(m[1]);
        if ((m = match(r, null, "/api/v3/[^/]+/checkout/(\\d+)/coupons/([^/]+)")) != null) return coupon(r, m[1], m[2]);
        if ((m = match(r, "GET", "/api/v3/[^/]+/checkout/(\\d+)/cod/([^/]*)")) != null) return cod(m[1], m[2]);
        if ((m = match(r, "POST", "/api/v3/[^/]+/(\\d+)/order/validate")) != null) return validateOrder(m[1], r.json());
        if ((m = match(r, "POST", "/api/v3/[^/]+/(\\d+)/order")) != null) return createOrder(m[1], r.json());
        if ((m = match(r, "GET", "/api/v3/[^/]+/token/(\\d+)")) != null) return token(m[1]);
        if ((m = match(r, "POST", "/api/v3/[^/]+/customers/(\\d+)")) != null) return firstCustomer(m[1]);
        if ((m = match(r, "GET", "/api/v1/returns/eligible\\.json")) != null) return returnEligible(r);
        if ((m = match(r, "POST", "/api/v1/returns\\.json")) != null) return requestReturn(r.json());
        if ((m = match(r, "POST", "/api/v1/imageupload")) != null) return uploadImages(r);
        // OneSignal (ONESIGNAL_URL .../api/v1/)
        if ((m = match(r, "GET", "/api/v1/notifications")) != null) return notifications(r);
        // Searchanise (SEARCH_BASE_URL /)
        if ((m = match(r, "GET", "/search")) != null) return search(r);
        // files this server hands out (images, uploads, web pages)
        if ((m = match(r, "GET", "/images/(.+)")) != null) return png(m[1]);
        if ((m = match(r, "GET", "/uploads/(.+)")) != null) {
            byte[] bytes = uploads.get(m[1]);
            return bytes == null ? error(404, "No such upload") : new Resp(200, bytes, "image/jpeg");
        }
        if ((m = match(r, "GET", "/(pages|track)/(.+)")) != null) return page(m[1], m[2]);
        // Firebase realtime database, REST form: /<path>.json for a path whose first segment is in the tree
        if ((m = match(r, null, "/([^/.]+)(/[^.]*)?(\\.json)?")) != null && firebase.has(m[1])) return firebaseNode(r, m[1] + (m[2] == null ? "" : m[2]));
        // Razorpay IFSC look-up (RAZORPAY_IFSC_BASEURL /{code})
        if ((m = match(r, "GET", "/([A-Za-z0-9]+)")) != null) return ifsc(m[1]);
        return error(404, "Not found: " + r.method + " " + r.path);
    }

    // ------------------------------------------------------------------ catalogue

    private String saleStatus(JsonObject sale) {
        long now = System.currentTimeMillis();
        if (now < l(sale, "starts_at_ms", 0)) return "upcoming";
        if (now < l(sale, "ends_at_ms", 0)) return "running";
        return "ended";
    }

    private JsonObject saleById(String id) {
        for (JsonElement e : sales) {
            if (id.equals(s(e.getAsJsonObject(), "sale_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject runningSaleOf(long productId) {
        for (JsonElement e : sales) {
            JsonObject sale = e.getAsJsonObject();
            if ("running".equals(saleStatus(sale)) && longs(sale.getAsJsonArray("product_ids")).contains(productId)) {
                return sale;
            }
        }
        return null;
    }

    /** The variant's sale price: its own sale_price, else the running sale's discount on its price; null when not in sale. */
    private String salePrice(JsonObject v) {
        if (s(v, "sale_price") != null) return s(v, "sale_price");
        JsonObject sale = runningSaleOf(l(v, "product_id", 0));
        if (sale == null) return null;
        return money(Math.round(d(v, "price") * (100 - d(sale, "discount_percent")) / 100));
    }

    private double effectivePrice(JsonObject v) {
        String sale = salePrice(v);
        return sale != null ? Double.parseDouble(sale) : d(v, "price");
    }

    /** The lowest price a customer pays for the product (sale prices included): what sorting and price filters use. */
    private double minPrice(JsonObject p) {
        double min = Double.MAX_VALUE;
        for (JsonElement e : p.getAsJsonArray("variants")) {
            min = Math.min(min, effectivePrice(e.getAsJsonObject()));
        }
        return min;
    }

    private JsonObject productOf(JsonObject variant) {
        return products.get(l(variant, "product_id", 0));
    }

    private JsonObject imageOf(JsonObject p, long variantId) {
        JsonArray images = p.getAsJsonArray("images");
        for (JsonElement e : images) {
            JsonArray ids = e.getAsJsonObject().getAsJsonArray("variant_ids");
            if (ids != null && longs(ids).contains(variantId)) return e.getAsJsonObject();
        }
        return images.size() > 0 ? images.get(0).getAsJsonObject() : null;
    }

    private JsonArray imagesJson(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject image = e.getAsJsonObject();
            JsonArray ids = image.has("variant_ids") ? image.getAsJsonArray("variant_ids") : new JsonArray();
            out.add(obj("id", l(image, "id", 0), "product_id", l(p, "id", 0), "src", s(image, "src"),
                    "position", l(image, "position", 1), "variant_ids", ids));
        }
        return out;
    }

    private int sold(JsonObject p) {
        int sold = (int) l(p, "sold", 0);
        for (JsonObject o : orders) {
            for (JsonElement li : o.getAsJsonArray("line_items")) {
                if (b(o, "placed_here") && l(li.getAsJsonObject(), "product_id", 0) == l(p, "id", 0)) {
                    sold += (int) l(li.getAsJsonObject(), "quantity", 0);
                }
            }
        }
        return sold;
    }

    /** A product as the buy SDK stand-in reads it (notes/DECISIONS.md). */
    private JsonObject storefrontProduct(JsonObject p) {
        long id = l(p, "id", 0);
        JsonArray options = new JsonArray();
        int position = 1;
        for (JsonElement e : p.getAsJsonArray("options")) {
            options.add(obj("id", l(e.getAsJsonObject(), "id", 0), "name", s(e.getAsJsonObject(), "name"),
                    "position", position++, "product_id", id));
        }
        JsonArray vs = new JsonArray();
        boolean available = false;
        for (JsonElement e : p.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            JsonArray values = new JsonArray();
            JsonArray optionValues = v.getAsJsonArray("option_values");
            for (int i = 0; i < optionValues.size() && i < options.size(); i++) {
                JsonObject option = options.get(i).getAsJsonObject();
                values.add(obj("option_id", l(option, "id", 0), "name", s(option, "name"), "value", optionValues.get(i).getAsString()));
            }
            boolean inStock = l(v, "stock", 0) > 0;
            available |= inStock;
            vs.add(obj("id", l(v, "id", 0), "product_id", id, "title", s(v, "title"), "price", s(v, "price"),
                    "compare_at_price", s(v, "compare_at_price"), "sku", s(v, "sku"), "available", inStock,
                    "position", l(v, "position", 1), "option_values", values));
        }
        return obj("product_id", String.valueOf(id), "title", s(p, "title"), "vendor", s(p, "vendor"),
                "product_type", s(p, "product_type"), "handle", s(p, "handle"), "tags", p.getAsJsonArray("tags"),
                "available", available, "created_at", iso(l(p, "created_at_ms", 0)), "images", imagesJson(p),
                "options", options, "variants", vs);
    }

    private Resp storefrontProducts(Req r) {
        List<JsonObject> list = new ArrayList<>();
        if (r.q("ids") != null) {
            for (Long id : longs(r.q("ids"))) {
                if (products.containsKey(id)) list.add(products.get(id));
            }
            JsonArray out = new JsonArray();
            for (JsonObject p : list) out.add(storefrontProduct(p));
            return ok(obj("products", out));
        }
        if (r.q("collection_id") != null) {
            JsonObject collection = collection(parseLong(r.q("collection_id")));
            if (collection == null) return error(404, "Collection not found");
            for (Long id : longs(collection.getAsJsonArray("product_ids"))) {
                if (products.containsKey(id)) list.add(products.get(id));
            }
        } else {
            list.addAll(products.values());
        }
        if (r.q("tags") != null) {
            List<String> wanted = Arrays.asList(r.q("tags").toLowerCase(Locale.ROOT).split(","));
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonObject p : list) {
                if (lowerStrings(p.getAsJsonArray("tags")).containsAll(wanted)) tagged.add(p);
            }
            list = tagged;
        }
        String sort = r.q("sort_by") == null ? "COLLECTION_DEFAULT" : r.q("sort_by");
        Comparator<JsonObject> order = null;
        switch (sort) {
            case "BEST_SELLING": order = Comparator.comparingInt(p -> -sold(p)); break;
            case "CREATED_ASCENDING": order = Comparator.comparingLong(p -> l(p, "created_at_ms", 0)); break;
            case "CREATED_DESCENDING": order = Comparator.comparingLong(p -> -l(p, "created_at_ms", 0)); break;
            case "PRICE_ASCENDING": order = Comparator.comparingDouble(p -> minPrice(p)); break;
            case "PRICE_DESCENDING": order = Comparator.comparingDouble(p -> -minPrice(p)); break;
            default: break;
        }
        if (order != null) list.sort(order);
        JsonArray out = new JsonArray();
        for (JsonObject p : page(list, r.qInt("page", 1) - 1, r.qInt("limit", 25))) out.add(storefrontProduct(p));
        return ok(obj("products", out));
    }

    private JsonObject collection(long id) {
        for (JsonElement e : collections) {
            if (l(e.getAsJsonObject(), "id", 0) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private Resp storefrontCollections(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : collections) list.add(e.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (JsonObject c : page(list, r.qInt("page", 1) - 1, r.qInt("limit", 25))) {
            out.add(obj("collection_id", l(c, "id", 0), "title", s(c, "title"), "image_url", s(c, "image")));
        }
        return ok(obj("collections", out));
    }

    // ------------------------------------------------------------------ the app's product JSON (data.model.shopify)

    /** data.model.shopify.Variant. */
    private JsonObject appVariant(JsonObject v, Integer selectedQuantity) {
        JsonObject p = productOf(v);
        JsonObject image = imageOf(p, l(v, "id", 0));
        JsonArray values = v.getAsJsonArray("option_values");
        int stock = (int) l(v, "stock", 0);
        String sale = salePrice(v);
        JsonObject out = obj("id", String.valueOf(l(v, "id", 0)), "product_id", String.valueOf(l(p, "id", 0)),
                "title", s(v, "title"), "price", s(v, "price"), "compare_at_price", s(v, "compare_at_price"),
                "sku", s(v, "sku"),
                "option1", values.size() > 0 ? values.get(0).getAsString() : null,
                "option2", values.size() > 1 ? values.get(1).getAsString() : null,
                "option3", values.size() > 2 ? values.get(2).getAsString() : null,
                "sale_price", sale, "available", stock > 0, "inventory_quantity", stock, "inventory_management", "shopify",
                "image_url", image == null ? null : s(image, "src"), "product_type", s(p, "product_type"),
                "vendor", s(p, "vendor"), "fulfilled_by", s(p, "fulfilled_by"));
        if (selectedQuantity != null) out.addProperty("selected_quantity", selectedQuantity);
        return out;
    }

    /** data.model.shopify.Product; with onlyVariants, just those variants (cart line items). */
    private JsonObject appProduct(JsonObject p, List<JsonObject> onlyVariants, Map<Long, Integer> selected) {
        JsonArray vs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            if (onlyVariants == null || onlyVariants.contains(v)) {
                vs.add(appVariant(v, selected == null ? null : selected.get(l(v, "id", 0))));
            }
        }
        JsonArray options = new JsonArray();
        int index = 0;
        for (JsonElement e : p.getAsJsonArray("options")) {
            Set<String> values = new LinkedHashSet<>();
            for (JsonElement ve : p.getAsJsonArray("variants")) {
                JsonArray ov = ve.getAsJsonObject().getAsJsonArray("option_values");
                if (ov.size() > index) values.add(ov.get(index).getAsString());
            }
            JsonArray valueArray = new JsonArray();
            for (String value : values) valueArray.add(value);
            options.add(obj("name", s(e.getAsJsonObject(), "name"), "position", ++index, "product_id", l(p, "id", 0),
                    "values", valueArray));
        }
        JsonArray images = imagesJson(p);
        for (JsonElement e : images) {
            e.getAsJsonObject().addProperty("id", String.valueOf(l(e.getAsJsonObject(), "id", 0)));
            e.getAsJsonObject().addProperty("product_id", String.valueOf(l(p, "id", 0)));
        }
        // Product, variant and image ids go out as strings here, while Shopify's admin API sends
        // ids as numbers. The variants also carry sale_price, image_url and fulfilled_by, which
        // Shopify's admin variants do not have.
        return obj("id", String.valueOf(l(p, "id", 0)), "title", s(p, "title"), "vendor", s(p, "vendor"),
                "product_type", s(p, "product_type"), "handle", s(p, "handle"), "tags", p.getAsJsonArray("tags"),
                "fulfilled_by", s(p, "fulfilled_by"), "variants", vs, "options", options, "images", images);
    }

    private Resp adminProducts(Req r) {
        List<JsonObject> list = new ArrayList<>();
        if (r.q("ids") != null) {
            for (Long id : longs(r.q("ids"))) {
                if (products.containsKey(id)) list.add(products.get(id));
            }
        } else {
            // limit is taken as given, with 50 when absent. Shopify's admin API also defaults to
            // 50 but caps limit at 250.
            list.addAll(page(new ArrayList<>(products.values()), r.qInt("page", 1) - 1, r.qInt("limit", 50)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            JsonObject product = appProduct(p, null, null);
            if (r.q("fields") != null) {
                JsonObject only = new JsonObject();
                for (String field : r.q("fields").split(",")) {
                    if (product.has(field.trim())) only.add(field.trim(), product.get(field.trim()));
                }
                product = only;
            }
            out.add(product);
        }
        return ok(obj("products", out));
    }

    /** getVariantPrices: each asked variant with its sale state (data.model.ProductVariant). */
    private Resp variantPrices(String ids) {
        if (ids == null) return error(400, "variantIds is required");
        JsonArray out = new JsonArray();
        for (Long id : longs(ids)) {
            if (variants.containsKey(id)) out.add(appVariant(variants.get(id), null));
        }
        return ok(obj("variants", out));
    }

    private Resp metafields(long productId) {
        JsonObject p = products.get(productId);
        if (p == null) return error(404, "Product not found");
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("metafields")) {
            // Each metafield here carries only key and value. Shopify's metafields also carry id
            // and namespace, among other fields.
            out.add(obj("key", s(e.getAsJsonObject(), "key"), "value", s(e.getAsJsonObject(), "value")));
        }
        return ok(obj("metafields", out));
    }

    // ------------------------------------------------------------------ landing page, navigation, notifications

    private JsonArray layoutsJson() {
        JsonArray out = new JsonArray();
        for (JsonElement e : layouts) {
            JsonObject layout = e.getAsJsonObject().deepCopy();
            for (JsonElement ce : layout.getAsJsonArray("layoutContents")) {
                JsonObject content = ce.getAsJsonObject();
                String type = s(content, "contentType");
                String id = s(content, "contentID");
                if ("PRODUCT".equals(type) && products.containsKey(parseLong(id))) {
                    JsonObject p = products.get(parseLong(id));
                    JsonObject v = p.getAsJsonArray("variants").get(0).getAsJsonObject();
                    putIfAbsent(content, "contentTitle", s(p, "title"));
                    putIfAbsent(content, "mobileContentImgURL", s(imageOf(p, l(v, "id", 0)), "src"));
                    content.addProperty("contentPrice", money(effectivePrice(v)));
                    content.addProperty("contentComparePrice", s(v, "compare_at_price"));
                    content.addProperty("contentHandle", s(p, "handle"));
                } else if ("COLLECTION".equals(type) && collection(parseLong(id)) != null) {
                    JsonObject c = collection(parseLong(id));
                    putIfAbsent(content, "contentTitle", s(c, "title"));
                    putIfAbsent(content, "mobileContentImgURL", s(c, "image"));
                }
            }
            out.add(layout);
        }
        return out;
    }

    private Resp navigation(String kind, Req r) {
        JsonArray out = new JsonArray();
        if (kind.equals("menu")) {
            for (JsonElement e : seed.getAsJsonArray("menus")) out.add(e);
            return ok(obj("menu", out));
        }
        if (kind.equals("submenu")) {
            String menuId = r.q("menu_id");
            for (JsonElement e : seed.getAsJsonArray("submenus")) {
                if (menuId == null || menuId.equals(s(e.getAsJsonObject(), "menu_id"))) out.add(e);
            }
            return ok(obj("submenu", out));
        }
        String submenuId = r.q("submenu_id");
        for (JsonElement e : seed.getAsJsonArray("widgets")) {
            if (submenuId == null || submenuId.equals(s(e.getAsJsonObject(), "submenu_id"))) out.add(e);
        }
        return ok(obj("widgets", out));
    }

    /** OneSignal's list of notifications: sent ones have remaining 0, scheduled ones still count their recipients. */
    private Resp notifications(Req r) {
        JsonArray out = new JsonArray();
        long nowSeconds = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            long sendAfter = l(n, "send_after", 0);
            out.add(obj("headings", obj("en", s(n, "heading")), "contents", obj("en", s(n, "content")),
                    "data", obj("content_id", s(n, "content_id"), "content_type", s(n, "content_type"), "content_title", s(n, "content_title")),
                    "big_picture", s(n, "big_picture"), "included_segments", arr("All"),
                    "send_after", sendAfter, "remaining", sendAfter > nowSeconds ? 1000 : 0));
        }
        return ok(obj("notifications", out));
    }

    // ------------------------------------------------------------------ customers, sign-in, addresses

    private JsonObject customer(String id) {
        return customers.get(parseLong(id));
    }

    private JsonObject customerByEmail(String email) {
        for (JsonObject c : customers.values()) {
            if (email != null && email.trim().equalsIgnoreCase(s(c, "email"))) return c;
        }
        return null;
    }

    private static JsonObject addressOf(JsonObject c, long addressId) {
        if (c == null) return null;
        for (JsonElement e : c.getAsJsonArray("addresses")) {
            if (l(e.getAsJsonObject(), "id", 0) == addressId) return e.getAsJsonObject();
        }
        return null;
    }

    /** data.model.Customer (Shopify admin customer); the password never leaves the server. */
    private JsonObject customerOut(JsonObject c) {
        JsonObject defaultAddress = null;
        for (JsonElement e : c.getAsJsonArray("addresses")) {
            if (b(e.getAsJsonObject(), "default")) defaultAddress = e.getAsJsonObject().deepCopy();
        }
        // Only default_address is sent. Shopify's admin customer also lists every address under
        // addresses.
        return obj("id", l(c, "id", 0), "email", s(c, "email"), "first_name", s(c, "first_name"),
                "last_name", s(c, "last_name"), "name", (str(c, "first_name") + " " + str(c, "last_name")).trim(),
                "phone", s(c, "phone"), "tags", str(c, "tags"), "default_address", defaultAddress);
    }

    private Resp customerJson(String id) {
        JsonObject c = customer(id);
        return c == null ? error(404, "Customer not found") : ok(obj("customer", customerOut(c)));
    }

    /** Shopify admin POST customers.json (and sign-up): checks email, duplicates and password. */
    private Resp createCustomer(JsonObject body, boolean social) {
        JsonObject in = body == null ? null : body.has("customer") ? body.getAsJsonObject("customer") : body;
        if (in == null) return error(400, "Customer details are missing");
        String email = str(in, "email").trim();
        if (email.isEmpty()) return fieldError("email", "can't be blank");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fieldError("email", "is invalid");
        if (customerByEmail(email) != null) return fieldError("email", "has already been taken");
        String password = str(in, "password");
        if (!social) {
            // A password is demanded for every non-social customer, even when none is sent: an
            // absent one counts as empty and fails the 5-character check. Shopify's admin API
            // creates a customer with no password at all.
            if (password.length() < 5) return fieldError("password", "is too short (minimum is 5 characters)");
            String confirmation = s(in, "password_confirmation");
            if (confirmation != null && !confirmation.equals(password)) return fieldError("password_confirmation", "doesn't match Password");
        }
        JsonObject c = obj("id", nextId++, "email", email, "password", password, "first_name", str(in, "first_name"),
                "last_name", str(in, "last_name"), "phone", s(in, "phone"), "tags", str(in, "tags"),
                "addresses", new JsonArray(), "cart", new JsonArray(),
                "wishlist", new JsonArray(), "checkout", obj("payment_method", "cash on delivery", "coupon", null));
        if (in.has("addresses") && in.get("addresses").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("addresses")) {
                Resp bad = checkAddress(e.getAsJsonObject());
                if (bad != null) return bad;
                c.getAsJsonArray("addresses").add(newAddress(c, e.getAsJsonObject()));
            }
        }
        customers.put(l(c, "id", 0), c);
        return json(201, obj("customer", customerOut(c)));
    }

    private Resp updateCustomer(String id, JsonObject body) {
        JsonObject c = customer(id);
        if (c == null) return error(404, "Customer not found");
        JsonObject in = body == null ? new JsonObject() : body.has("customer") ? body.getAsJsonObject("customer") : body;
        // Only these four fields change; an email or addresses in the body are ignored. Shopify's
        // admin API updates those too.
        for (String key : new String[]{"first_name", "last_name", "phone", "tags"}) {
            if (in.has(key) && !in.get(key).isJsonNull()) c.add(key, in.get(key));
        }
        return ok(obj("customer", customerOut(c)));
    }

    /** signin / signup / socialsignin on the social URL: {"customer":{"id":"<customer id>"}} (LoginWrapper). */
    private Resp login(String kind, JsonObject in) {
        if (in == null) return error(400, "Email is required");
        String email = str(in, "email");
        if (kind.equals("signin")) {
            JsonObject c = customerByEmail(email);
            if (email.trim().isEmpty() || str(in, "password").isEmpty()) return error(400, "Email and password are required");
            if (c == null || !str(in, "password").equals(str(c, "password"))) {
                return error(401, "Invalid email or password");
            }
            return ok(obj("customer", obj("id", String.valueOf(l(c, "id", 0)))));
        }
        JsonObject existing = customerByEmail(email);
        if (kind.equals("socialsignin") && existing != null) {
            return ok(obj("customer", obj("id", String.valueOf(l(existing, "id", 0)))));
        }
        Resp created = createCustomer(in, kind.equals("socialsignin"));
        if (created.status != 201) return created;
        JsonObject c = customerByEmail(email);
        return ok(obj("customer", obj("id", String.valueOf(l(c, "id", 0)))));
    }

    private Resp checkAddress(JsonObject a) {
        if (a == null) return error(400, "Address is missing");
        if (str(a, "address1").trim().isEmpty()) return fieldError("address1", "can't be blank");
        if (str(a, "city").trim().isEmpty()) return fieldError("city", "can't be blank");
        if (!str(a, "zip").trim().matches("\\d{6}")) return fieldError("zip", "is invalid");
        String phone = str(a, "phone").replaceAll("[\\s+-]", "");
        if (!phone.isEmpty() && !phone.matches("\\d{10,12}")) return fieldError("phone", "is invalid");
        return null;
    }

    private JsonObject newAddress(JsonObject c, JsonObject in) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        copyAddress(in, a);
        if (!a.has("country") || a.get("country").isJsonNull()) a.addProperty("country", "India");
        if (!a.has("country_code") || a.get("country_code").isJsonNull()) a.addProperty("country_code", "IN");
        boolean first = c.getAsJsonArray("addresses").size() == 0;
        a.addProperty("default", first || b(in, "default"));
        if (b(a, "default")) clearDefault(c);
        return a;
    }

    private static void copyAddress(JsonObject in, JsonObject a) {
        for (String key : new String[]{"first_name", "last_name", "address1", "address2", "city", "province",
                "province_code", "country", "country_code", "zip", "phone"}) {
            if (in.has(key) && !in.get(key).isJsonNull()) a.add(key, in.get(key));
        }
    }

    private static void clearDefault(JsonObject c) {
        for (JsonElement e : c.getAsJsonArray("addresses")) e.getAsJsonObject().addProperty("default", false);
    }

    private static JsonObject addressBody(JsonObject body) {
        if (body == null) return null;
        if (body.has("address")) return body.getAsJsonObject("address");
        if (body.has("customer_address")) return body.getAsJsonObject("customer_address");
        return body;
    }

    private Resp addresses(Req r, String customerId) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        if (r.method.equals("GET")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("addresses")) out.add(e.getAsJsonObject().deepCopy());
            return ok(obj("addresses", out));
        }
        if (!r.method.equals("POST")) return error(405, "Method not allowed");
        JsonObject in = addressBody(r.json());
        Resp bad = checkAddress(in);
        if (bad != null) return bad;
        JsonObject a = newAddress(c, in);
        c.getAsJsonArray("addresses").add(a);
        return json(201, obj("customer_address", a.deepCopy()));
    }

    private Resp address(Req r, String customerId, long addressId) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        JsonObject a = addressOf(c, addressId);
        if (a == null) return error(404, "Address not found");
        // Deleting the default address removes it and makes the first remaining one the default.
        // Shopify's admin API refuses to delete a customer's default address.
        if (r.method.equals("DELETE")) {
            JsonArray list = c.getAsJsonArray("addresses");
            list.remove(a);
            if (b(a, "default") && list.size() > 0) list.get(0).getAsJsonObject().addProperty("default", true);
            return ok(new JsonObject());
        }
        if (r.method.equals("GET")) return ok(obj("customer_address", a.deepCopy()));
        if (!r.method.equals("PUT")) return error(405, "Method not allowed");
        JsonObject in = addressBody(r.json());
        if (in == null) return error(400, "Address is missing");
        JsonObject merged = a.deepCopy();
        copyAddress(in, merged);
        Resp bad = checkAddress(merged);
        if (bad != null) return bad;
        copyAddress(in, a);
        if (b(in, "default")) {
            clearDefault(c);
            a.addProperty("default", true);
        }
        return ok(obj("customer_address", a.deepCopy()));
    }

    private JsonArray shippingZones() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("shipping_zones")) {
            JsonObject zone = e.getAsJsonObject().deepCopy();
            for (JsonElement ce : zone.getAsJsonArray("countries")) {
                for (JsonElement pe : ce.getAsJsonObject().getAsJsonArray("provinces")) {
                    pe.getAsJsonObject().addProperty("country_id", l(ce.getAsJsonObject(), "id", 0));
                }
            }
            out.add(zone);
        }
        return out;
    }

    private Resp token(String customerId) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        c.addProperty("token_count", l(c, "token_count", 0) + 1);
        return ok(obj("token", "tok-" + customerId + "-" + l(c, "token_count", 0)));
    }

    private Resp firstCustomer(String customerId) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        c.addProperty("first_customer_notified", true);
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ wishlist

    private JsonObject wishlistOut(JsonObject c, JsonObject w) {
        JsonObject v = variants.get(parseLong(s(w, "variant_id")));
        JsonObject p = v == null ? products.get(parseLong(s(w, "product_id"))) : productOf(v);
        JsonObject image = p == null ? null : imageOf(p, v == null ? 0 : l(v, "id", 0));
        return obj("wishlist_id", l(w, "wishlist_id", 0), "customer_id", String.valueOf(l(c, "id", 0)),
                "product_id", s(w, "product_id"), "variant_id", s(w, "variant_id"),
                "product_handle", p == null ? null : s(p, "handle"), "is_liked", true,
                "updated_at", iso(l(w, "updated_at_ms", 0)), "img_url", image == null ? null : s(image, "src"),
                "sku", v == null ? null : s(v, "sku"));
    }

    private List<JsonObject> wishlistNewestFirst(JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("wishlist")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong((JsonObject w) -> -l(w, "updated_at_ms", 0)).thenComparingLong(w -> -l(w, "wishlist_id", 0)));
        return list;
    }

    private Resp wishlistCount(Req r) {
        JsonObject c = customer(r.q("customer_id"));
        if (c == null) return error(404, "Customer not found");
        return ok(obj("count", c.getAsJsonArray("wishlist").size()));
    }

    private JsonObject findWish(JsonObject c, String variantId, long wishlistId) {
        for (JsonElement e : c.getAsJsonArray("wishlist")) {
            JsonObject w = e.getAsJsonObject();
            if (l(w, "wishlist_id", -1) == wishlistId || (variantId != null && variantId.equals(s(w, "variant_id")))) return w;
        }
        return null;
    }

    private JsonObject addWish(JsonObject c, JsonObject variant) {
        JsonObject existing = findWish(c, String.valueOf(l(variant, "id", 0)), -1);
        if (existing != null) return existing;
        JsonObject w = obj("wishlist_id", nextId++, "product_id", String.valueOf(l(variant, "product_id", 0)),
                "variant_id", String.valueOf(l(variant, "id", 0)), "updated_at_ms", System.currentTimeMillis());
        c.getAsJsonArray("wishlist").add(w);
        return w;
    }

    private Resp wishlist(Req r) {
        if (r.method.equals("GET")) {
            JsonObject c = customer(r.q("customer_id"));
            if (c == null) return error(404, "Customer not found");
            JsonArray out = new JsonArray();
            for (JsonObject w : page(wishlistNewestFirst(c), r.qInt("page", 0), WISHLIST_PAGE)) out.add(wishlistOut(c, w));
            return ok(obj("wishlist", out));
        }
        JsonObject in = r.json();
        if (in == null) return error(400, "Wishlist entry is missing");
        JsonObject c = customer(s(in, "customer_id"));
        if (c == null) return error(404, "Customer not found");
        if (r.method.equals("POST")) {
            JsonObject v = variants.get(parseLong(s(in, "variant_id")));
            if (v == null) return error(422, "Unknown variant " + s(in, "variant_id"));
            return ok(obj("wishlist", wishlistOut(c, addWish(c, v))));
        }
        if (r.method.equals("PUT")) {
            JsonObject w = findWish(c, s(in, "variant_id"), l(in, "wishlist_id", -1));
            if (w == null) return error(404, "Wishlist entry not found");
            c.getAsJsonArray("wishlist").remove(w);
            return ok(obj("success", "Product removed from wishlist"));
        }
        return error(405, "Method not allowed");
    }

    // ------------------------------------------------------------------ cart

    private List<JsonObject> cartLines(JsonObject c) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("cart")) lines.add(e.getAsJsonObject());
        return lines;
    }

    private JsonObject cartLine(JsonObject c, long variantId) {
        for (JsonObject line : cartLines(c)) {
            if (l(line, "variant_id", 0) == variantId) return line;
        }
        return null;
    }

    private double cartSubtotal(JsonObject c) {
        double total = 0;
        for (JsonObject line : cartLines(c)) {
            JsonObject v = variants.get(l(line, "variant_id", 0));
            if (v != null) total += effectivePrice(v) * l(line, "quantity", 0);
        }
        return round2(total);
    }

    private double shippingFor(double amount) {
        return amount <= 0 ? 0 : d(store, "shipping_charge");
    }

    private JsonObject cartValue(JsonObject c) {
        double subtotal = cartSubtotal(c);
        double shipping = shippingFor(subtotal);
        return obj("cart_subtotal_value", money(subtotal), "cart_shipping_value", money(shipping),
                "cart_total_value", money(subtotal + shipping));
    }

    private JsonObject quantities(JsonObject c) {
        JsonObject out = new JsonObject();
        for (JsonObject line : cartLines(c)) out.addProperty(String.valueOf(l(line, "variant_id", 0)), l(line, "quantity", 0));
        return out;
    }

    private JsonObject lineItemProduct(JsonObject line) {
        JsonObject v = variants.get(l(line, "variant_id", 0));
        Map<Long, Integer> selected = new HashMap<>();
        selected.put(l(v, "id", 0), (int) l(line, "quantity", 0));
        return appProduct(productOf(v), Collections.singletonList(v), selected);
    }

    private Resp cartCount(String customerId) {
        JsonObject c = customer(customerId);
        return c == null ? error(404, "Customer not found") : ok(obj("count", cartLines(c).size()));
    }

    /** Adds a variant to the cart (quantity added to a line already there); null when done, else the refusal. */
    private Resp addToCart(JsonObject c, JsonObject v, int quantity) {
        if (v == null) return error(404, "Product not found");
        if (quantity < 1) return error(400, "Quantity must be at least 1");
        JsonObject p = productOf(v);
        if (l(v, "stock", 0) <= 0) return error(422, s(p, "title") + " (" + s(v, "title") + ") is out of stock");
        for (JsonElement e : sales) {
            JsonObject sale = e.getAsJsonObject();
            if ("upcoming".equals(saleStatus(sale)) && longs(sale.getAsJsonArray("product_ids")).contains(l(p, "id", 0))
                    && runningSaleOf(l(p, "id", 0)) == null) {
                return error(422, s(p, "title") + " is in an upcoming sale and cannot be bought yet");
            }
        }
        JsonObject line = cartLine(c, l(v, "id", 0));
        if (line == null) {
            c.getAsJsonArray("cart").add(obj("variant_id", l(v, "id", 0), "quantity", quantity));
        } else {
            line.addProperty("quantity", l(line, "quantity", 0) + quantity);
        }
        return null;
    }

    private Resp cart(Req r, String customerId) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        if (r.method.equals("GET")) {
            JsonArray items = new JsonArray();
            for (JsonObject line : page(cartLines(c), r.qInt("page", 0), CART_PAGE)) items.add(lineItemProduct(line));
            return ok(obj("cart_lineitems", items, "cart_value", cartValue(c), "quantity", quantities(c)));
        }
        JsonObject in = r.json();
        if (in == null || s(in, "variant_id") == null) return error(400, "variant_id is required");
        JsonObject v = variants.get(parseLong(s(in, "variant_id")));
        if (r.method.equals("POST")) {
            Resp refused = addToCart(c, v, in.has("quantity") && l(in, "quantity", 0) > 0 ? (int) l(in, "quantity", 1) : 1);
            if (refused != null) return refused;
            return ok(obj("cart_lineitem", lineItemProduct(cartLine(c, l(v, "id", 0))), "cart_value", cartValue(c), "quantity", quantities(c)));
        }
        JsonObject line = v == null ? null : cartLine(c, l(v, "id", 0));
        if (line == null) return error(404, "Product is not in the cart");
        if (r.method.equals("PUT")) {
            int quantity = (int) l(in, "quantity", 0);
            if (quantity < 1) return error(400, "Quantity must be at least 1");
            line.addProperty("quantity", quantity);
            return ok(obj("cart_lineitem", lineItemProduct(line), "cart_value", cartValue(c), "quantity", quantities(c)));
        }
        if (r.method.equals("DELETE")) {
            JsonObject removed = lineItemProduct(line);
            c.getAsJsonArray("cart").remove(line);
            return ok(obj("cart_lineitem", removed, "cart_value", cartValue(c), "quantity", quantities(c)));
        }
        return error(405, "Method not allowed");
    }

    private Resp cartMove(String customerId, JsonObject in) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        JsonObject v = in == null ? null : variants.get(parseLong(s(in, "variant_id")));
        JsonObject line = v == null ? null : cartLine(c, l(v, "id", 0));
        if (line == null) return error(404, "Product is not in the cart");
        JsonObject moved = lineItemProduct(line);
        c.getAsJsonArray("cart").remove(line);
        addWish(c, v);
        return ok(obj("cart_lineitem", moved, "cart_value", cartValue(c), "quantity", quantities(c)));
    }

    /** The old Firebase cart's items (MigrationCartWrapper "old_cart_items") join the back end's cart. */
    private Resp migrateCart(String customerId, JsonObject in) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        if (in == null || !in.has("old_cart_items")) return error(400, "old_cart_items is required");
        int migrated = 0;
        for (JsonElement e : in.getAsJsonArray("old_cart_items")) {
            if (!e.isJsonObject()) continue;
            JsonObject item = e.getAsJsonObject();
            JsonObject v = variants.get(parseLong(s(item, "variant_id")));
            int quantity = Math.max(1, (int) l(item, "quantity", 1));
            if (v != null && addToCart(c, v, quantity) == null) migrated++;
        }
        return ok(obj("migrated", migrated, "count", cartLines(c).size()));
    }

    // ------------------------------------------------------------------ checkout, coupons, COD, orders

    private JsonObject couponByCode(String code) {
        for (JsonElement e : coupons) {
            if (s(e.getAsJsonObject(), "title").equalsIgnoreCase(code == null ? "" : code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean expired(JsonObject coupon) {
        return System.currentTimeMillis() >= l(coupon, "ends_at_ms", 0);
    }

    private double discountOf(JsonObject coupon, double subtotal) {
        if (coupon == null || subtotal < d(coupon, "minimum_subtotal_value")) return 0;
        double value = Math.abs(d(coupon, "value"));
        return round2("percentage".equals(s(coupon, "value_type")) ? subtotal * value / 100 : Math.min(value, subtotal));
    }

    private boolean cod(JsonObject c) {
        return "cash on delivery".equals(s(c.getAsJsonObject("checkout"), "payment_method"));
    }

    /** CheckoutWrapper: the checkout and its values, computed from the cart, the coupon and the payment method. */
    private JsonObject checkoutOut(JsonObject c) {
        JsonObject checkout = c.getAsJsonObject("checkout");
        double subtotal = cartSubtotal(c);
        JsonObject coupon = couponByCode(s(checkout, "coupon"));
        double discount = discountOf(coupon, subtotal);
        double net = subtotal - discount;
        double shipping = shippingFor(net) + (cod(c) ? d(store, "cod_charge") : 0);
        double rate = d(store, "tax_rate");
        boolean included = b(store, "tax_included");
        double tax = round2(included ? net * rate / (1 + rate) : net * rate);
        double total = net + shipping + (included ? 0 : tax);
        return obj("checkout", obj("payment_method", s(checkout, "payment_method"), "coupon", s(checkout, "coupon")),
                "checkout_value", obj("subtotal_value", money(subtotal), "discount_value", money(discount),
                        "shipping_value", money(shipping), "tax_value", money(tax), "total_value", money(total),
                        "tax_line", obj("title", s(store, "tax_title"), "tax_rate", s(store, "tax_rate"), "is_tax_included", included)));
    }

    private Resp checkout(Req r, String customerId) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        JsonObject checkout = c.getAsJsonObject("checkout");
        if (r.method.equals("PUT")) {
            JsonObject in = r.json();
            String method = in == null ? null : s(in, "payment_method");
            if (!"cash on delivery".equals(method) && !"prepaid".equals(method)) {
                return error(400, "Payment method must be \"cash on delivery\" or \"prepaid\"");
            }
            checkout.addProperty("payment_method", method);
        } else if (!r.method.equals("GET")) {
            return error(405, "Method not allowed");
        }
        if (cartLines(c).isEmpty()) return error(422, "Your cart is empty");
        JsonObject coupon = couponByCode(s(checkout, "coupon"));
        if (r.method.equals("GET") && coupon != null && expired(coupon)) {
            // CouponError, in a successful answer (the app reads the body of createCheckout either way)
            return ok(obj("is_expired", true, "coupon", s(coupon, "title"),
                    "message", "Coupon " + s(coupon, "title") + " has expired. Please remove it to continue"));
        }
        return ok(checkoutOut(c));
    }

    private JsonObject couponOut(JsonObject coupon) {
        JsonObject out = obj("id", l(coupon, "id", 0), "title", s(coupon, "title"), "value_type", s(coupon, "value_type"),
                "value", s(coupon, "value"), "target_type", s(coupon, "target_type"),
                "minimum_subtotal_value", s(coupon, "minimum_subtotal_value"), "minimum_shipping_value", null,
                "once_per_customer", b(coupon, "once_per_customer"), "usage_limit", l(coupon, "usage_limit", 0),
                "total_usage", l(coupon, "total_usage", 0), "ends_at", COUPON_TIME.format(Instant.ofEpochMilli(l(coupon, "ends_at_ms", 0))));
        return out;
    }

    private Resp couponList(String customerId) {
        if (customer(customerId) == null) return error(404, "Customer not found");
        JsonArray out = new JsonArray();
        for (JsonElement e : coupons) {
            JsonObject coupon = e.getAsJsonObject();
            if (!expired(coupon) && l(coupon, "total_usage", 0) < l(coupon, "usage_limit", Long.MAX_VALUE)) out.add(couponOut(coupon));
        }
        return ok(obj("coupons", out));
    }

    private Resp coupon(Req r, String customerId, String code) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        JsonObject checkout = c.getAsJsonObject("checkout");
        if (r.method.equals("DELETE")) {
            if (s(checkout, "coupon") == null || !s(checkout, "coupon").equalsIgnoreCase(code)) {
                return error(422, "Coupon " + code + " is not applied");
            }
            checkout.add("coupon", JsonNull.INSTANCE);
            return ok(checkoutOut(c));
        }
        if (!r.method.equals("POST")) return error(405, "Method not allowed");
        JsonObject coupon = couponByCode(code);
        if (coupon == null) return error(422, "Coupon " + code + " is not valid");
        if (expired(coupon)) return error(422, "Coupon " + s(coupon, "title") + " has expired");
        if (l(coupon, "total_usage", 0) >= l(coupon, "usage_limit", Long.MAX_VALUE)) return error(422, "Coupon " + s(coupon, "title") + " is no longer available");
        if (b(coupon, "once_per_customer")) {
            for (JsonObject o : orders) {
                if (l(o, "customer_id", 0) == l(c, "id", 0) && s(coupon, "title").equals(s(o, "coupon"))) {
                    return error(422, "Coupon " + s(coupon, "title") + " was already used");
                }
            }
        }
        double subtotal = cartSubtotal(c);
        if (subtotal < d(coupon, "minimum_subtotal_value")) {
            return error(422, "Add items worth Rs. " + money(d(coupon, "minimum_subtotal_value") - subtotal)
                    + " more to use " + s(coupon, "title"));
        }
        checkout.addProperty("coupon", s(coupon, "title"));
        return ok(checkoutOut(c));
    }

    private Resp cod(String customerId, String pincode) {
        if (customer(customerId) == null) return error(404, "Customer not found");
        JsonObject pin = seed.getAsJsonObject("pincodes").has(pincode) ? seed.getAsJsonObject("pincodes").getAsJsonObject(pincode) : null;
        if (pin == null || !b(pin, "cod")) {
            return json(422, obj("is_cod_available", false, "error",
                    obj("message", "Sorry! Cash on delivery service is not available for pin code " + pincode)));
        }
        return ok(obj("is_cod_available", true));
    }

    /** The lines an order asks for: line_items of the body when given, else the customer's cart. */
    private List<JsonObject> orderLines(JsonObject c, JsonObject order) {
        JsonArray given = order.has("line_items") && order.get("line_items").isJsonArray() ? order.getAsJsonArray("line_items") : null;
        if (given == null || given.size() == 0) return cartLines(c);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : given) lines.add(e.getAsJsonObject());
        return lines;
    }

    private static JsonObject firstObject(JsonObject in, String... keys) {
        for (String key : keys) {
            if (in.has(key) && in.get(key).isJsonObject()) return in.getAsJsonObject(key);
        }
        return null;
    }

    /** Order checks shared by validate and create; null when the order can be placed. */
    private Resp checkOrder(String customerId, JsonObject order) {
        if (order == null) return coded(400, "MISSING_PARAMETER", "Order details are missing");
        JsonObject c = customer(customerId);
        if (c == null) return coded(400, "INVALID_PARAMETER", "Unknown customer " + customerId);
        JsonObject orderCustomer = firstObject(order, "customer");
        if (orderCustomer == null) return coded(400, "MISSING_PARAMETER", "Customer is missing");
        if (orderCustomer.has("id") && l(orderCustomer, "id", 0) != l(c, "id", 0)) {
            return coded(400, "INVALID_PARAMETER", "The order belongs to another customer");
        }
        JsonObject shipping = firstObject(order, "shipping_address", "shipping_custom_address");
        if (shipping == null) return coded(400, "MISSING_PARAMETER", "Shipping address is missing");
        if (!str(shipping, "zip").trim().matches("\\d{6}")) return coded(400, "INVALID_PARAMETER", "Pin code of the shipping address is invalid");
        List<JsonObject> lines = orderLines(c, order);
        if (lines.isEmpty()) return coded(400, "INVALID_PARAMETER", "Your cart is empty");
        for (JsonObject line : lines) {
            JsonObject v = variants.get(parseLong(s(line, "variant_id")));
            if (v == null) return coded(400, "INVALID_PARAMETER", "Unknown variant " + s(line, "variant_id"));
            long quantity = l(line, "quantity", 1);
            if (quantity > l(v, "stock", 0)) {
                JsonObject p = productOf(v);
                String what = s(p, "title") + ("Default Title".equals(s(v, "title")) ? "" : " (" + s(v, "title") + ")");
                return coded(416, "REQUEST_RANGE_NOT_SATISFIABLE", l(v, "stock", 0) == 0
                        ? what + " is out of stock. Please remove it from your cart"
                        : "Only " + l(v, "stock", 0) + " of " + what + " left in stock. Please update your cart");
            }
        }
        if (cod(c) && "pending".equals(s(order, "financial_status"))) {
            JsonObject pins = seed.getAsJsonObject("pincodes");
            String zip = str(shipping, "zip").trim();
            if (!pins.has(zip) || !b(pins.getAsJsonObject(zip), "cod")) {
                return coded(400, "INVALID_PARAMETER", "Cash on delivery is not available for pin code " + zip);
            }
        }
        return null;
    }

    private Resp validateOrder(String customerId, JsonObject order) {
        Resp refused = checkOrder(customerId, order);
        return refused != null ? refused : ok(obj("success", true));
    }

    /** Line item data filled from the catalogue (title, price, sku, product, image). */
    private void fillLineItem(JsonObject item) {
        JsonObject v = variants.get(l(item, "variant_id", 0));
        JsonObject p = productOf(v);
        putIfAbsent(item, "price", money(effectivePrice(v)));
        item.addProperty("title", s(p, "title"));
        item.addProperty("variant_title", s(v, "title"));
        item.addProperty("sku", s(v, "sku"));
        item.addProperty("product_id", l(p, "id", 0));
        item.addProperty("vendor", s(p, "vendor"));
        item.addProperty("image_src", s(imageOf(p, l(v, "id", 0)), "src"));
    }

    /** Totals of an order from its line items, coupon and payment. */
    private void priceOrder(JsonObject o) {
        double subtotal = 0;
        for (JsonElement e : o.getAsJsonArray("line_items")) {
            subtotal += d(e.getAsJsonObject(), "price") * l(e.getAsJsonObject(), "quantity", 0);
        }
        subtotal = round2(subtotal);
        double discount = discountOf(couponByCode(s(o, "coupon")), subtotal);
        double net = subtotal - discount;
        boolean codOrder = String.valueOf(s(o, "gateway")).startsWith("Cash On Delivery");
        double shipping = shippingFor(net) + (codOrder ? d(store, "cod_charge") : 0);
        double rate = d(store, "tax_rate");
        o.addProperty("subtotal_price", money(subtotal));
        o.addProperty("total_discounts", money(discount));
        o.addProperty("shipping_price", money(shipping));
        // total_tax is stored as a JSON number, and orderOut passes it on as one. Shopify's admin
        // API sends every money amount, total_tax included, as a string.
        o.addProperty("total_tax", round2(net * rate / (1 + rate)));
        o.addProperty("total_price", money(net + shipping));
    }

    private Resp createOrder(String customerId, JsonObject in) {
        Resp refused = checkOrder(customerId, in);
        if (refused != null) return refused;
        JsonObject c = customer(customerId);
        JsonObject checkout = c.getAsJsonObject("checkout");
        JsonObject transaction = firstObject(in, "transaction");
        String gateway = transaction != null && s(transaction, "gateway") != null ? s(transaction, "gateway")
                : cod(c) ? "Cash On Delivery(COD)" : "RAZORPAY";
        int number = 1000;
        for (JsonObject o : orders) number = Math.max(number, (int) l(o, "order_number", 0));
        JsonArray items = new JsonArray();
        for (JsonObject line : orderLines(c, in)) {
            JsonObject v = variants.get(parseLong(s(line, "variant_id")));
            JsonObject item = obj("id", nextId++, "variant_id", l(v, "id", 0), "quantity", l(line, "quantity", 1), "status", "CONFIRMED");
            fillLineItem(item);
            items.add(item);
            v.addProperty("stock", l(v, "stock", 0) - l(line, "quantity", 1));
        }
        JsonObject order = obj("id", nextId++, "order_number", number + 1, "customer_id", l(c, "id", 0),
                "created_at_ms", System.currentTimeMillis(), "placed_here", true,
                "financial_status", s(in, "financial_status") == null ? (cod(c) ? "pending" : "paid") : s(in, "financial_status"),
                "gateway", gateway, "coupon", s(checkout, "coupon"), "note", s(in, "note"),
                "shipping_address", firstObject(in, "shipping_address", "shipping_custom_address"),
                "billing_address", firstObject(in, "billing_address", "billing_custom_address", "shipping_address", "shipping_custom_address"),
                "transaction", transaction, "line_items", items);
        priceOrder(order);
        orders.add(order);
        JsonObject coupon = couponByCode(s(checkout, "coupon"));
        if (coupon != null) coupon.addProperty("total_usage", l(coupon, "total_usage", 0) + 1);
        c.add("cart", new JsonArray());
        checkout.add("coupon", JsonNull.INSTANCE);
        return json(201, obj("order", orderOut(order)));
    }

    /** data.model.Order (Shopify admin order). */
    private JsonObject orderOut(JsonObject o) {
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("line_items")) {
            JsonObject item = e.getAsJsonObject();
            items.add(obj("title", s(item, "title"), "price", s(item, "price"), "product_id", s(item, "product_id"),
                    "sku", s(item, "sku"), "image_url", s(item, "image_src"), "quantity", l(item, "quantity", 0)));
        }
        JsonArray discounts = new JsonArray();
        if (s(o, "coupon") != null) {
            discounts.add(obj("code", s(o, "coupon")));
        }
        JsonObject customer = customers.get(l(o, "customer_id", 0));
        // created_at comes from iso(), in UTC with a trailing Z. Shopify writes order times with
        // the shop's own offset, such as -05:00.
        return obj("id", l(o, "id", 0), "order_number", l(o, "order_number", 0),
                "created_at", iso(l(o, "created_at_ms", 0)), "financial_status", s(o, "financial_status"),
                "gateway", s(o, "gateway"), "payment_gateway_names", arr(s(o, "gateway")),
                "currency", s(store, "currency"), "note", s(o, "note"),
                "subtotal_price", s(o, "subtotal_price"), "total_price", s(o, "total_price"),
                "total_discounts", s(o, "total_discounts"), "total_tax", o.get("total_tax"),
                "discount_codes", discounts,
                "shipping_lines", arr(obj("price", s(o, "shipping_price"))),
                "shipping_address", o.get("shipping_address"), "billing_address", o.get("billing_address"),
                "customer", customer == null ? null : customerOut(customer),
                "transaction", o.get("transaction"),
                "line_items", items);
    }

    private Resp ordersOf(Req r) {
        String customerId = r.q("customer_id");
        List<JsonObject> list = new ArrayList<>();
        // Every order of the customer is listed whatever its state, and no status parameter is
        // read. Shopify's orders.json lists only open orders unless status asks for others.
        for (JsonObject o : orders) {
            if (customerId == null || customerId.equals(s(o, "customer_id"))) list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> -l(o, "created_at_ms", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject o : page(list, r.qInt("page", 1) - 1, r.qInt("limit", 50))) out.add(orderOut(o));
        return ok(obj("orders", out));
    }

    private JsonObject orderByNumber(String number) {
        for (JsonObject o : orders) {
            if (number != null && number.equals(s(o, "order_number"))) return o;
        }
        return null;
    }

    private Resp orderStatus(Req r) {
        JsonObject o = orderByNumber(r.q("order_number"));
        if (o == null) return error(404, "Order not found");
        JsonArray statuses = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : o.getAsJsonArray("line_items")) {
            JsonObject item = e.getAsJsonObject();
            String status = s(item, "status");
            JsonObject shipment = null;
            if (item.has("tracking_number")) {
                shipment = obj("shipment_status", "DELIVERED".equals(status) ? "DELIVERED" : "IN_TRANSIT",
                        "tracking_number", s(item, "tracking_number"), "shipment_carrier", s(item, "carrier"),
                        "tracking_url", "{server}/track/" + s(item, "tracking_number"));
            }
            String eta = "DELIVERED".equals(status) ? "Delivered " + daysSince(item, now) + " days ago"
                    : iso(l(o, "created_at_ms", now) + 5 * DAY).substring(0, 10);
            statuses.add(obj("order_number", l(o, "order_number", 0), "item_sku", s(item, "sku"), "order_status", status,
                    "payment_method", String.valueOf(s(o, "gateway")).startsWith("Cash") ? "cash on delivery" : "prepaid",
                    "order_eta", eta, "remarks", null, "shipment_details", shipment));
        }
        JsonArray orderReturns = new JsonArray();
        for (JsonObject ret : returns) {
            if (l(ret, "order_number", 0) == l(o, "order_number", 0)) orderReturns.add(returnOut(ret));
        }
        return ok(obj("order_status", statuses, "returns", orderReturns));
    }

    private static long daysSince(JsonObject item, long now) {
        return (now - l(item, "delivered_at_ms", now)) / DAY;
    }

    /** Flash-sale claim: every cart line of a running sale is held if the stock allows it. */
    private Resp claim(String customerId) {
        JsonObject c = customer(customerId);
        if (c == null) return error(404, "Customer not found");
        JsonArray refused = new JsonArray();
        for (JsonObject line : cartLines(c)) {
            JsonObject v = variants.get(l(line, "variant_id", 0));
            if (v != null && l(line, "quantity", 0) > l(v, "stock", 0)) {
                refused.add(obj("product_id", String.valueOf(l(v, "product_id", 0)), "variant_id", String.valueOf(l(v, "id", 0)),
                        "requested_quantity", l(line, "quantity", 0), "available_quantity", l(v, "stock", 0)));
            }
        }
        return ok(obj("is_claimed", refused.size() == 0, "claim", refused));
    }

    // ------------------------------------------------------------------ returns

    private JsonObject orderLineBySku(JsonObject o, String sku) {
        for (JsonElement e : o.getAsJsonArray("line_items")) {
            if (sku != null && sku.equals(s(e.getAsJsonObject(), "sku"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject returnOf(long orderNumber, String sku) {
        for (JsonObject ret : returns) {
            if (l(ret, "order_number", 0) == orderNumber && sku.equals(s(ret, "product_sku"))) return ret;
        }
        return null;
    }

    /** Why the item cannot be returned, or null when it can. */
    private String notReturnable(JsonObject o, JsonObject item) {
        if (item == null) return "This item is not part of the order";
        if (!"DELIVERED".equals(s(item, "status"))) return "Only delivered items can be returned";
        long days = daysSince(item, System.currentTimeMillis());
        if (days > l(store, "return_window_days", 15)) {
            return "The return window of " + l(store, "return_window_days", 15) + " days has closed (delivered " + days + " days ago)";
        }
        if (returnOf(l(o, "order_number", 0), s(item, "sku")) != null) return "A return has already been requested for this item";
        return null;
    }

    /** data.model.ReturnResponse. */
    private static JsonObject returnOut(JsonObject ret) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"return_details", "return_reason", "product_title", "product_sku", "return_pickup_address", "bank_details"}) {
            out.add(key, ret.get(key));
        }
        return out;
    }

    private Resp returnEligible(Req r) {
        JsonObject o = orderByNumber(r.q("order_number"));
        if (o == null) return error(404, "Order not found");
        String reason = notReturnable(o, orderLineBySku(o, r.q("sku")));
        boolean codOrder = String.valueOf(s(o, "gateway")).startsWith("Cash");
        return ok(obj("is_eligible", reason == null, "is_bankdetails_required", codOrder,
                "return_reasons", store.getAsJsonArray("return_reasons")));
    }

    private Resp requestReturn(JsonObject in) {
        if (in == null) return error(400, "Return details are missing");
        JsonObject o = orderByNumber(s(in, "order_number"));
        if (o == null) return error(404, "Order not found");
        if (s(in, "customer_id") != null && !s(in, "customer_id").equals(s(o, "customer_id"))) {
            return error(422, "The order belongs to another customer");
        }
        JsonObject item = orderLineBySku(o, s(in, "sku"));
        String reason = notReturnable(o, item);
        if (reason != null) return error(422, reason);
        long quantity = l(in, "quantity", 1);
        if (quantity < 1 || quantity > l(item, "quantity", 0)) return error(422, "Quantity to return must be between 1 and " + l(item, "quantity", 0));
        if (str(in, "return_reason").trim().isEmpty()) return error(400, "Reason for return is required");
        JsonObject pickup = firstObject(in, "pickup_custom_address", "pickup_address");
        if (pickup == null) return error(400, "Pickup address is required");
        boolean codOrder = String.valueOf(s(o, "gateway")).startsWith("Cash");
        JsonObject bank = null;
        if (codOrder) {
            String ifsc = str(in, "ifsc_code").toUpperCase(Locale.ROOT);
            if (str(in, "account_number").isEmpty() || ifsc.isEmpty()) return error(400, "Bank details are required for a cash on delivery order");
            if (!seed.getAsJsonObject("ifsc").has(ifsc)) return error(422, "IFSC code " + ifsc + " is not known");
            bank = obj("beneficiary_name", s(in, "beneficiary_name"), "account_number", s(in, "account_number"),
                    "bank_name", s(in, "bank_name"), "bank_branch", s(in, "branch_name"), "ifsc_code", ifsc);
        }
        JsonObject ret = obj("return_id", nextId++, "order_number", l(o, "order_number", 0), "order_id", l(o, "id", 0),
                "customer_id", s(o, "customer_id"), "quantity", quantity,
                "return_details", obj("return_status", "REQUESTED", "return_comments", "Pickup will be scheduled in 2 days",
                        "return_shipment_status", null, "return_tracking_company", null, "return_tracking_number", null,
                        "return_tracking_url", null),
                "return_reason", s(in, "return_reason"), "product_title", s(item, "title"), "product_sku", s(item, "sku"),
                "return_pickup_address", pickup, "bank_details", bank,
                "image_urls", in.has("image_urls") && in.get("image_urls").isJsonArray() ? in.get("image_urls") : new JsonArray(),
                "created_at", iso(System.currentTimeMillis()));
        returns.add(ret);
        return json(201, obj("return_item", returnOut(ret)));
    }

    /** Multipart upload of return photos; each part is kept and served back under /uploads/. */
    private Resp uploadImages(Req r) {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) return error(400, "Expected multipart/form-data");
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        JsonArray files = new JsonArray();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String fileName = name.find() ? name.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "image.jpg";
            String key = r.q("customer_id") + "-" + r.q("order_number") + "-" + (uploads.size() + 1) + "-" + fileName;
            uploads.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
            files.add(obj("image_url", "{server}/uploads/" + key));
        }
        if (files.size() == 0) return error(400, "No file in the upload");
        return ok(obj("files", files));
    }

    private Resp ifsc(String code) {
        JsonObject bank = seed.getAsJsonObject("ifsc");
        String key = code.toUpperCase(Locale.ROOT);
        if (!bank.has(key)) return json(404, obj("error", obj("message", "IFSC code " + code + " not found")));
        JsonObject out = bank.getAsJsonObject(key).deepCopy();
        out.addProperty("IFSC", key);
        return ok(out);
    }

    // ------------------------------------------------------------------ deals

    private JsonObject saleOut(JsonObject sale) {
        long now = System.currentTimeMillis();
        return obj("sale_id", s(sale, "sale_id"), "sale_name", s(sale, "sale_name"), "sale_banner_url", s(sale, "sale_banner_url"),
                "sale_status", saleStatus(sale),
                "sale_starts_in", Math.max(0, (l(sale, "starts_at_ms", 0) - now) / 1000),
                "sale_ends_in", Math.max(0, (l(sale, "ends_at_ms", 0) - now) / 1000));
    }

    private Resp salesJson(String status) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sales) {
            JsonObject sale = e.getAsJsonObject();
            String now = saleStatus(sale);
            if (!now.equals("ended") && (status == null || status.equalsIgnoreCase(now))) out.add(saleOut(sale));
        }
        return ok(obj("sale_items", out));
    }

    /** The price a sale shows for a product: the lowest of its variants' prices in that sale. */
    private double salePriceOf(JsonObject sale, JsonObject p) {
        double min = Double.MAX_VALUE;
        for (JsonElement e : p.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            double price = s(v, "sale_price") != null ? d(v, "sale_price")
                    : Math.round(d(v, "price") * (100 - d(sale, "discount_percent")) / 100);
            min = Math.min(min, price);
        }
        return min;
    }

    private String facetValueOf(JsonObject p, String attribute) {
        return attribute.equals("vendor") ? s(p, "vendor") : attribute.equals("product_type") ? s(p, "product_type")
                : attribute.equals("tags") ? String.join(",", lowerStrings(p.getAsJsonArray("tags"))) : null;
    }

    /** Whether a product passes the filter of one facet ("a,b" values, or "min,max" for a price range). */
    private boolean passes(JsonObject sale, JsonObject p, String attribute, String wanted) {
        if (wanted == null || wanted.trim().isEmpty()) return true;
        if (attribute.equals("price")) {
            String[] range = wanted.split(",");
            double price = salePriceOf(sale, p);
            return range.length == 2 && price >= Double.parseDouble(range[0].trim()) && price <= Double.parseDouble(range[1].trim());
        }
        String value = facetValueOf(p, attribute);
        for (String one : wanted.split(",")) {
            if (value != null && value.equalsIgnoreCase(one.trim())) return true;
        }
        return false;
    }

    private Resp saleProducts(String saleId, Req r) {
        JsonObject sale = saleById(saleId);
        if (sale == null) return error(404, "Sale not found");
        JsonArray facetDefs = sale.getAsJsonArray("facets");
        Map<String, String> filters = new HashMap<>();
        for (JsonElement e : facetDefs) {
            String attribute = s(e.getAsJsonObject(), "attribute");
            if (r.q(attribute) != null) filters.put(attribute, r.q(attribute));
        }
        List<JsonObject> all = new ArrayList<>();
        for (Long id : longs(sale.getAsJsonArray("product_ids"))) {
            if (products.containsKey(id)) all.add(products.get(id));
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject p : all) {
            boolean ok = true;
            for (Map.Entry<String, String> f : filters.entrySet()) ok &= passes(sale, p, f.getKey(), f.getValue());
            if (ok) matching.add(p);
        }
        boolean descending = "desc".equalsIgnoreCase(r.q("sort_order"));
        matching.sort(Comparator.comparingDouble(p -> (descending ? -1 : 1) * salePriceOf(sale, p)));
        JsonArray facets = new JsonArray();
        for (JsonElement e : facetDefs) {
            JsonObject def = e.getAsJsonObject();
            String attribute = s(def, "attribute");
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject p : all) {
                boolean ok = true;
                for (Map.Entry<String, String> f : filters.entrySet()) {
                    if (!f.getKey().equals(attribute)) ok &= passes(sale, p, f.getKey(), f.getValue());
                }
                if (ok) others.add(p);
            }
            JsonArray values = new JsonArray();
            if (def.has("ranges")) {
                for (JsonElement re : def.getAsJsonArray("ranges")) {
                    int min = re.getAsJsonArray().get(0).getAsInt();
                    int max = re.getAsJsonArray().get(1).getAsInt();
                    int count = 0;
                    for (JsonObject p : others) count += passes(sale, p, "price", min + "," + max) ? 1 : 0;
                    if (count > 0) values.add(obj("name", "Rs. " + min + " - Rs. " + max, "minimum", min, "maximum", max, "selected", false));
                }
            } else {
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject p : others) names.add(facetValueOf(p, attribute));
                for (String name : names) {
                    values.add(obj("name", name, "minimum", 0, "maximum", 0, "selected", false));
                }
            }
            if (values.size() > 0) facets.add(obj("name", s(def, "name"), "attribute", attribute, "facets", values, "selected", false));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : page(matching, r.qInt("page", 0), DEAL_PAGE)) {
            JsonObject product = appProduct(p, null, null);
            for (JsonElement ve : product.getAsJsonArray("variants")) {
                JsonObject v = ve.getAsJsonObject();
                JsonObject source = variants.get(parseLong(s(v, "id")));
                String price = s(source, "sale_price") != null ? s(source, "sale_price")
                        : money(Math.round(d(source, "price") * (100 - d(sale, "discount_percent")) / 100));
                v.addProperty("sale_price", price);
            }
            out.add(product);
        }
        return ok(obj("count", matching.size(), "filters", facets, "products", out));
    }

    // ------------------------------------------------------------------ Searchanise

    private Resp search(Req r) {
        String query = r.q("q") == null ? "" : r.q("q").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            String text = (s(p, "title") + " " + s(p, "vendor") + " " + s(p, "product_type") + " "
                    + String.join(" ", lowerStrings(p.getAsJsonArray("tags")))).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : query.split("\\s+")) all &= word.isEmpty() || text.contains(word);
            if (all) found.add(p);
        }
        Map<String, String> restrict = new HashMap<>();
        for (String key : new String[]{"price", "product_type", "vendor"}) {
            if (r.q("restrictBy[" + key + "]") != null) restrict.put(key, r.q("restrictBy[" + key + "]"));
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject p : found) {
            if (searchPasses(p, restrict, null)) matching.add(p);
        }
        JsonObject out = new JsonObject();
        if (!"false".equals(r.q("items"))) {
            String sortBy = r.q("sortBy") == null ? "relevance" : r.q("sortBy");
            boolean desc = "desc".equalsIgnoreCase(r.q("sortOrder"));
            Comparator<JsonObject> order = null;
            if (sortBy.equals("price")) order = Comparator.comparingDouble(p -> minPrice(p));
            if (sortBy.equals("title")) order = Comparator.comparing(p -> s(p, "title"));
            if (sortBy.equals("created")) order = Comparator.comparingLong(p -> l(p, "created_at_ms", 0));
            if (order != null) matching.sort(desc ? order.reversed() : order);
            if (sortBy.equals("relevance")) matching.sort(Comparator.comparingInt(p -> s(p, "title").toLowerCase(Locale.ROOT).contains(query) ? 0 : 1));
            int start = r.qInt("startIndex", 0);
            int max = r.qInt("maxResults", 25);
            List<JsonObject> window = start >= matching.size() ? new ArrayList<>() : matching.subList(start, Math.min(matching.size(), start + max));
            JsonArray items = new JsonArray();
            for (JsonObject p : window) {
                items.add(obj("product_id", String.valueOf(l(p, "id", 0))));
            }
            out.addProperty("totalItems", matching.size());
            out.addProperty("startIndex", start);
            out.addProperty("itemsPerPage", max);
            out.addProperty("currentItemCount", window.size());
            out.add("items", items);
        }
        if ("true".equals(r.q("facets"))) out.add("facets", searchFacets(found, restrict));
        if ("true".equals(r.q("suggestions"))) {
            JsonArray suggestions = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject p : products.values()) {
                String title = s(p, "title").toLowerCase(Locale.ROOT);
                if (!query.isEmpty() && title.contains(query) && seen.add(title) && seen.size() <= r.qInt("maxResults", 25)) suggestions.add(title);
            }
            out.add("suggestions", suggestions);
        }
        return ok(out);
    }

    private boolean searchPasses(JsonObject p, Map<String, String> restrict, String skip) {
        for (Map.Entry<String, String> f : restrict.entrySet()) {
            if (f.getKey().equals(skip)) continue;
            if (f.getKey().equals("price")) {
                String[] range = f.getValue().split(",");
                double price = minPrice(p);
                if (range.length != 2 || price < Double.parseDouble(range[0]) || price > Double.parseDouble(range[1])) return false;
            } else {
                String value = f.getKey().equals("vendor") ? s(p, "vendor") : s(p, "product_type");
                if (!Arrays.asList(f.getValue().split("\\|")).contains(value)) return false;
            }
        }
        return true;
    }

    private JsonArray searchFacets(List<JsonObject> found, Map<String, String> restrict) {
        JsonArray facets = new JsonArray();
        List<JsonObject> priced = new ArrayList<>();
        for (JsonObject p : found) if (searchPasses(p, restrict, "price")) priced.add(p);
        if (!priced.isEmpty()) {
            double min = Double.MAX_VALUE;
            double max = 0;
            for (JsonObject p : priced) {
                min = Math.min(min, minPrice(p));
                max = Math.max(max, minPrice(p));
            }
            facets.add(obj("title", "Price", "buckets", arr(obj("value", money(min) + "," + money(max),
                    "count", priced.size(), "from", money(min), "to", money(max)))));
        }
        for (String[] facet : new String[][]{{"Product type", "product_type"}, {"Vendor", "vendor"}}) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject p : found) {
                if (searchPasses(p, restrict, facet[1])) counts.merge(s(p, facet[1]), 1, Integer::sum);
            }
            JsonArray buckets = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                buckets.add(obj("value", e.getKey(), "count", e.getValue()));
            }
            if (buckets.size() > 0) facets.add(obj("title", facet[0], "buckets", buckets));
        }
        return facets;
    }

    // ------------------------------------------------------------------ Firebase, files

    private Resp firebaseNode(Req r, String path) {
        String[] parts = path.split("/");
        JsonElement node = firebase;
        JsonObject parent = null;
        for (String part : parts) {
            if (part.isEmpty()) continue;
            parent = node != null && node.isJsonObject() ? node.getAsJsonObject() : null;
            node = parent == null ? null : parent.get(part);
        }
        if (r.method.equals("DELETE")) {
            if (parent != null) parent.remove(parts[parts.length - 1]);
            return ok(JsonNull.INSTANCE);
        }
        // Only GET and DELETE are served here; PUT, PATCH and POST, which Firebase's REST API
        // takes as writes, get 405. Query options such as shallow or orderBy are not read.
        if (!r.method.equals("GET")) return error(405, "Method not allowed");
        return ok(node == null ? JsonNull.INSTANCE : node);
    }

    /** A plain square PNG in a colour taken from the name (no AWT: rows of RGB, deflated, in PNG chunks). */
    private static Resp png(String name) {
        // The image is always a 120-pixel square whatever size suffix (such as _240x320) the name
        // carries. The shop's image host, by contrast, serves the size named in that suffix.
        int size = 120;
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(rows)) {
            for (int y = 0; y < size; y++) {
                zip.write(0);
                for (int x = 0; x < size; x++) {
                    zip.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        } catch (IOException e) {
            return error(500, e.toString());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2);
        pngChunk(out, "IHDR", header.array());
        pngChunk(out, "IDAT", rows.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return new Resp(200, out.toByteArray(), "image/png");
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(type.getBytes(StandardCharsets.US_ASCII), 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    private static Resp page(String kind, String name) {
        String title = (kind.equals("track") ? "Tracking " : "") + name.replace('-', ' ');
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        return new Resp(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ------------------------------------------------------------------ small helpers

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value == null) o.add(key, JsonNull.INSTANCE);
            else if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else o.addProperty(key, value.toString());
        }
        return o;
    }

    private static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object value : values) {
            if (value instanceof JsonElement) a.add((JsonElement) value);
            else a.add(value == null ? null : value.toString());
        }
        return a;
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key) || o.get(key).isJsonNull()) o.addProperty(key, value);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String str(JsonObject o, String key) {
        String value = s(o, key);
        return value == null ? "" : value;
    }

    private static long l(JsonObject o, String key, long fallback) {
        return parseLong(s(o, key), fallback);
    }

    private static double d(JsonObject o, String key) {
        try {
            return s(o, key) == null ? 0 : Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean b(JsonObject o, String key) {
        return "true".equalsIgnoreCase(s(o, key));
    }

    private static long parseLong(String value) {
        return parseLong(value, -1);
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Long> longs(JsonArray array) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsLong());
        return out;
    }

    private static List<Long> longs(String csv) {
        List<Long> out = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (parseLong(part) >= 0) out.add(parseLong(part));
        }
        return out;
    }

    private static List<String> lowerStrings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsString().toLowerCase(Locale.ROOT));
        return out;
    }

    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= list.size() || size <= 0 ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
