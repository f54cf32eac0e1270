// Stand-in for a bank's login service: issues a session token computed from the login and records it in the ledger table "tokens".
package kd.ebg.standin.server.handler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class LoginHandler implements BankHandler {
    private static final long VALID_SECONDS = 1800;

    @Override
    public String op() {
        return "login";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String customId = req.getString("customId");
        String loginId = req.getString("loginId");
        if (customId == null || customId.isEmpty() || loginId == null || loginId.isEmpty()) {
            return StandinBankServer.fail("1001", "customId and loginId are required");
        }
        synchronized (ledger) {
            long issued = System.currentTimeMillis();
            String token = sha256(customId + ':' + loginId + ':' + issued + ':' + ledger.table("tokens").size());
            JSONObject row = new JSONObject();
            row.put("token", token);
            row.put("customId", customId);
            row.put("loginId", loginId);
            row.put("issued", issued);
            ledger.table("tokens").add(row);
            JSONObject answer = StandinBankServer.ok();
            answer.put("token", token);
            answer.put("expiresIn", VALID_SECONDS);
            return answer;
        }
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
