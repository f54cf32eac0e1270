/*
 * Copies values from a bank's balance reply into a BalanceInfo and checks them against the
 * request. When a value does not match or cannot be parsed, it records an error message on the
 * BalanceInfo instead of throwing. The current balance goes through a Verification, while the
 * other amounts are parsed leniently to null. Currency and account are compared
 * case-insensitively, and a mismatch records an error but still sets a value.
 */
package kd.ebg.aqap.business.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BalanceUtil {

    public static void setCurrentBalance(BalanceInfo balanceInfo, String value) {
        // An empty or non-numeric value leaves the balance unset and stores the verification's
        // message as the error.
        setBalance(balanceInfo, value, BalanceUtils.currentBalanceVerification);
    }

    public static void setAvailableBalance(BalanceInfo balanceInfo, String value) {
        // An unparseable value sets null and records no error.
        balanceInfo.setAvailableBalance(BalanceUtils.any(value));
    }

    public static void setLastDayAvlBalance(BalanceInfo balanceInfo, String value) {
        balanceInfo.setLastDayAvlBalance(BalanceUtils.any(value));
    }

    public static void setFreezeBalance(BalanceInfo balanceInfo, String value) {
        balanceInfo.setFreezeBalance(BalanceUtils.any(value));
    }

    public static void setDepositBalance(BalanceInfo balanceInfo, String value) {
        balanceInfo.setDepositBalance(BalanceUtils.any(value));
    }

    public static void setBankCurrency(BalanceInfo balanceInfo, String value) {
        balanceInfo.setBankCurrency(value);
    }

    /**
     * reqBankCurrency must be non-null when the response currency is present. Example: request
     * "cny" with response "CNY" stores "CNY", while request "CNY" with response "USD" stores "CNY"
     * plus an error.
     */
    public static void setBankCurrency(BalanceInfo balanceInfo, String reqBankCurrency, String resBankCurrency) {
        if (StringUtils.isEmpty(resBankCurrency)) {
            setBankCurrency(balanceInfo, reqBankCurrency);
        } else {
            if (reqBankCurrency.equalsIgnoreCase(resBankCurrency)) {
                setBankCurrency(balanceInfo, resBankCurrency);
            } else {
                setBankCurrency(balanceInfo, reqBankCurrency);
                balanceInfo.setError(BalanceUtils.inconsistentCurrency());
            }
        }

    }

    /**
     * Three cases: no request accounts, several, or exactly one.
     */
    public static void setBankAcnt(BalanceInfo balanceInfo, List<BankAcnt> bankAccounts, String resAccount) {
        if (CollectionUtil.isEmpty(bankAccounts)) {
            // 请求没有填账号时预处理
            BankAcnt bankAcnt = new BankAcnt();
            bankAcnt.setAccNo(resAccount);
            setBankAcnt(balanceInfo, bankAcnt);
        } else if (bankAccounts.size() > 1) {
            boolean flag = false;
            // The first request account whose number matches ignoring case wins, and each account
            // here needs a non-null number.
            for (BankAcnt bankAccount : bankAccounts) {
                flag = bankAccount.getAccNo().equalsIgnoreCase(resAccount);
                if (flag) {
                    setBankAcnt(balanceInfo, bankAccount);
                    break;
                }
            }
            // With no match, a new account holding only the response number is stored along with
            // the error.
            if (!flag) {
                BankAcnt bankAcnt = new BankAcnt();
                bankAcnt.setAccNo(resAccount);
                balanceInfo.setError(BalanceUtils.inconsistentAcc());
                setBankAcnt(balanceInfo, bankAcnt);
            }
        } else {
            BankAcnt bankAcnt = bankAccounts.get(0);
            // A single request account with no number is filled in from the response, which
            // changes the caller's object.
            if (StringUtils.isEmpty(bankAcnt.getAccNo())) {
                bankAcnt.setAccNo(resAccount);
                setBankAcnt(balanceInfo, bankAcnt);
            } else {
                if (bankAcnt.getAccNo().equalsIgnoreCase(resAccount)) {
                    setBankAcnt(balanceInfo, bankAcnt);
                } else {
                    balanceInfo.setError(BalanceUtils.inconsistentAcc());
                    setBankAcnt(balanceInfo, bankAcnt);
                }
            }
        }
    }

    public static void setBankAcnt(BalanceInfo balanceInfo, BankAcnt bankAcnt) {
        balanceInfo.setBankAcnt(bankAcnt);
    }

    public static void setBalanceDateTime(BalanceInfo balanceInfo, String resDateTimeStr, DateTimeFormatter formatter) {
        try {
            // If parsing fails, the date is left unset and only the error is recorded.
            setBalanceDateTime(balanceInfo, LocalDateTime.parse(resDateTimeStr, formatter));
        } catch (Exception e) {
            balanceInfo.setError(BalanceUtils.wrongDateFormatter());
        }
    }

    public static void setBalanceDateTime(BalanceInfo balanceInfo, LocalDateTime balanceDateTime) {
        balanceInfo.setBalanceDateTime(balanceDateTime);
    }

    public static void setBalanceDate(BalanceInfo balanceInfo, LocalDate balanceDate) {
        // The time of day is set to midnight.
        balanceInfo.setBalanceDateTime(balanceDate.atTime(00, 00));
    }

    public static void setBalanceDate(BalanceInfo balanceInfo, String resDateTimeStr, DateTimeFormatter formatter) {
        try {
            setBalanceDate(balanceInfo, LocalDate.parse(resDateTimeStr, formatter));
        } catch (Exception e) {
            balanceInfo.setError(BalanceUtils.wrongDateFormatter());
        }
    }

    public static void setBalance(BalanceInfo balanceInfo, String value, BalanceUtils.Verification verification) {
        if (verification.apply(value)) {
            balanceInfo.setCurrentBalance(new BigDecimal(value));
        } else {
            balanceInfo.setError(verification.message());
        }
    }

    /**
     * decimal is a divisor, not a scale, and zero is treated as 1. Example: value "12345" with
     * decimal 100 stores 123.45.
     */
    public static void setBalance(BalanceInfo balanceInfo, String value, BalanceUtils.Verification verification, int decimal) {
        if (decimal == 0) decimal = 1;
        if (verification.apply(value)) {
            balanceInfo.setCurrentBalance(scale(value, decimal));
        } else {
            balanceInfo.setError(verification.message());
        }
    }

    public static BigDecimal scale(String value, int decimal) {
        if (decimal == 0) decimal = 1;
        try {
            // Rounds to two places away from zero: "10" divided by 3 gives 3.34, and "-10" gives
            // -3.34. Any failure returns null.
            return new BigDecimal(value).divide(new BigDecimal(decimal), 2, BigDecimal.ROUND_UP);
        } catch (Exception e) {
            return null;
        }
    }

}
