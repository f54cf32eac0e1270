/*
 * Reads a codeless credit-opening reply only after its outer result is MIDDLE; any other result is
 * thrown as a service error carrying the bank's code and message. The given details are changed in
 * place and the same list is returned.
 */
package kd.ebg.aqap.business.codeless.parser;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.egf.common.codeless.PackerUtil.CodeLessUtil;
import kd.ebg.egf.common.codeless.ParserUtil.MapToObjectUtil;
import kd.ebg.egf.common.codeless.ParserUtil.ParseUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/**
 * 信用证开立解析类：按业务流水号把银行返回的信用证号和状态写回开证明细
 */
public class ParseCreditOpenUtil {

    public static List<OpenCreditDetail> parseCreditOpen(List<OpenCreditDetail> openCreditDetails, String rspStr) throws Exception {
        String outResult = ParserUtil.getOuterResultError(rspStr, "CREDIT");
        if (!"MIDDLE".equals(outResult)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("错误的交易状态：%s", "ParseCreditOpenUtil_0", "ebg-aqap-business", new Object[0]), outResult));
        }
        Map<String, String> needParam = CodeLessUtil.getNeedParam();
        // Every reply row is checked against every detail, so a bizNo shared by two details
        // updates both, a row matching none is ignored, and a later row overwrites an earlier one
        // for the same detail.
        for (Map<String, Object> row : ParseUtil.getRepeaterData(rspStr)) {
            Map<String, String> values = MapToObjectUtil.coventMap(row, needParam);
            for (OpenCreditDetail detail : openCreditDetails) {
                // A detail with a null bizNo throws here.
                if (detail.getDetailBizNo().equals(values.get("detailBizNo"))) {
                    detail.setCreditNo(values.get("creditNo"));
                    detail.setStatus(values.get("status"));
                    detail.setBankMsg(values.get("bankMsg"));
                }
            }
        }
        return openCreditDetails;
    }
}
