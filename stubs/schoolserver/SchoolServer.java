/*
 * Stand-in for the school's server and the Vimeo API, not the real ones: a small HTTP server (JDK
 * HttpServer and Gson) over the seed file stubs/school-data.json. It answers every ApiService call
 * and GET /videos/{id} from that data, keeps created meetings in memory, and serves GET /files/{name}
 * from stubs/files.
 * Run it alone with: mvn -q compile exec:java -Dexec.mainClass=schoolserver.SchoolServer
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SchoolServer {

    /** The port that the string resources api_base_url and vimeo_base_url name. */
    public static final int PORT = 8765;

    /** The seed data, with the meetings created since the start. */
    public static JsonObject data;

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (Reader reader = new FileReader("stubs/school-data.json", StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", SchoolServer::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("School server on http://127.0.0.1:" + PORT);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if (!body.startsWith("{")) {
            params.putAll(params(body));
        }
        String path = exchange.getRequestURI().getPath();
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/")) {
            Path file = Paths.get("stubs/files", last);
            if (Files.isRegularFile(file)) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(last), Files.readAllBytes(file));
            } else {
                send(exchange, 404, null, new byte[0]);
            }
            return;
        }
        JsonElement answer;
        synchronized (SchoolServer.class) {
            answer = answer(path, last, params, body);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        int refused = exchange.getRequestMethod().equals("GET") ? 404 : 400;
        send(exchange, answer == null ? refused : 200, "application/json", bytes);
    }

    /** Sends the bytes, with their content type when there is one. */
    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a request, or null when the data has none. */
    private static JsonElement answer(String path, String last, Map<String, String> params, String body) {
        if (path.equals("/api/school")) {
            return find("schools", "code", params.get("code"));
        } else if (path.equals("/api/login")) {
            return login(params);
        } else if (path.startsWith("/api/schools/")) {
            return find("schools", "id", last);
        } else if (path.equals("/api/students")) {
            return students(params.get("userId"));
        } else if (path.equals("/api/documents") && find("schools", "id", params.get("schoolId")) != null) {
            JsonArray documents = new JsonArray();
            for (JsonElement document : data.getAsJsonArray("documents")) {
                if (is(document, "schoolId", params.get("schoolId")) && is(document, "type", params.get("type"))) {
                    documents.add(document);
                }
            }
            return documents;
        } else if (path.equals("/api/meetings")) {
            return createMeeting(new JsonParser().parse(body).getAsJsonObject());
        } else if (path.startsWith("/api/routes/")) {
            return data.getAsJsonObject("routes").get(last);
        } else if (path.startsWith("/videos/")) {
            // Any video id in the seed data is answered here without the access token that the
            // Vimeo API requires.
            return data.getAsJsonObject("videos").get(last);
        }
        return null;
    }

    /** The user with the login's credentials at the login's school, with its classes, subjects and lectures. */
    private static JsonObject login(Map<String, String> params) {
        JsonObject school = find("schools", "code", params.get("schoolCode"));
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (school != null && is(user, "schoolId", school.get("id").getAsString())
                    && is(user, "username", params.get("username")) && is(user, "password", params.get("password"))) {
                JsonObject answer = user.deepCopy();
                answer.remove("password");
                JsonObject classes = new JsonObject();
                for (JsonElement id : user.getAsJsonArray("classIds")) {
                    classes.add(id.getAsString(), data.getAsJsonObject("classes").get(id.getAsString()));
                }
                answer.add("classes", classes);
                answer.add("subjects", data.get("subjects"));
                answer.add("optionalSubjects", data.get("optionalSubjects"));
                answer.add("lectures", data.get("lectures"));
                return answer;
            }
        }
        return null;
    }

    /** A parent's children, or the students of a teacher's classes. */
    private static JsonArray students(String userId) {
        JsonObject user = find("users", "userId", userId);
        JsonArray students = new JsonArray();
        for (JsonElement student : data.getAsJsonArray("students")) {
            if (user != null && (is(student, "parentId", userId)
                    || user.getAsJsonArray("classIds").contains(student.getAsJsonObject().get("classId")))) {
                students.add(student);
            }
        }
        return students;
    }

    /** Stores a meeting that has every field and is for one of its user's classes. */
    private static JsonObject createMeeting(JsonObject meeting) {
        for (String field : new String[]{"classId", "userId", "description", "startDate", "endDate", "url"}) {
            if (!meeting.has(field) || meeting.get(field).getAsString().isEmpty()) {
                return null;
            }
        }
        JsonObject user = find("users", "userId", meeting.get("userId").getAsString());
        if (user == null || !user.getAsJsonArray("classIds").contains(meeting.get("classId"))) {
            return null;
        }
        data.getAsJsonArray("meetings").add(meeting);
        return new JsonObject();
    }

    private static JsonObject find(String list, String field, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (is(element, field, value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean is(JsonElement element, String field, String value) {
        JsonElement actual = element.getAsJsonObject().get(field);
        return actual != null && actual.getAsString().equals(value);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
