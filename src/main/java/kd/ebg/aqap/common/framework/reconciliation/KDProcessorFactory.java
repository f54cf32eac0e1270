/*
 * Fills missing kdFlag and receipt-number fields on parsed transaction details, then stores every
 * detail through DetailInfoService. Receipt numbers come from MatchRule.getReceiptNo with the date
 * in yyyyMMdd form. The stored kdFlag is what DetailInfoService.findDetailInfoListByKDFlagIds
 * later searches on.
 */
package kd.ebg.aqap.common.framework.reconciliation;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.services.DetailInfoService;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 明细对账处理：补齐对账标记（付款流水号即对账码）与回单号，并保存明细供付款二次确认反查
 */
public class KDProcessorFactory {

    private static final KDProcessorFactory INSTANCE = new KDProcessorFactory();

    public static KDProcessorFactory getInstance() {
        return INSTANCE;
    }

    public void processDetailInfo(String responseStr, List<DetailInfo> details) {
        // A null or empty list returns without saving anything.
        if (CollectionUtil.isEmpty(details)) {
            return;
        }
        for (DetailInfo detail : details) {
            // A flag already set is kept. Otherwise the payment's bank detail sequence ID is used,
            // and it may itself be null.
            if (StringUtils.isEmpty(detail.getKdFlag())) {
                detail.setKdFlag(detail.getPayBankDetailSeqID());
            }
            // A receipt number needs both a transaction date and a bank serial. An existing one is
            // kept. Example: the date becomes yyyyMMdd text, giving accNo_yyyyMMdd_serial.
            if (StringUtils.isEmpty(detail.getReceiptNo()) && detail.getTransDate() != null && StringUtils.isNotEmpty(detail.getBankDetailNo())) {
                detail.setReceiptNo(MatchRule.getInstance().getReceiptNo(detail.getAccNo(),
                        detail.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE), detail.getBankDetailNo()));
            }
        }
        // Every detail is saved, changed or not. DetailInfoService updates the stored row with the
        // same account and bank serial instead of adding a duplicate.
        DetailInfoService.getInstance().save(details);
    }
}
