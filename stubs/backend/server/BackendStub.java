package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server, which can't be had here: it answers every call of
 * shared/API.md on 127.0.0.1, computing each reply from the request and the records of
 * stubs/backend/data.json. It also stands in for the SMS gateway: each one-time code it issues is
 * printed on its console. Feedback is kept in memory only.
 */
public class BackendStub {

    public static final int DEFAULT_PORT = 18080;
    private static final String ENGLISH = "1";

    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** Stored answers by visit id: question id to the answer list's text; "top" is the step-1 answer. */
    private final Map<String, Map<String, String>> feedback = new HashMap<>();

    public BackendStub(int port, String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendStub(port, args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code issued to a number, as the SMS gateway would have delivered it. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** What was stored for a visit, or null when no feedback was posted for it. */
    public synchronized Map<String, String> feedback(String visitId) {
        return feedback.get(visitId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String part : exchange.getRequestURI().getPath().split("/")) {
            if (!part.isEmpty()) {
                path.add(part);
            }
        }
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JsonObject reply;
        String call = path.isEmpty() ? "" : path.get(0);
        if (call.equals("StoreMobileOtp")) {
            reply = issueCode(form.get("mobile_number"));
        } else if (call.equals("CheckOtp")) {
            reply = status(form.get("otp") != null && form.get("otp").equals(lastCodes.get(form.get("mobile_number"))) ? 1 : 0);
        } else if (call.equals("GetQuestions") && path.size() == 2) {
            reply = questions(path.get(1));
        } else if (call.equals("GetVisits") && path.size() == 3) {
            reply = visits(path.get(1), path.get(2));
        } else if (call.equals("StoreFeedback")) {
            reply = storeFeedback(form);
        } else if (call.equals("GetStateList")) {
            reply = states();
        } else if (call.equals("GetIntegratedHospitals") && path.size() == 2) {
            reply = hospitals(path.get(1));
        } else {
            send(exchange, 404, "{}");
            return;
        }
        send(exchange, 200, reply.toString());
    }

    private JsonObject issueCode(String mobile) {
        if (visitsOf(mobile).size() == 0) {
            return status(0);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": your code is " + code);
        JsonObject reply = status(1);
        reply.addProperty("otp", code);
        return reply;
    }

    private JsonObject questions(String language) {
        JsonObject reply = status(1);
        reply.add("questions", translated(data.getAsJsonArray("questions"), "text", language));
        reply.add("choices", translated(data.getAsJsonArray("choices"), "description", language));
        return reply;
    }

    /** Copies each item with its texts by language replaced by the one text for language, else English. */
    private static JsonArray translated(JsonArray items, String textKey, String language) {
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                item.add(entry.getKey(), entry.getValue());
            }
            JsonObject texts = item.getAsJsonObject(textKey);
            item.add(textKey, texts.has(language) ? texts.get(language) : texts.get(ENGLISH));
            result.add(item);
        }
        return result;
    }

    /** Type 1: the number's visits waiting for feedback; type 2: those with feedback and their top answer. */
    private JsonObject visits(String mobile, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement element : visitsOf(mobile)) {
            JsonObject visit = element.getAsJsonObject();
            Map<String, String> stored = feedback.get(visit.get("visitID").getAsString());
            if (type.equals("1") && stored == null) {
                list.add(visit);
            } else if (type.equals("2") && stored != null) {
                JsonObject given = new Gson().fromJson(visit, JsonObject.class);
                String top = stored.get("top");
                given.addProperty("feedback", top == null ? "" : top);
                list.add(given);
            }
        }
        JsonObject reply = status(list.size() > 0 ? 1 : 0);
        reply.add("hosp_list", list);
        return reply;
    }

    /**
     * Step 1 stores the top answer, once per visit (status 2 when already stored); step 2 adds the
     * detailed answers. The response field is {"response":{"questionId":"[choiceId, ...]"}}.
     */
    private JsonObject storeFeedback(Map<String, String> form) {
        JsonObject visit = findVisit(form.get("mobile"), form.get("visitID"), form.get("ninID"));
        if (visit == null || form.get("response") == null) {
            return status(0);
        }
        String visitId = visit.get("visitID").getAsString();
        Map<String, String> stored = feedback.get(visitId);
        boolean topAnswer = "1".equals(form.get("step"));
        if (topAnswer && stored != null && stored.containsKey("top")) {
            return status(2);
        }
        JsonObject answers = new Gson().fromJson(form.get("response"), JsonObject.class).getAsJsonObject("response");
        if (stored == null) {
            stored = new LinkedHashMap<>();
            feedback.put(visitId, stored);
        }
        for (Map.Entry<String, JsonElement> answer : answers.entrySet()) {
            String choices = answer.getValue().getAsString();
            stored.put(answer.getKey(), choices);
            if (topAnswer) {
                stored.put("top", choices.replaceAll("[\\[\\] ]", ""));
            }
        }
        return status(1);
    }

    private JsonObject states() {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("states")) {
            JsonObject state = new JsonObject();
            state.add("id", element.getAsJsonObject().get("id"));
            state.add("name", element.getAsJsonObject().get("name"));
            list.add(state);
        }
        JsonObject reply = status(1);
        reply.add("data", list);
        return reply;
    }

    private JsonObject hospitals(String stateId) {
        for (JsonElement element : data.getAsJsonArray("states")) {
            JsonArray hospitals = element.getAsJsonObject().getAsJsonArray("hospitals");
            if (element.getAsJsonObject().get("id").getAsString().equals(stateId) && hospitals.size() > 0) {
                JsonObject reply = status(1);
                reply.add("data", hospitals);
                return reply;
            }
        }
        return status(0);
    }

    private JsonArray visitsOf(String mobile) {
        for (JsonElement patient : data.getAsJsonArray("patients")) {
            if (patient.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return patient.getAsJsonObject().getAsJsonArray("visits");
            }
        }
        return new JsonArray();
    }

    private JsonObject findVisit(String mobile, String visitId, String hospitalId) {
        for (JsonElement element : visitsOf(mobile)) {
            JsonObject visit = element.getAsJsonObject();
            if (visit.get("visitID").getAsString().equals(visitId) && visit.get("hosp_id").getAsString().equals(hospitalId)) {
                return visit;
            }
        }
        return null;
    }

    private static JsonObject status(int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = body.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
