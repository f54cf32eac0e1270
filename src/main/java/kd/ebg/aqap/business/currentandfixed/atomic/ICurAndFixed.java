package kd.ebg.aqap.business.currentandfixed.atomic;

import java.util.List;

import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

/**
 * Sends deposit operations to the bank and asks for their states. Both set the state the bank
 * answers on each record of the request (CAFUtil.setState) and return the records.
 */
public interface ICurAndFixed extends IBankService<BankCurAndFixedRequest, List<CurAndFixedInfo>, BankCurAndFixedRequest>, IBankServiceDesc {

    default List<CurAndFixedInfo> curAndFixed(BankCurAndFixedRequest request) {
        return doBiz(request);
    }

    List<CurAndFixedInfo> queryCurAndFixed(BankCurAndFixedRequest request);

    /**
     * The number of records sent to the bank in one request.
     */
    default int getBatchSize() {
        return 1;
    }
}
