/*
 * Deposit operation types, each with a code and a name; lookup is by name.
 */
package kd.ebg.aqap.business.currentandfixed;

public enum CurAndFixedBizType {
    CURRENT_TO_FIXED("0", "currentToFixed"),
    FIXED_TO_CURRENT("1", "fixedToCurrent"),
    CURRENT_TO_NOTICE("2", "currentToNotice"),
    NOTICE_TO_CURRENT("3", "noticeToCurrent"),
    UNKNOWN("-1", "unknown");

    private final String code;
    private final String name;

    CurAndFixedBizType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Exact, case-sensitive match; UNKNOWN is skipped, so "unknown" or null also gives UNKNOWN.
     * For example, fixedToCurrent gives FIXED_TO_CURRENT.
     */
    public static CurAndFixedBizType findCodeByName(String name) {
        for (CurAndFixedBizType type : values()) {
            if (type != UNKNOWN && type.name.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
