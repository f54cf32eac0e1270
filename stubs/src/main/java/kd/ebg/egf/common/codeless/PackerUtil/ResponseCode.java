// Stand-in for the framework's codeless result code: a bank code read from a response and what the configured rule makes of it.
package kd.ebg.egf.common.codeless.PackerUtil;

public class ResponseCode {

    private final String result;
    private final String code;
    private final String msg;

    public ResponseCode(String result, String code, String msg) {
        this.result = result;
        this.code = code;
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
