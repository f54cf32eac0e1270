// Stand-in bank plug-in (STANDIN_DC): details that the bank delivers as a day file (detail_<accNo>_<yyyyMMdd>.csv); a query answers none.
package kd.ebg.standin.bank.dc.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.detail.atomic.AbstractCodelssForeignDetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;

public class StandinFileDetailImpl extends AbstractCodelssForeignDetailImpl {

    /** The name of the bank's day file for the request's account and start date. */
    @Override
    public String pack(BankDetailRequest request) {
        return "detail_" + request.getAcnt().getAccNo() + "_" + request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE) + ".csv";
    }

    /** A day file: one line per transaction, "date,bankDetailNo,amount,oppAccNo,oppName,explanation" (negative = debit). */
    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String response) {
        List<DetailInfo> details = new ArrayList<>();
        for (String line : response.split("\\R")) {
            if (line.isBlank()) {
                continue;
            }
            String[] f = line.split(",", -1);
            BigDecimal amount = new BigDecimal(f[2]);
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(request.getAcnt().getAccNo());
            detail.setTransDate(LocalDate.parse(f[0]));
            detail.setBankDetailNo(f[1]);
            detail.setDebitAmount(amount.signum() < 0 ? amount.negate() : BigDecimal.ZERO);
            detail.setCreditAmount(amount.signum() < 0 ? BigDecimal.ZERO : amount);
            detail.setOppAccNo(f[3]);
            detail.setOppAccName(f[4]);
            detail.setExplanation(f[5]);
            details.add(detail);
        }
        return new EBBankDetailResponse(details);
    }

    @Override
    public boolean match(BankDetailRequest request) {
        return true;
    }
}
