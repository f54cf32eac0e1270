/*
 * Immutable pair of a pass flag and the message meant for failure, both final and fixed by the
 * constructor.
 */
package kd.ebg.aqap.common.model;

public class Rule {
    private final boolean pass;
    private final String msgIfNotPass;

    public Rule(boolean pass, String msgIfNotPass) {
        this.pass = pass;
        this.msgIfNotPass = msgIfNotPass;
    }

    public boolean isPass() {
        return pass;
    }

    public String getMsgIfNotPass() {
        return msgIfNotPass;
    }
}
