// Stand-in for the ticket server that the app talks to (not available here): a small HTTP server on
// 127.0.0.1 that answers android/evt.php (login, event data, event picture), android/tck.php (ticket
// and RUN checks), and serves android/pl.sqlite and imagenes/eventos/<file>. Users, events, tickets
// and RUN lists come from a plain text data file (format at the top of data.txt); used tickets are
// kept in memory only.
package ticketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TicketServer {
    record User(String login, String pass, String name, String events) {}
    record Event(String code, String key, String name, String place, String date, String country,
                 String sport, String boxOffice, String sync, String image) {}
    record Ticket(String event, String code, String holder, String sector, String run) {}
    record RunEntry(String event, String run, String list, String allowed, String reason, String name) {}

    private static final String IMAGES = "/imagenes/eventos/";
    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();   // by event key
    private final List<Ticket> tickets = new ArrayList<>();
    private final List<RunEntry> runs = new ArrayList<>();
    private final Map<Ticket, String[]> used = new HashMap<>();         // ticket -> {time, device, user}
    private final Path dir;
    private final Path dbFile;
    private final HttpServer http;
    private final ExecutorService pool;

    private TicketServer(int port, Path dataFile, Path dbFile) throws IOException {
        this.dir = dataFile.toAbsolutePath().getParent();
        this.dbFile = dbFile;
        load(dataFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ticketserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static TicketServer start(int port, Path dataFile, Path dbFile) throws IOException {
        return new TicketServer(port, dataFile, dbFile);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void load(Path dataFile) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            n++;
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            int want = switch (f[0]) {
                case "user" -> 5; case "event" -> 11; case "ticket" -> 6; case "run" -> 7; default -> -1;
            };
            if (f.length != want) throw new IOException(dataFile + ":" + n + ": bad record: " + line);
            switch (f[0]) {
                case "user" -> users.put(f[1], new User(f[1], f[2], f[3], f[4]));
                case "event" -> events.put(f[2], new Event(f[1], f[2], f[3], f[4], f[5], f[6].toLowerCase(),
                        f[7], f[8], f[9], f[10]));
                case "ticket" -> tickets.add(new Ticket(f[1], f[2], f[3], f[4], normRun(f[5])));
                default -> runs.add(new RunEntry(f[1], normRun(f[2]), f[3], f[4], f[5], f[6]));
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Path image = method.equals("GET") && path.startsWith(IMAGES) ? fileName(path.substring(IMAGES.length())) : null;
            if (method.equals("POST") && (path.equals("/android/evt.php") || path.equals("/android/tck.php"))) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String answer = path.endsWith("evt.php") ? evt(form) : tck(form);
                if (answer == null) send(ex, 404, "text/plain", "Error".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/android/pl.sqlite") && Files.isRegularFile(dbFile)) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(dbFile));
            } else if (image != null) {
                send(ex, 200, "image/jpeg", Files.readAllBytes(image));
            } else {
                send(ex, 404, "text/plain", "Error".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", ("Error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** evt.php: login, event data and event picture. Null means "no such request". */
    private String evt(Map<String, String> f) {
        switch (f.getOrDefault("ret", "")) {
            case "log_evt": {
                String[] cred = credentials(f.get("uid"));
                User u = cred == null ? null : users.get(cred[0]);
                if (u == null || !u.pass().equals(cred[1])) return "ERROR: usuario no valido";
                return "UID_SUCCESS&&" + u.name() + "&&" + u.events();
            }
            case "evt_life": {
                String[] cred = credentials(f.get("uid"));
                if (cred == null) return "INVALID_UID";
                User u = users.get(cred[0]);
                if (u == null || !u.pass().equals(cred[1])) return "UID_NOT_FOUND";
                Event e = event(f);
                if (e == null || !allowed(u, e.key())) return "Error";
                long count = tickets.stream().filter(t -> t.event().equals(e.key())).count();
                return String.join("<br>", e.code(), e.key(), e.name(), e.place(), e.date(), u.login(),
                        e.country(), e.sport(), String.valueOf(count), e.boxOffice(), e.sync());
            }
            case "evt_pic": {
                Event e = event(f);
                return e == null ? "Error" : e.image();
            }
            default:
                return null;
        }
    }

    /** tck.php: ticket check by code (single_tck) or by holder RUN (single_rut). */
    private String tck(Map<String, String> f) {
        String ret = f.getOrDefault("ret", "");
        if (!ret.equals("single_tck") && !ret.equals("single_rut")) return null;
        Event e = events.get(f.getOrDefault("e", "").trim());
        String scanned = decode(f.get("a"));
        if (e == null || scanned == null) return "Error";
        boolean byRun = ret.equals("single_rut");
        String key = byRun ? normRun(scanned) : scanned.trim();
        Ticket t = null;
        for (Ticket c : tickets) {
            if (c.event().equals(e.key()) && !key.isEmpty() && key.equals(byRun ? c.run() : c.code())) { t = c; break; }
        }
        List<String> out = new ArrayList<>();
        if (t == null) {
            out.addAll(List.of("3", "", ""));
        } else {
            String[] first;
            synchronized (used) {
                first = used.get(t);
                if (first == null) used.put(t, new String[] {LocalDateTime.now().format(WHEN),
                        f.getOrDefault("ad", ""), f.getOrDefault("usr", "")});
            }
            out.addAll(List.of(first == null ? "1" : "2", t.holder(), t.sector()));
            if (first != null) out.add("validated " + first[0]);
        }
        if (byRun) {
            while (out.size() < 5) out.add("");
            out.add(runList(e, key, t));
        }
        byte[] text = String.join("<br>", out).getBytes(Charset.forName("ISO-8859-1"));
        return Base64.getEncoder().encodeToString(text);
    }

    /** The RUN-list verdict "valid#!#reason#!#list#!#name"; a banned entry wins over an allowed one. */
    private String runList(Event e, String run, Ticket t) {
        RunEntry hit = null;
        for (RunEntry r : runs) {
            if (r.event().equals(e.key()) && r.run().equals(run) && (hit == null || r.allowed().equals("0"))) hit = r;
        }
        if (hit != null && hit.allowed().equals("0")) {
            return String.join("#!#", "0", hit.reason(), hit.list(), hit.name());
        }
        // the app reads part [3], so it must not be empty (a trailing empty part may be dropped by the split)
        String name = hit != null && !hit.name().isEmpty() ? hit.name() : t != null ? t.holder() : run;
        return String.join("#!#", "1", hit == null ? "" : hit.reason(), hit == null ? "GENERAL" : hit.list(), name);
    }

    private Event event(Map<String, String> f) {
        Event e = events.get(f.getOrDefault("id", "").trim());
        return e != null && e.code().equals(f.getOrDefault("codigo", "").trim()) ? e : null;
    }

    private static boolean allowed(User u, String key) {
        if (u.events().equals("*")) return true;
        return Arrays.stream(u.events().split(",")).map(String::trim).anyMatch(key::equals);
    }

    /** Base64(UTF8("login|!|password")) -> {login, password}, or null when it is not of that form. */
    private static String[] credentials(String uid) {
        String text = decode(uid);
        int i = text == null ? -1 : text.indexOf("|!|");
        if (i <= 0) return null;
        return new String[] {text.substring(0, i).trim(), text.substring(i + 3).trim()};
    }

    private static String decode(String b64) {
        if (b64 == null) return null;
        try {
            return new String(Base64.getDecoder().decode(b64.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A RUN in a comparable form: lower case, without dots, dashes or spaces. */
    private static String normRun(String run) {
        return run.toLowerCase().replaceAll("[.\\-\\s]", "");
    }

    /** The form body as sent by the app: k=v pairs joined by '&', not URL-encoded. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return form;
    }

    /** A plain image file name (.jpg, .jpeg, .png) in the data file's folder, or null. */
    private Path fileName(String name) {
        if (!name.matches("(?i)[a-z0-9_][a-z0-9._-]*\\.(jpe?g|png)")) return null;
        Path p = dir.resolve(name);
        return Files.isRegularFile(p) ? p : null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
