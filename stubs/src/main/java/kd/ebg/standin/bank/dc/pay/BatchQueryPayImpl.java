// Stand-in bank plug-in (STANDIN_DC): asks the bank for a batch, whose rows name no payment, and matches them by payee and amount.
package kd.ebg.standin.bank.dc.pay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.util.PayStatusMatchUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;

/**
 * A payment alone with its payee and amount in the batch takes that row's result; identical payments
 * are paired with their rows by PayStatusMatchUtil.
 */
public class BatchQueryPayImpl extends AbstractStandinPayImpl implements IQueryPay {

    @Override
    public boolean match(PaymentInfo info) {
        return !isSingle(info);
    }

    @Override
    @SuppressWarnings("unchecked")
    public EBBankPayResponse doBiz(BankPayRequest request) {
        List<PaymentInfo> infos = request.getPaymentInfos();
        Set<String> sameKeys = PayStatusMatchUtil.getHashSetKeys(infos, false, false);
        PayStatusMatchUtil.preBatchSameItemCheck(infos, false, false);
        JSONArray rows = parseQuery(infos, exchange(packQuery(request)));
        if (rows == null) {
            EBContext.getContext().setResult(null);
            return new EBBankPayResponse(infos);
        }
        Map<String, List<PaymentInfo>> bankData = new HashMap<>(16);
        for (int i = 0; i < rows.size(); i++) {
            PaymentInfo bankInfo = toBankInfo(rows.getJSONObject(i));
            bankData.computeIfAbsent(PayStatusMatchUtil.getKeyByPaymentInfo(bankInfo, false, false), k -> new ArrayList<>()).add(bankInfo);
        }
        for (PaymentInfo info : infos) {
            String key = PayStatusMatchUtil.getKeyByPaymentInfo(info, false, false);
            if (!sameKeys.contains(key) && bankData.containsKey(key)) {
                copyState(bankData.get(key).get(0), info);
            }
        }
        Map<String, Object> matchData = (Map<String, Object>) EBContext.getContext().getResult();
        if (matchData != null) {
            matchData.put(PayStatusMatchUtil.BANK_DATA_MAP, bankData);
        }
        PayStatusMatchUtil.backBatchSameItemHandler(infos, false, false);
        return new EBBankPayResponse(infos);
    }
}
