/*
 * Stand-in for the studio's game server (Dispatcher.aspx), which cannot be had here. It is not
 * part of the program: it answers the two requests the MIDlet sends, from the game catalogue in
 * stubs/games.txt (id and name a line). The MIDlet keeps its fixed URL and reaches this server
 * through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>).
 *
 * Run: java -cp target/test-classes studio.StudioServer <port> [catalogue file]
 */
package studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class StudioServer {
    private static final int DEVICE_ID_LENGTH = 36;

    private final Map<String, String> games = new LinkedHashMap<>();
    /** One line for each request answered, as printed. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        StudioServer studio = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/games.txt");
        System.out.println("Studio server stand-in on 127.0.0.1:" + studio.port());
    }

    public static StudioServer start(int port, String catalogue) throws IOException {
        StudioServer studio = new StudioServer();
        for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
            int space = line.indexOf(' ');
            if (space > 0) {
                studio.games.put(line.substring(0, space), line.substring(space + 1).trim());
            }
        }
        studio.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        studio.server.createContext("/Dispatcher.aspx", studio::handle);
        studio.server.start();
        return studio;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply = answer(body);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body is the device id, 0 (plain) or 1 (encoded), then the request's XML. */
    String answer(String body) {
        if (body.length() <= DEVICE_ID_LENGTH || body.charAt(DEVICE_ID_LENGTH) != '0') {
            return error("?", "encoded or short request", "4", "Encoded requests are not supported");
        }
        Element method;
        try {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.substring(DEVICE_ID_LENGTH + 1).getBytes(StandardCharsets.UTF_8)));
            method = (Element) request.getElementsByTagName("Method").item(0);
        } catch (Exception e) {
            method = null;
        }
        String name = method == null ? "" : method.getAttribute("Name");
        if (name.equals("GetGameList")) {
            StringBuilder list = new StringBuilder("<Games Value=\"" + games.size() + "\"/>");
            for (Map.Entry<String, String> game : games.entrySet()) {
                list.append("<Game><Id Value=\"").append(escape(game.getKey())).append("\"/><Name Value=\"")
                        .append(escape(game.getValue())).append("\"/></Game>");
            }
            log(name, "", "Success 1, " + games.size() + " games");
            return reply(name, "1", list.toString());
        }
        if (name.equals("DownloadProccess")) {
            String gameId = value(method, "GameId");
            String phone = value(method, "SelectedMobilePhone");
            String country = value(method, "CountryCode");
            String fields = "GameId=" + gameId + " SelectedMobilePhone=" + phone + " CountryCode=" + country;
            if (!games.containsKey(gameId)) {
                return error(name, fields, "1", "Unknown game");
            }
            if (phone.length() < 9 || !phone.chars().allMatch(Character::isDigit)) {
                return error(name, fields, "2", "Invalid mobile number");
            }
            if (country.isEmpty()) {
                return error(name, fields, "3", "Missing country code");
            }
            String link = "http://server.studio.example/Download.aspx?GameId=" + gameId + "&Phone=" + phone;
            log(name, fields, "Success 1");
            return reply(name, "1", "<DownLoadLink Value=\"" + escape(link) + "\"/>");
        }
        return error(name.isEmpty() ? "?" : name, "", "5", "Unknown request");
    }

    private static String value(Element method, String tag) {
        NodeList nodes = method.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : ((Element) nodes.item(0)).getAttribute("Value");
    }

    private String error(String name, String fields, String code, String message) {
        log(name, fields, "Success 0, ErrorCode " + code + ": " + message);
        return reply(name, "0", "<ErrorMessage Value=\"" + escape(message) + "\"/><ErrorCode Value=\"" + code + "\"/>");
    }

    private static String reply(String name, String success, String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Basket><Nachos><Method Name=\"" + escape(name)
                + "\"><Success Value=\"" + success + "\"/>" + content + "</Method></Nachos></Basket>";
    }

    private void log(String name, String fields, String result) {
        String line = name + (fields.isEmpty() ? "" : " " + fields) + " -> " + result;
        requests.add(line);
        System.out.println(line);
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
