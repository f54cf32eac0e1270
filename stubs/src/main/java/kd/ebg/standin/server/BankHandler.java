// Stand-in for a bank's business operation: one handler per request op, found by class scan of package kd.ebg.standin.server.handler.
package kd.ebg.standin.server;

import com.alibaba.fastjson.JSONObject;

public interface BankHandler {
    String op();

    JSONObject handle(JSONObject req, Ledger ledger);
}
