/*
 * Lists payment kinds, each with the fixed string that getName returns, such as "salary" for
 * SALARY.
 */
package kd.ebg.aqap.business.payment.route;

public enum PayTypeEnum {
    OVERSEA_PAY("overseaPay"),
    SALARY("salary"),
    PAY_FOR_SALARY("pay_for_salary"),
    ALLOCATION("allocation"),
    PAY_FOR_CAPITAL_ALLOCATION("pay_for_capital_allocation");

    private final String name;

    PayTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
