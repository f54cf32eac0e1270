// Stand-in for the framework's service exception.
package kd.ebg.egf.common.exception;

public class EBServiceException extends EBException {
    public EBServiceException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
