/*
 * Query counterparts of the deposit operation types, using the same codes; lookup is by code.
 */
package kd.ebg.aqap.business.currentandfixed;

public enum QueryCurAndFixedBizType {
    QUERY_CURRENT_TO_FIXED("0", "queryCurrentToFixed"),
    QUERY_FIXED_TO_CURRENT("1", "queryFixedToCurrent"),
    QUERY_CURRENT_TO_NOTICE("2", "queryCurrentToNotice"),
    QUERY_NOTICE_TO_CURRENT("3", "queryNoticeToCurrent"),
    UNKNOWN("-1", "unknown");

    private final String code;
    private final String name;

    QueryCurAndFixedBizType(String code, String name) {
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
     * Matches on code, not name: "2" gives QUERY_CURRENT_TO_NOTICE, "-1" matches UNKNOWN in the
     * loop, and null or any other code falls through to UNKNOWN.
     */
    public static QueryCurAndFixedBizType findNameByCode(String code) {
        for (QueryCurAndFixedBizType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
