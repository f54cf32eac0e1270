// Stand-in for the framework's log-context helper: puts the request context's ids into the slf4j MDC.
package kd.ebg.egf.common.log;

import org.slf4j.MDC;

import kd.ebg.egf.common.context.EBContext;

public class MDCUtil {
    private static final String[] BUSINESS_KEYS = {"customID", "bizName", "subBizName", "bankVersionID", "bankLoginID",
            "requestSeqID", "bizSeqID", "logRequestSeqID", "logBizSeqID", "loggerBatchNo", "loggerDetailNo",
            "loggerBankNo", "bussiness_type", "clientName"};

    public static void initMDC() {
        EBContext context = EBContext.getContext();
        if (context != null) {
            initMDC(context);
        }
    }

    public static void initMDC(EBContext c) {
        put("customID", c.getCustomID());
        put("bizName", c.getBizName());
        put("subBizName", c.getSubBizName());
        put("bankVersionID", c.getBankVersionID());
        put("bankLoginID", c.getBankLoginID());
        put("requestSeqID", c.getRequestSeqID());
        put("bizSeqID", c.getBizSeqID());
        put("logRequestSeqID", c.getLogRequestSeqID());
        put("logBizSeqID", c.getLogBizSeqID());
        put("loggerBatchNo", c.getLoggerBatchNo());
        put("loggerDetailNo", c.getLoggerDetailNo());
        put("loggerBankNo", c.getLoggerBankNo());
    }

    public static void clearBussinessMDC() {
        for (String key : BUSINESS_KEYS) {
            MDC.remove(key);
        }
    }

    private static void put(String key, String value) {
        if (value == null) {
            MDC.remove(key);
        } else {
            MDC.put(key, value);
        }
    }
}
