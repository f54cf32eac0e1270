// Stand-in for the framework's precheck exception.
package kd.ebg.egf.common.exception;

public class EBPreCheckException extends EBException {
    public EBPreCheckException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
