// Stand-in for the framework's base of answers from bank plug-ins.
package kd.ebg.egf.common.framework.bank.info;

public class EBBankResponse {
}
