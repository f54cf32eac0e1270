// Stand-in for a bank's deposit status enquiry: answers the recorded outcome of each deposit operation asked for.
package kd.ebg.standin.server.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class QueryCurAndFixedHandler implements BankHandler {

    @Override
    public String op() {
        return "queryCurAndFixed";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        JSONArray results = new JSONArray();
        JSONArray details = req.getJSONArray("details");
        synchronized (ledger) {
            for (int i = 0; i < details.size(); i++) {
                String seq = details.getJSONObject(i).getString("bankDetailSeqID");
                JSONObject txn = ledger.find("caf_txns", "bankDetailSeqID", seq);
                results.add(txn != null ? txn : new JSONObject().fluentPut("bankDetailSeqID", seq)
                        .fluentPut("state", "NOT_FOUND").fluentPut("msg", "no deposit operation " + seq));
            }
        }
        return StandinBankServer.ok().fluentPut("details", results);
    }
}
