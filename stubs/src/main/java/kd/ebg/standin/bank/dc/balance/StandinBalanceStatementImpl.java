// Stand-in bank plug-in (STANDIN_DC): the month-end balances of an account, in every currency it holds (op "balance_statement").
package kd.ebg.standin.bank.dc.balance;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceStatement;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.standin.bank.dc.AbstractStandinJsonImpl;

public class StandinBalanceStatementImpl extends AbstractStandinJsonImpl implements IBalanceStatement {

    @Override
    public boolean match(BankBalanceStatementRequest request) {
        return true;
    }

    @Override
    public EBBankBalanceStatementResponse doBiz(BankBalanceStatementRequest request) {
        JSONObject req = new JSONObject();
        req.put("op", "balance_statement");
        req.put("accNo", request.getAccNo());
        req.put("currency", request.getCurrency());
        req.put("startMonth", request.getStartMonth());
        req.put("endMonth", request.getEndMonth());
        JSONObject answer = call(req);
        JSONArray rows = answer.getJSONArray("rows");
        List<BalanceReconciliationDetail> details = new ArrayList<>(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            BalanceReconciliationDetail detail = new BalanceReconciliationDetail();
            detail.setAccNo(row.getString("accNo"));
            detail.setCurrency(row.getString("currency"));
            detail.setMonth(row.getString("month"));
            detail.setBalance(row.getString("balance"));
            details.add(detail);
        }
        return new EBBankBalanceStatementResponse(details);
    }
}
