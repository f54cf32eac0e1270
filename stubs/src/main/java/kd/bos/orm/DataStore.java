// Stand-in for the platform's database: an in-memory store, entity name -> rows, seeded from JSON ("${setting:default}" takes a setting).
package kd.bos.orm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Rows live only in this JVM's memory, so unlike a real database nothing written survives a
 * restart, and reset() drops every write by reloading the seed files.
 */
public class DataStore {
    private static final Pattern SETTING = Pattern.compile("\\$\\{([\\w.]+):([^}]*)}");
    private static volatile DataStore instance;
    private final Map<String, List<Map<String, Object>>> entities = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000000L);

    public static DataStore get() {
        if (instance == null) {
            synchronized (DataStore.class) {
                if (instance == null) {
                    instance = load(System.getProperty("aqap.seed", "stubs/data/store"));
                }
            }
        }
        return instance;
    }

    public static synchronized DataStore reset() {
        instance = load(System.getProperty("aqap.seed", "stubs/data/store"));
        return instance;
    }

    private static DataStore load(String seed) {
        DataStore store = new DataStore();
        File path = new File(seed);
        File[] files = path.isDirectory() ? path.listFiles((dir, name) -> name.endsWith(".json")) : new File[]{path};
        if (files == null) {
            return store;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            try {
                Matcher m = SETTING.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                StringBuilder text = new StringBuilder();
                while (m.find()) {
                    m.appendReplacement(text, Matcher.quoteReplacement(System.getProperty(m.group(1), m.group(2))));
                }
                JSONObject json = JSON.parseObject(m.appendTail(text).toString());
                for (String entity : json.keySet()) {
                    JSONArray rows = json.getJSONArray(entity);
                    for (int i = 0; i < rows.size(); i++) {
                        store.insert(entity, new LinkedHashMap<>(rows.getJSONObject(i)));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read seed " + file, e);
            }
        }
        return store;
    }

    public synchronized List<Map<String, Object>> rows(String entity) {
        return entities.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    public synchronized List<Map<String, Object>> snapshot(String entity) {
        return new ArrayList<>(rows(entity));
    }

    public synchronized Object insert(String entity, Map<String, Object> row) {
        Object id = row.get("id");
        if (id == null || id.toString().isEmpty() || Long.valueOf(0).equals(id)) {
            id = ids.incrementAndGet();
            row.put("id", id);
        }
        rows(entity).add(row);
        return id;
    }

    public synchronized Map<String, Object> find(String entity, Object id) {
        for (Map<String, Object> row : rows(entity)) {
            if (row.get("id") != null && String.valueOf(row.get("id")).equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }

    public synchronized void remove(String entity, Map<String, Object> row) {
        rows(entity).remove(row);
    }
}
