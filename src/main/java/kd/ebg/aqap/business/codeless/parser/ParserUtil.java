package kd.ebg.aqap.business.codeless.parser;

import kd.ebg.egf.common.codeless.PackerUtil.ResponseCode;
import kd.ebg.egf.common.codeless.ParserUtil.ParseUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ParserUtil {

    /**
     * "MIDDLE" when the configured outer result rule lets the rows be read, otherwise the bank's code and message.
     */
    public static String getOuterResultError(String rspStr, String group) {
        ResponseCode code = ParseUtil.getOuterCode(rspStr, group);
        if ("MIDDLE".equals(code.getResult())) {
            return code.getResult();
        }
        return StringUtils.isEmpty(code.getMsg()) ? code.getCode() : code.getCode() + " " + code.getMsg();
    }
}
