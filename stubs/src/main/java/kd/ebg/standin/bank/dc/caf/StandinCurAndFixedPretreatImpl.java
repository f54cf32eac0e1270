// Stand-in bank plug-in (STANDIN_DC): fills a deposit operation with the current account's name and bank before it is packaged.
package kd.ebg.standin.bank.dc.caf;

import kd.ebg.aqap.business.currentandfixed.CurAndFixedBizType;
import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixedPretreat;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class StandinCurAndFixedPretreatImpl implements ICurAndFixedPretreat {

    @Override
    public void appendData(CurAndFixedInfo info) {
        BankAcnt acnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(info.getAccNo(), info.getCustomId());
        info.setAccName(acnt.getAccName());
        info.setAcntBank(acnt.getBankName());
        String code = CurAndFixedBizType.findCodeByName(info.getSubBizType()).getCode();
        if (CurAndFixedBizType.CURRENT_TO_FIXED.getCode().equals(code) || CurAndFixedBizType.CURRENT_TO_NOTICE.getCode().equals(code)) {
            info.setFixedAccName(acnt.getAccName());
            info.setFixedAcntBank(acnt.getBankName());
            info.setFixedAcntBankNo(acnt.getAreaCode());
        }
        info.setImplClassName(StandinCurAndFixedImpl.class.getName());
    }
}
