/*
 * Coarser platform outcome for a transaction. Each convertBankState2EBG overload passes the
 * constant name to convert, so the three state enums share one mapping, and a null state throws
 * NullPointerException.
 */
package kd.ebg.aqap.common.entity.biz.status;

public enum EbStatus {
    EB_PROCESSING, BANK_PROCESSING, BANK_UNKNOWN, BANK_SUCCESS, BANK_FAIL;

    public String getName() {
        return name();
    }

    public static EbStatus convertBankState2EBG(PaymentState state) {
        return convert(state.name());
    }

    public static EbStatus convertBankState2EBG(CurAndFixedState state) {
        return convert(state.name());
    }

    public static EbStatus convertBankState2EBG(FinancingState state) {
        return convert(state.name());
    }

    /**
     * Example: SUCCESS gives BANK_SUCCESS, ERROR and UNKNOWN give BANK_UNKNOWN, SUBMITED gives
     * BANK_PROCESSING; INITIAL, PACKAGED and SUBMITTING fall to EB_PROCESSING.
     */
    private static EbStatus convert(String state) {
        switch (state) {
            case "SUCCESS":
                return BANK_SUCCESS;
            case "FAIL":
                return BANK_FAIL;
            case "SUBMITED":
                return BANK_PROCESSING;
            case "UNKNOWN":
            case "ERROR":
                return BANK_UNKNOWN;
            default:
                return EB_PROCESSING;
        }
    }
}
