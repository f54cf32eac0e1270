/*
 * Payment lifecycle states, each with a numeric id, an English name matching its constant name and
 * a Chinese label; EbStatus converts them by name.
 */
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    INITIAL(0, "INITIAL", "初始化"),
    PACKAGED(1, "PACKAGED", "已打包"),
    SUBMITTING(2, "SUBMITTING", "提交中"),
    SUBMITED(3, "SUBMITED", "已提交银行"),
    UNKNOWN(4, "UNKNOWN", "交易结果未确认"),
    ERROR(5, "ERROR", "交易异常"),
    SUCCESS(12, "SUCCESS", "交易成功"),
    /**
     * Ids jump from 5 to 12, so ids 6 to 11 match no constant.
     */
    FAIL(13, "FAIL", "交易失败");

    private final int id;
    private final String enName;
    private final String cnName;

    PaymentState(int id, String enName, String cnName) {
        this.id = id;
        this.enName = enName;
        this.cnName = cnName;
    }

    public int getId() {
        return id;
    }

    public String getEnName() {
        return enName;
    }

    public String getCnName() {
        return cnName;
    }

    public static PaymentState getEnumById(int id) {
        for (PaymentState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        // An unknown id gives null, so callers must check before reading getters.
        return null;
    }
}
