// Stand-in for the league's SOAP web service, PoolService.asmx, which can't be had here: a SOAP 1.1
// server on com.sun.net.httpserver that computes each answer for the given playerId from the data
// file stubs/league.txt, and answers a SOAP Fault for a method or a playerId that it doesn't know.
// Run alone from the project's root: java stubs/service/poolservice/PoolService.java [port]
package poolservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PoolService implements HttpHandler {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The data file's records, each split on |: its kind first. */
    private final List<String[]> records = new ArrayList<>();
    private HttpServer server;

    public static PoolService start(int port) throws IOException {
        PoolService service = new PoolService();
        for (String line : Files.readAllLines(Paths.get("stubs", "league.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                service.records.add(line.split("\\|"));
            }
        }
        service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.server.createContext("/", service);
        service.server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port();
        System.out.println("PoolService stand-in on 127.0.0.1:" + port);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        String answer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element call = (Element) body.getElementsByTagNameNS("*", "*").item(0);
            String method = call.getLocalName();
            answer = "<" + method + "Response xmlns=\"" + escape(call.getNamespaceURI()) + "\"><" + method + "Result>"
                    + answer(method, call) + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer = "<soap:Fault><faultcode>soap:Server</faultcode>" + element("faultstring", e.getMessage()) + "</soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The inside of METHODResult. A player is name|federation|points|licence|team|frames done|frames won|login|password. */
    private String answer(String method, Element call) {
        List<String> rows = new ArrayList<>();
        if (method.equals("Login")) {
            for (String[] p : all("player")) {
                if (p[8].equals(parameter(call, "login")) && p[9].equals(parameter(call, "password"))) {
                    rows.add(p[2] + "%%" + p[4]);
                }
            }
            return strings(rows);
        }
        String playerId = parameter(call, "playerId");
        String[] player = all("player").stream().filter(p -> p[4].equals(playerId)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown playerId: " + playerId));
        switch (method) {
            case "IndivRanking":
                return strings(ranking(ranked("player", player[2])));
            case "TeamRanking":
                return strings(ranking(ranked("team", player[2])));
            case "GeTDashboard":
                return dashboard(player);
            case "getAgendaById":
                for (String[] m : meetings(player[5])) {
                    rows.add(m[1] + "%%" + m[4]);
                }
                return strings(rows);
            case "getAllNews":
                for (String[] n : all("news")) {
                    rows.add(n[1] + "%%" + n[2] + "%%" + n[3]);
                }
                return strings(rows);
            case "getTeamInfo":
                StringBuilder teams = new StringBuilder();
                for (String[] t : all("team")) {
                    if (t[2].equals(player[2])) {
                        teams.append("<Mobile_Team_info>").append(element("Nom", t[1])).append(element("Adresse", t[4]))
                                .append(element("ZipCode", t[5])).append(element("Ville", t[6]))
                                .append(element("Telephone", t[7])).append("</Mobile_Team_info>");
                    }
                }
                return teams.toString();
            default:
                throw new IllegalArgumentException("Unknown method: " + method);
        }
    }

    private String dashboard(String[] player) {
        List<String[]> ranking = ranked("player", player[2]);
        int done = Integer.parseInt(player[6]);
        int won = Integer.parseInt(player[7]);
        List<String[]> news = all("news");
        news.sort(Comparator.comparingInt((String[] n) -> Integer.parseInt(n[1])).reversed());
        List<String> latest = new ArrayList<>();
        for (String[] n : news.subList(0, Math.min(2, news.size()))) {
            latest.add(n[2]);
        }
        String next = "";
        for (String[] m : meetings(player[5])) {
            if (next.isEmpty() && !LocalDate.parse(m[1]).isBefore(LocalDate.now())) {
                next = m[1] + "%%" + (m[2].equals(player[5]) ? m[3] : m[2]);
            }
        }
        return "<Mobile_DashBoard>"
                + element("Avg", done == 0 ? "Non Num\u00e9rique %" : String.format(Locale.ROOT, "%.1f%%", 100.0 * won / done))
                + element("Rank", player[3]) + element("MaxPlayer", ranking.size())
                + element("PositionPlayer", ranking.indexOf(player) + 1) + element("DoneFrame", done)
                + element("WinFrame", won) + element("LostFrame", done - won)
                + "<News>" + strings(latest) + "</News>" + element("NextMeeting", next) + "</Mobile_DashBoard>";
    }

    private List<String[]> all(String kind) {
        List<String[]> all = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(kind)) {
                all.add(r);
            }
        }
        return all;
    }

    /** The players or the teams of a federation (both hold it at 2 and their points at 3), best first. */
    private List<String[]> ranked(String kind, String federation) {
        List<String[]> ranked = all(kind);
        ranked.removeIf(r -> !r[2].equals(federation));
        ranked.sort(Comparator.comparingInt((String[] r) -> Integer.parseInt(r[3])).reversed());
        return ranked;
    }

    private static List<String> ranking(List<String[]> ranked) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            rows.add((i + 1) + "%%" + ranked.get(i)[1] + "%%" + ranked.get(i)[3]);
        }
        return rows;
    }

    /** A team's meetings (date|home team|visiting team|description), by date. */
    private List<String[]> meetings(String team) {
        List<String[]> meetings = all("meeting");
        meetings.removeIf(m -> !m[2].equals(team) && !m[3].equals(team));
        meetings.sort(Comparator.comparing((String[] m) -> m[1]));
        return meetings;
    }

    private static String parameter(Element call, String name) {
        Node node = call.getElementsByTagNameNS("*", name).item(0);
        return node == null ? "" : node.getTextContent();
    }

    private static String strings(List<String> items) {
        StringBuilder xml = new StringBuilder();
        for (String item : items) {
            xml.append(element("string", item));
        }
        return xml.toString();
    }

    private static String element(String name, Object text) {
        return "<" + name + ">" + escape(String.valueOf(text)) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
