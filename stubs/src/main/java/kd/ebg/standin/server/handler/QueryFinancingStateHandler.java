// Stand-in for a bank's financing order enquiry: the state of each purchase or redemption of an account, from the table financing_orders.
package kd.ebg.standin.server.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class QueryFinancingStateHandler implements BankHandler {

    @Override
    public String op() {
        return "queryFinancingState";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String accNo = req.getString("accNo");
        JSONArray results = new JSONArray();
        JSONArray details = req.getJSONArray("details");
        synchronized (ledger) {
            for (int i = 0; i < details.size(); i++) {
                JSONObject detail = details.getJSONObject(i);
                JSONObject order = ledger.find("financing_orders", "bankDetailSeqID", detail.getString("bankDetailSeqID"));
                JSONObject result = new JSONObject().fluentPut("bankDetailSeqID", detail.getString("bankDetailSeqID"));
                if (order == null || !order.getString("accNo").equals(accNo) || !order.getString("type").equals(detail.getString("type"))) {
                    result.fluentPut("state", "NOT_FOUND").fluentPut("msg", "no " + detail.getString("type") + " order of this account");
                } else {
                    result.fluentPut("state", order.getString("state")).fluentPut("msg", order.getString("msg"));
                }
                results.add(result);
            }
        }
        return StandinBankServer.ok().fluentPut("details", results);
    }
}
