// Stand-in for the framework's base of its business exceptions (unchecked, with an optional code).
package kd.ebg.egf.common.exception;

public class EBException extends RuntimeException {
    private final String code;

    public EBException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() { return code; }
}
