// Stand-in bank plug-in (STANDIN_DC): opens and closes fixed and notice deposits at the stand-in bank and asks for their states.
package kd.ebg.standin.bank.dc.caf;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.currentandfixed.util.CAFUtil;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.standin.bank.dc.AbstractStandinJsonImpl;

public class StandinCurAndFixedImpl extends AbstractStandinJsonImpl implements ICurAndFixed {

    @Override
    public List<CurAndFixedInfo> doBiz(BankCurAndFixedRequest request) {
        List<CurAndFixedInfo> infos = request.getCafInfos();
        JSONObject req = new JSONObject();
        req.put("op", "curAndFixed");
        req.put("accNo", request.getHeader().getAcnt().getAccNo());
        req.put("opTyp", CAFUtil.getOpTyp(infos.get(0).getSubBizType()));
        JSONArray details = new JSONArray();
        for (CurAndFixedInfo info : infos) {
            JSONObject detail = new JSONObject();
            detail.put("bankDetailSeqID", info.getBankDetailSeqID());
            detail.put("amount", info.getAmount());
            detail.put("term", info.getDepositTermValue());
            detail.put("reqNbr", info.getReqNbr());
            details.add(detail);
        }
        req.put("details", details);
        setStates(infos, call(req).getJSONArray("details"));
        return infos;
    }

    @Override
    public List<CurAndFixedInfo> queryCurAndFixed(BankCurAndFixedRequest request) {
        List<CurAndFixedInfo> infos = request.getCafInfos();
        JSONObject req = new JSONObject();
        req.put("op", "queryCurAndFixed");
        JSONArray details = new JSONArray();
        for (CurAndFixedInfo info : infos) {
            details.add(new JSONObject().fluentPut("bankDetailSeqID", info.getBankDetailSeqID()));
        }
        req.put("details", details);
        setStates(infos, call(req).getJSONArray("details"));
        return infos;
    }

    private static void setStates(List<CurAndFixedInfo> infos, JSONArray answers) {
        for (int i = 0; i < answers.size(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            CurAndFixedInfo info = infos.get(i);
            boolean success = "SUCCESS".equals(answer.getString("state"));
            CAFUtil.setState(info, success ? CurAndFixedState.SUCCESS : CurAndFixedState.FAIL,
                    answer.getString("msg"), answer.getString("state"), answer.getString("msg"));
            if (success) {
                info.setReqNbr(answer.getString("reqNbr"));
                info.setOpenDate(answer.getString("openDate"));
                info.setCloseDate(answer.getString("closeDate"));
            }
        }
    }

    @Override
    public boolean match(BankCurAndFixedRequest request) {
        return true;
    }

    @Override
    public int getBatchSize() {
        return 10;
    }
}
