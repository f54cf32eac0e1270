/*
 * Pairs a type string with a type-name string; both are set and read independently, with no
 * checks.
 */
package kd.ebg.aqap.common.entity.biz;

public class BankAccType {
    private String type;
    private String typeName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
