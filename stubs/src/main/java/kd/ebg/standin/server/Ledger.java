// Stand-in for a bank's books: tables of rows loaded from the folder standin.data (every *.json is { "table": [ {row}, ... ] }).
package kd.ebg.standin.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Ledger {
    private static volatile Ledger instance;
    private final Map<String, JSONArray> tables = new HashMap<>();

    public static Ledger get() {
        if (instance == null) {
            synchronized (Ledger.class) {
                if (instance == null) {
                    reset();
                }
            }
        }
        return instance;
    }

    public static synchronized Ledger reset() {
        Ledger ledger = new Ledger();
        File[] files = new File(System.getProperty("standin.data", "stubs/data/bank")).listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                try {
                    JSONObject json = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    json.keySet().forEach(t -> ledger.table(t).addAll(json.getJSONArray(t)));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read ledger " + file, e);
                }
            }
        }
        instance = ledger;
        return ledger;
    }

    public synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JSONArray());
    }

    /** Moves the signed amount on the account's balance and available balance and books it among today's transactions; answers the transaction. */
    public synchronized JSONObject post(JSONObject account, BigDecimal amount, String oppAccNo, String oppName, String explanation) {
        account.put("balance", account.getBigDecimal("balance").add(amount).toPlainString());
        account.put("available", account.getBigDecimal("available").add(amount).toPlainString());
        LocalDateTime now = LocalDateTime.now();
        JSONArray transactions = table("transactions");
        JSONObject transaction = new JSONObject(true);
        transaction.put("accNo", account.getString("accNo"));
        transaction.put("date", now.toLocalDate().toString());
        transaction.put("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        transaction.put("amount", amount.toPlainString());
        transaction.put("oppAccNo", oppAccNo);
        transaction.put("oppName", oppName);
        transaction.put("explanation", explanation);
        transaction.put("bankDetailNo", "D" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", transactions.size() + 1));
        transaction.put("currency", account.getString("currency"));
        transactions.add(transaction);
        return transaction;
    }

    /** The first row of the table whose field equals the value, or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (value != null && value.toString().equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }
}
