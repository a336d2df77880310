package doorserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in server's data: named tables of rows (JSON objects), seeded from a plain JSON file
 * and kept in memory while the server runs. Calls read and change the rows.
 */
public class Store {

    private final Map<String, List<Map<String, Object>>> tables;
    private final Map<String, Object> tokens = new HashMap<>();
    private long nextId = 1000;

    Store(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    public static Path defaultSeed() {
        return Paths.get("stubs/server/seed.json");
    }

    /** Loads the seed file and the area files beside it (seed-*.json), whose tables add rows. */
    public static Store load(Path seed) throws IOException {
        Map<String, List<Map<String, Object>>> tables = read(seed);
        Path dir = seed.toAbsolutePath().getParent();
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path more : files.filter(f -> f.getFileName().toString().matches("seed-.*\\.json")).sorted()
                    .collect(Collectors.toList())) {
                read(more).forEach((name, rows) -> tables.computeIfAbsent(name, k -> new ArrayList<>()).addAll(rows));
            }
        }
        return new Store(tables);
    }

    private static Map<String, List<Map<String, Object>>> read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return DoorServer.GSON.fromJson(text,
                new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() { }.getType());
    }

    /** The rows of a table; an unknown table is created empty. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    /** Rows whose field equals the value, compared as text (the app sends ids as numbers or strings). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        return where(table, r -> same(r.get(field), value));
    }

    public Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) {
            row.put("id", nextId++);
        }
        table(table).add(row);
        return row;
    }

    public static boolean same(Object a, Object b) {
        return Objects.equals(text(a), text(b));
    }

    /** A value as text, with whole numbers written without ".0". */
    public static String text(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? null : String.valueOf(v);
    }

    public String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id"));
        return token;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> userByToken(String token) {
        if (token == null || !tokens.containsKey(token)) {
            return null;
        }
        return first("users", "id", tokens.get(token));
    }

    /** Makes every token of the user invalid (a later call answers state_code 4). */
    public void dropTokens(Object userId) {
        tokens.values().removeIf(id -> same(id, userId));
    }
}
