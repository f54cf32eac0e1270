// Stand-in bank plug-in (STANDIN_DC): the month-end balances of an account, in every currency it holds (op "balance_statement").
package kd.ebg.standin.bank.dc.balance;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceStatement;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.IConnection;

public class StandinBalanceStatementImpl extends AbstractBankXmlImpl implements IBalanceStatement {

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
        JSONObject answer;
        try {
            IConnection connection = getConnection(getConnectionFactory());
            openConnection(connection);
            try (OutputStream out = getOutputStream(connection)) {
                send(out, req.toJSONString());
            }
            try (InputStream in = getInputStream(connection)) {
                answer = JSON.parseObject(recv(in));
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        if (!"0000".equals(answer.getString("code"))) {
            throw EBExceiptionUtil.serviceException(answer.getString("code") + ":" + answer.getString("msg"));
        }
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
