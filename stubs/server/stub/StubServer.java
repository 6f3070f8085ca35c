// Stand-in for the app's two web APIs, portal.example and attendance.example, which can't be had here:
// one HTTP server on this machine that the JVM's proxy setting points both hosts at. It reads its staff
// from stubs/staff.csv, keeps what it is sent in memory, and answers from that.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    private static HttpServer server;
    private static final Map<String, Map<String, String>> staff = new LinkedHashMap<>();
    public static final Set<String> registered = new HashSet<>();
    /** uploaded attendance dates, by eid */
    public static final Map<String, Set<String>> attendance = new HashMap<>();
    public static final List<Map<String, String>> leaves = new ArrayList<>();
    public static int requests;

    /** Starts the server once and points the JVM's HTTP proxy at it. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get("stubs/staff.csv"));
        String[] columns = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            Map<String, String> member = new LinkedHashMap<>();
            String[] values = line.split(",");
            for (int i = 0; i < columns.length; i++) {
                if (!values[i].isEmpty()) {
                    member.put(columns[i], values[i]);
                }
            }
            staff.put(member.get("teacher_id"), member);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        } catch (Exception e) {
            answer = "error " + e;
        }
        System.out.println("stub: " + path + " " + form + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer.startsWith("error") ? 500 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static synchronized String answer(String api, Map<String, String> form) throws Exception {
        requests++;
        String eid = form.get("eid");
        Set<String> dates = attendance.computeIfAbsent(eid, k -> new HashSet<>());
        switch (api) {
            case "signup":
                Map<String, String> member = staff.get(eid);
                if (member == null) {
                    return "invalid employee id";
                } else if (!member.get("otp").equals(form.get("otp"))) {
                    return "otp not match";
                } else if (!registered.add(eid)) {
                    return "already registered";
                }
                JSONArray colleague = new JSONArray();
                for (Map<String, String> other : staff.values()) {
                    if (other != member && other.get("udios").equals(member.get("udios"))) {
                        colleague.put(new JSONObject().put("teacher_id", other.get("teacher_id"))
                                .put("teacher_name", other.get("teacher_name")));
                    }
                }
                JSONObject employee = new JSONObject(member);
                employee.remove("otp");
                return new JSONObject().put("record",
                        new JSONObject().put("employee", employee).put("colleague", colleague)).toString();
            case "empLeave":
                leaves.add(form);
                return "success";
            case "upload_attendance":
                JSONArray uploaded = new JSONArray(form.get("dates"));
                for (int i = 0; i < uploaded.length(); i++) {
                    dates.add(uploaded.getString(i));
                }
                return "success";
            case "attendance_detail":
                JSONArray days = new JSONArray();
                for (LocalDate day = LocalDate.parse(form.get("date")); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
                    days.put(new JSONObject().put(day.toString(), dates.contains(day.toString()) ? "yes" : "no"));
                }
                return days.toString();
            default:
                return "error: no api " + api;
        }
    }
}
