// Stand-in for the framework's exception factory (name spelled as the callers spell it).
package kd.ebg.egf.common.exception;

import kd.ebg.egf.common.context.RequestContextUtils;

public class EBExceiptionUtil {
    public static EBPreCheckException preCheckException(String msg) { return preCheckException(msg, (Throwable) null); }
    public static EBPreCheckException preCheckException(String msg, Throwable cause) { return record(new EBPreCheckException(null, msg, cause)); }
    public static EBPreCheckException preCheckException(String code, String msg) { return record(new EBPreCheckException(code, msg, null)); }
    public static EBServiceException serviceException(String msg) { return serviceException(msg, null); }
    public static EBServiceException serviceException(Throwable cause) { return serviceException(cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause); }
    public static EBServiceException serviceException(String msg, Throwable cause) { return record(new EBServiceException(null, msg, cause)); }
    public static EBDuplicateException duplicateException(String msg) { return duplicateException(msg, null); }
    public static EBDuplicateException duplicateException(String msg, Throwable cause) { return record(new EBDuplicateException(null, msg, cause)); }

    // The last error of the bound request is kept as running param "Exception"; callers that recover clear it.
    private static <T extends EBException> T record(T e) {
        RequestContextUtils.setRunningParam("Exception", e.getMessage());
        return e;
    }
}
