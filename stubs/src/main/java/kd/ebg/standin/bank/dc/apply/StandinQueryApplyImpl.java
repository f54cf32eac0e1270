// Stand-in bank plug-in (STANDIN_DC): asks the stand-in bank for the state of a signing voucher of an account.
package kd.ebg.standin.bank.dc.apply;

import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.apply.atomic.IQueryApply;
import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankQueryApplyResponse;
import kd.ebg.aqap.common.entity.biz.apply.QueryApplyRequest;
import kd.ebg.standin.bank.dc.AbstractStandinJsonImpl;

public class StandinQueryApplyImpl extends AbstractStandinJsonImpl implements IQueryApply {

    @Override
    public EBBankQueryApplyResponse doBiz(BankQueryApplyRequest request) {
        JSONObject req = new JSONObject();
        req.put("op", "queryApply");
        req.put("accNo", request.getAccNo());
        req.put("thirdVoucher", request.getThirdVoucher());
        JSONObject answer = call(req);
        EBBankQueryApplyResponse response = new EBBankQueryApplyResponse();
        response.setAccNo(answer.getString("accNo"));
        response.setThirdVoucher(answer.getString("thirdVoucher"));
        response.setApplyStatus(answer.getString("state"));
        response.setApplyStatusMsg(answer.getString("stateMsg"));
        response.setApplyDate(answer.getString("signDate"));
        return response;
    }

    @Override
    public boolean match(QueryApplyRequest request) {
        return true;
    }
}
