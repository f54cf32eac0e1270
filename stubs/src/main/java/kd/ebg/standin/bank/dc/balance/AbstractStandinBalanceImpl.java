// Stand-in bank plug-in base (STANDIN_DC): a balance request of the stand-in bank (op, accounts, bank currency, dates) and its balance rows read back.
package kd.ebg.standin.bank.dc.balance;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;

public abstract class AbstractStandinBalanceImpl extends AbstractBalanceImpl {
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    abstract String op();

    JSONObject packJson(BankBalanceRequest request) {
        JSONObject req = new JSONObject();
        req.put("op", op());
        req.put("currency", request.getBankCurrency());
        req.put("accNos", request.getBankAcntList().stream().map(BankAcnt::getAccNo).collect(Collectors.toList()));
        req.put("startDate", request.getStartDate().format(DAY));
        req.put("endDate", request.getEndDate().format(DAY));
        return req;
    }

    @Override
    public String pack(BankBalanceRequest request) {
        return packJson(request).toJSONString();
    }

    /** The bank's answer; one whose code is not "0000" is thrown as a service exception. */
    JSONObject answer(String response) {
        JSONObject answer = JSON.parseObject(response);
        if (!"0000".equals(answer.getString("code"))) {
            throw EBExceiptionUtil.serviceException(answer.getString("code") + ":" + answer.getString("msg"));
        }
        return answer;
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String response) {
        JSONArray rows = answer(response).getJSONArray("rows");
        List<BalanceInfo> balances = new ArrayList<>(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            BalanceInfo info = new BalanceInfo();
            setBankAcnt(info, request.getBankAcntList(), row.getString("accNo"));
            setBankCurrency(info, row.getString("currency"));
            setCurrentBalance(info, row.getString("balance"));
            setAvailableBalance(info, row.getString("available"));
            if (row.containsKey("time")) {
                setBalanceDateTime(info, row.getString("time"), TIME);
            } else {
                setBalanceDate(info, row.getString("date"), DAY);
            }
            balances.add(info);
        }
        return new EBBankBalanceResponse(balances);
    }
}
