/*
 * Placeholder base for detail queries that never contacts the bank: doBiz logs that processing is
 * done through scheduled file handling and returns a response wrapping a new empty detail list.
 */
package kd.ebg.aqap.business.detail.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 无码明细接口挡板模式
 */

public abstract class AbstractCodelssForeignDetailImpl extends AbstractBankXmlImpl implements IDetailTransfer, IBankService<BankDetailRequest, EBBankDetailResponse, BankDetailRequest> {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCodelssForeignDetailImpl.class);

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        logger.info("调度处理文件，不需要银行请求");
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        return new EBBankDetailResponse(detailInfos);
    }
}
