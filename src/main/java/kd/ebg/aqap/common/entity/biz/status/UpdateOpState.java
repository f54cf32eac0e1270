/*
 * Two kinds of update operation, each carrying a lowercase string id returned by getId.
 */
package kd.ebg.aqap.common.entity.biz.status;

public enum UpdateOpState {
    MANUAL("manual"), PAY_FAIL("pay_fail");

    private final String id;

    UpdateOpState(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
