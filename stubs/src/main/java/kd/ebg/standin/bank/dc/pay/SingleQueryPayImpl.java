// Stand-in bank plug-in (STANDIN_DC): asks the bank for payments sent one by one, found by their bank detail number.
package kd.ebg.standin.bank.dc.pay;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public class SingleQueryPayImpl extends AbstractStandinPayImpl implements IQueryPay {

    @Override
    public boolean match(PaymentInfo info) {
        return isSingle(info);
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        JSONArray rows = parseQuery(request.getPaymentInfos(), exchange(packQuery(request)));
        if (rows != null) {
            for (PaymentInfo info : request.getPaymentInfos()) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if (info.getBankDetailSeqID().equals(row.getString("seq"))) {
                        copyState(toBankInfo(row), info);
                    }
                }
            }
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
