// Stand-in for the framework's duplicate exception.
package kd.ebg.egf.common.exception;

public class EBDuplicateException extends EBException {
    public EBDuplicateException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
