// Stand-in for a bank's signing enquiry: answers the state of an account's signing voucher from the table apply_records.
package kd.ebg.standin.server.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class QueryApplyHandler implements BankHandler {

    @Override
    public String op() {
        return "queryApply";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String accNo = req.getString("accNo");
        String voucher = req.getString("thirdVoucher");
        synchronized (ledger) {
            if (ledger.find("accounts", "accNo", accNo) == null) {
                return StandinBankServer.fail("2001", "unknown account " + accNo);
            }
            JSONArray records = ledger.table("apply_records");
            for (int i = 0; i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (accNo.equals(record.getString("accNo")) && voucher.equals(record.getString("thirdVoucher"))) {
                    return StandinBankServer.ok().fluentPut("accNo", accNo).fluentPut("thirdVoucher", voucher)
                            .fluentPut("state", record.getString("state"))
                            .fluentPut("stateMsg", "SIGNED".equals(record.getString("state")) ? "signed" : "not signed")
                            .fluentPut("signDate", record.getString("signDate"));
                }
            }
            return StandinBankServer.fail("2002", "no signing voucher " + voucher + " for account " + accNo);
        }
    }
}
