// Stand-in bank plug-in (STANDIN_DC): an account's transaction details over a date range, page by page (op "detail"); the bank lists newest first.
package kd.ebg.standin.bank.dc.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class StandinDetailImpl extends AbstractDetailImpl {
    static final int PAGE_SIZE = 2;

    @Override
    public boolean isSupportPage() {
        return true;
    }

    @Override
    public boolean isTodayDetailReverse() {
        return true;
    }

    @Override
    public boolean isHistoryDetailReverse() {
        return true;
    }

    @Override
    public String pack(BankDetailRequest request) {
        JSONObject req = new JSONObject(true);
        req.put("op", "detail");
        req.put("accNo", request.getAcnt().getAccNo());
        req.put("currency", request.getBankCurrency());
        req.put("startDate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        req.put("endDate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        req.put("page", Integer.parseInt(getCurrentPage()) + 1);
        req.put("pageSize", PAGE_SIZE);
        return req.toJSONString();
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String response) {
        JSONObject answer = JSON.parseObject(response);
        if (!"0000".equals(answer.getString("code"))) {
            throw EBExceiptionUtil.serviceException(answer.getString("code") + ":" + answer.getString("msg"));
        }
        JSONArray rows = answer.getJSONArray("details");
        List<DetailInfo> details = new ArrayList<>(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            BigDecimal amount = row.getBigDecimal("amount");
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(request.getAcnt().getAccNo());
            detail.setAccName(request.getAcnt().getAccName());
            detail.setCurrency(row.getString("currency"));
            detail.setTransDate(LocalDate.parse(row.getString("date")));
            detail.setTransTime(LocalDateTime.of(detail.getTransDate(), LocalTime.parse(row.getString("time"))));
            detail.setDebitAmount(amount.signum() < 0 ? amount.negate() : BigDecimal.ZERO);
            detail.setCreditAmount(amount.signum() < 0 ? BigDecimal.ZERO : amount);
            detail.setBalance(row.getBigDecimal("balanceAfter"));
            detail.setOppAccNo(row.getString("oppAccNo"));
            detail.setOppAccName(row.getString("oppName"));
            detail.setExplanation(row.getString("explanation"));
            detail.setBankDetailNo(row.getString("bankDetailNo"));
            detail.setPayBankDetailSeqID(row.getString("ref"));
            detail.setReceiptNo(MatchRule.getInstance().getReceiptNo(detail.getAccNo(), row.getString("date").replace("-", ""), detail.getBankDetailNo()));
            detail.setJsonMap(row.toJSONString());
            detail.setJsonMap(MatchRule.getInstance().getDetailJsonWithStructuredData(detail));
            details.add(detail);
        }
        int page = answer.getIntValue("page");
        setCurrentPage(String.valueOf(page));
        setLastPage(page >= answer.getIntValue("totalPages"));
        return new EBBankDetailResponse(details);
    }
}
