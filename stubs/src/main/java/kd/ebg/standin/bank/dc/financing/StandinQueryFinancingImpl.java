// Stand-in bank plug-in (STANDIN_DC): fetches the stand-in bank's financing products and the states of purchases and redemptions.
package kd.ebg.standin.bank.dc.financing;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.financing.atomic.IQueryFinancing;
import kd.ebg.aqap.business.financing.bank.BankFinancingRequest;
import kd.ebg.aqap.business.financing.bank.BankQueryFinancingDetailRequest;
import kd.ebg.aqap.business.financing.bank.EBBankFinancingResponse;
import kd.ebg.aqap.business.financing.bank.EBBankQueryFinancingDetailResponse;
import kd.ebg.aqap.common.entity.biz.financing.query.FinancingProductDetail;
import kd.ebg.aqap.common.entity.biz.financing.query.QueryFinancingRequest;
import kd.ebg.aqap.common.entity.biz.status.FinancingState;
import kd.ebg.aqap.common.model.financing.FinancingInfo;
import kd.ebg.standin.bank.dc.AbstractStandinJsonImpl;

public class StandinQueryFinancingImpl extends AbstractStandinJsonImpl implements IQueryFinancing {

    @Override
    public EBBankQueryFinancingDetailResponse doBiz(BankQueryFinancingDetailRequest request) {
        JSONObject req = new JSONObject();
        req.put("op", "queryFinancingProducts");
        req.put("productCode", request.getProductCode());
        JSONArray products = call(req).getJSONArray("products");
        List<FinancingProductDetail> details = new ArrayList<>(products.size());
        for (int i = 0; i < products.size(); i++) {
            JSONObject p = products.getJSONObject(i);
            FinancingProductDetail detail = new FinancingProductDetail();
            detail.setProductCode(p.getString("productCode"));
            detail.setProductName(p.getString("productName"));
            detail.setProductType(p.getString("productType"));
            detail.setCurrency(p.getString("currency"));
            detail.setRate(p.getBigDecimal("rate"));
            detail.setMinAmount(p.getBigDecimal("minAmount"));
            detail.setTerm(p.getIntValue("term"));
            detail.setRiskLevel(p.getString("riskLevel"));
            detail.setSaleStatus(p.getString("saleStatus"));
            details.add(detail);
        }
        EBBankQueryFinancingDetailResponse response = new EBBankQueryFinancingDetailResponse();
        response.setDetails(details);
        return response;
    }

    @Override
    public EBBankFinancingResponse queryFinancingState(BankFinancingRequest request) {
        JSONObject req = new JSONObject();
        req.put("op", "queryFinancingState");
        req.put("accNo", request.getHeader().getAcnt().getAccNo());
        JSONArray orders = new JSONArray();
        for (FinancingInfo info : request.getInfos()) {
            JSONObject order = new JSONObject();
            order.put("bankDetailSeqID", info.getBankDetailSeqID());
            order.put("type", info.getSubBizType());
            orders.add(order);
        }
        req.put("details", orders);
        JSONArray answers = call(req).getJSONArray("details");
        for (int i = 0; i < answers.size(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            FinancingInfo info = request.getInfos().get(i);
            FinancingState state = "SUCCESS".equals(answer.getString("state")) ? FinancingState.SUCCESS
                    : "PROCESSING".equals(answer.getString("state")) ? FinancingState.SUBMITED : FinancingState.FAIL;
            info.setStatus(state.getId());
            info.setStatusName(state.getEnName());
            info.setStatusMsg(state.getCnName());
            info.setBankStatus(answer.getString("state"));
            info.setBankStatusMsg(answer.getString("msg"));
        }
        EBBankFinancingResponse response = new EBBankFinancingResponse();
        response.setInfos(request.getInfos());
        return response;
    }

    @Override
    public boolean match(QueryFinancingRequest request) {
        return true;
    }
}
