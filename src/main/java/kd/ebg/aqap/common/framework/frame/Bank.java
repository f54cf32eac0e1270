/*
 * One bank and its loaded versions, grouped by short name. Its descriptive fields come from the
 * first BankVersionMeta seen for that name, and BankBundleManager appends each BankVersion to the
 * mutable list getBankVersions returns.
 */
package kd.ebg.aqap.common.framework.frame;

import java.util.ArrayList;
import java.util.List;

public class Bank {
    private final String bankName;
    private final String bankShortName;
    private final String bankDescription;
    private final List<String> bankNameKeyWords;
    private final List<BankVersion> bankVersions = new ArrayList<>();

    /**
     * Package-private, so only the frame package creates banks; later metas of the same bank leave
     * these fields unchanged.
     */
    Bank(BankVersionMeta meta) {
        this.bankName = meta.getBankName();
        this.bankShortName = meta.getBankShortName();
        this.bankDescription = meta.getBankDescription();
        this.bankNameKeyWords = meta.getBankNameKeyWords();
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public String getBankDescription() {
        return bankDescription;
    }

    public List<String> getBankNameKeyWords() {
        return bankNameKeyWords;
    }

    public List<BankVersion> getBankVersions() {
        return bankVersions;
    }
}
