// Stand-in for the forecast server (api.darksky.net/forecast/<key>/<lat>,<lon>) and for the file
// host of the themes' gif lists, neither of which can be had here. An HTTP server on this machine:
// it computes each forecast from the request (position, time, units, lang, exclude) and serves a
// gif list per theme with a small computed image per weather condition.
package weatherstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForecastServer {
    static final String[] CONDITIONS = {"clear-day", "clear-night", "partly-cloudy-day", "partly-cloudy-night",
            "cloudy", "rain", "snow", "sleet", "wind", "fog"};
    private static final Map<String, String[]> SUMMARIES = new HashMap<>();

    static {
        SUMMARIES.put("en", new String[]{"Clear", "Clear", "Partly cloudy", "Partly cloudy", "Overcast", "Rain", "Snow", "Sleet", "Windy", "Foggy"});
        SUMMARIES.put("it", new String[]{"Sereno", "Sereno", "Parzialmente nuvoloso", "Parzialmente nuvoloso", "Coperto", "Pioggia", "Neve", "Nevischio", "Ventoso", "Nebbia"});
        SUMMARIES.put("de", new String[]{"Klar", "Klar", "Teilweise bewölkt", "Teilweise bewölkt", "Bedeckt", "Regen", "Schnee", "Schneeregen", "Windig", "Nebelig"});
        SUMMARIES.put("fr", new String[]{"Dégagé", "Dégagé", "Partiellement nuageux", "Partiellement nuageux", "Couvert", "Pluie", "Neige", "Neige fondue", "Venteux", "Brumeux"});
        SUMMARIES.put("es", new String[]{"Despejado", "Despejado", "Parcialmente nublado", "Parcialmente nublado", "Cubierto", "Lluvia", "Nieve", "Aguanieve", "Ventoso", "Niebla"});
    }

    private final HttpServer server;

    /**
     * Serves on 127.0.0.1 at the given port (0 picks a free one) until stop().
     */
    public ForecastServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = "http://127.0.0.1:" + getPort();
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/forecast/") && path.lastIndexOf('/') > "/forecast".length()) {
            // Only the part after the last slash is read, and only its first two numbers, so a
            // time given as a third number is ignored; the real service answers for that time.
            String[] position = path.substring(path.lastIndexOf('/') + 1).split(",");
            try {
                body = forecast(Double.parseDouble(position[0]), Double.parseDouble(position[1]), System.currentTimeMillis() / 1000,
                        query.getOrDefault("units", "us"), query.getOrDefault("lang", "en"),
                        Arrays.asList(query.getOrDefault("exclude", "").split(","))).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                // The body is plain text here; the real service sends its 400 error as JSON with a
                // code and an error field.
                reply(exchange, 400, "text/plain", "The given location is invalid.".getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (path.endsWith(".json")) {
            body = gifList(base + path.substring(0, path.length() - ".json".length())).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".gif") && Arrays.asList(CONDITIONS).contains(name(path))) {
            body = gif(Arrays.asList(CONDITIONS).indexOf(name(path)));
            type = "image/gif";
        } else {
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, type, body);
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /**
     * One entry per condition, named as the app matches them ("partly cloudy night").
     */
    static String gifList(String folder) {
        List<Map<String, String>> gifs = new ArrayList<>();
        for (String condition : CONDITIONS) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("name", condition.replace("-day", "").replace('-', ' '));
            item.put("url", folder + "/" + condition + ".gif");
            gifs.add(item);
        }
        Map<String, Object> list = new HashMap<>();
        list.put("gifs", gifs);
        return new Gson().toJson(list);
    }

    /**
     * A 1x1 GIF whose one colour tells the condition apart.
     */
    static byte[] gif(int condition) {
        java.awt.Color color = java.awt.Color.getHSBColor(condition / (float) CONDITIONS.length, 0.6f, 0.9f);
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 0x01, 0, 0x3B};
    }

    /**
     * A steady noise in [0, 1) for a place and a time slot.
     */
    static double noise(double lat, double lon, long slot, int salt) {
        long h = Double.doubleToLongBits(Math.round(lat * 100) + 0.5) * 31 + Double.doubleToLongBits(Math.round(lon * 100) + 0.25);
        h = (h ^ (slot * 0x9E3779B97F4A7C15L) ^ salt) * 0xBF58476D1CE4E5B9L;
        h ^= h >>> 31;
        return (h >>> 11) / (double) (1L << 53);
    }

    /**
     * Temperature in °C: colder away from the equator, a summer and a winter by hemisphere, a
     * warmer afternoon by local solar time, and a few degrees of day-to-day change.
     */
    static double celsius(double lat, double lon, long time) {
        double dayOfYear = (time / 86400.0) % 365.25;
        double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.25) * Math.signum(lat);
        double localHour = ((time % 86400) / 3600.0 + lon / 15 + 48) % 24;
        double day = noise(lat, lon, time / 86400, 1) * 6 - 3;
        return 28 - 0.5 * Math.abs(lat) + season * (4 + 0.2 * Math.abs(lat)) + 5 * Math.cos(2 * Math.PI * (localHour - 15) / 24) + day;
    }

    static int condition(double lat, double lon, long time, double celsius) {
        long slot = time / 10800;
        double cloud = noise(lat, lon, slot, 2), rain = noise(lat, lon, slot, 3), wind = noise(lat, lon, slot, 4);
        double localHour = ((time % 86400) / 3600.0 + lon / 15 + 48) % 24;
        boolean night = localHour < 6 || localHour >= 20;
        if (rain > 0.8) return celsius < 0 ? 6 : celsius < 2 ? 7 : 5;
        if (cloud > 0.93) return 9;
        if (cloud > 0.7) return 4;
        if (wind > 0.9) return 8;
        if (cloud > 0.35) return night ? 3 : 2;
        return night ? 1 : 0;
    }

    private static Map<String, Object> point(double lat, double lon, long time, String units, String[] words, boolean daily) {
        double celsius = celsius(lat, lon, time);
        int condition = condition(lat, lon, daily ? time + 13 * 3600 : time, celsius);
        double windKmh = Math.round(noise(lat, lon, time / 10800, 4) * 400) / 10.0;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("time", time);
        p.put("summary", daily ? words[condition] + "." : words[condition]);
        p.put("icon", CONDITIONS[condition]);
        p.put("precipProbability", condition >= 5 && condition <= 7 ? 0.6 + noise(lat, lon, time / 10800, 3) / 3 : round(noise(lat, lon, time / 10800, 3) / 2));
        p.put("temperature", temperature(celsius, units));
        p.put("apparentTemperature", temperature(celsius - windKmh / 10, units));
        p.put("humidity", round(0.45 + noise(lat, lon, time / 10800, 5) / 2));
        p.put("pressure", Math.round(10000 + noise(lat, lon, time / 86400, 6) * 300) / 10.0);
        p.put("windSpeed", speed(windKmh, units));
        p.put("cloudCover", round(noise(lat, lon, time / 10800, 2)));
        p.put("uvIndex", (double) Math.max(0, Math.round(10 * Math.cos(Math.toRadians(lat)) * (condition <= 3 ? 1 : 0.4))));
        if (daily) {
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (int h = 0; h < 24; h++) {
                min = Math.min(min, celsius(lat, lon, time + h * 3600L));
                max = Math.max(max, celsius(lat, lon, time + h * 3600L));
            }
            p.put("temperatureMin", temperature(min, units));
            p.put("temperatureMax", temperature(max, units));
        }
        return p;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * "us" is in °F, every other unit system in °C.
     */
    static double temperature(double celsius, String units) {
        return Math.round(("us".equals(units) ? celsius * 9 / 5 + 32 : celsius) * 100) / 100.0;
    }

    /**
     * Wind is in mph for "us" and "uk2", m/s for "si", km/h for "ca".
     */
    static double speed(double kmh, String units) {
        switch (units) {
            case "us":
            case "uk2":
                return round(kmh / 1.609344);
            case "si":
                return round(kmh / 3.6);
            default:
                return kmh;
        }
    }

    /**
     * The forecast as the app reads it: "currently", 49 "hourly" points from this hour and 8
     * "daily" points from today, less the blocks named in exclude.
     */
    public static String forecast(double lat, double lon, long now, String units, String lang, List<String> exclude) {
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new IllegalArgumentException("position");
        }
        // Only five languages are known and any other lang gets English, while the real service
        // translates into many more.
        String[] words = SUMMARIES.getOrDefault(lang, SUMMARIES.get("en"));
        // Unlike the real response, this one has no timezone or offset field and never has
        // minutely or alerts blocks.
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("latitude", lat);
        response.put("longitude", lon);
        if (!exclude.contains("currently")) {
            response.put("currently", point(lat, lon, now, units, words, false));
        }
        if (!exclude.contains("hourly")) {
            List<Object> hours = new ArrayList<>();
            for (int i = 0; i < 49; i++) {
                hours.add(point(lat, lon, now - now % 3600 + i * 3600L, units, words, false));
            }
            response.put("hourly", java.util.Collections.singletonMap("data", hours));
        }
        if (!exclude.contains("daily")) {
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                // Days begin at UTC midnight here, whereas the real daily points begin at local
                // midnight.
                days.add(point(lat, lon, now - now % 86400 + i * 86400L, units, words, true));
            }
            response.put("daily", java.util.Collections.singletonMap("data", days));
        }
        if (!exclude.contains("flags")) {
            // units is echoed as sent, so "auto" stays "auto" and the data is in °C and km/h; the
            // real service reports the units it resolved auto to.
            response.put("flags", java.util.Collections.singletonMap("units", units));
        }
        return new Gson().toJson(response);
    }
}
