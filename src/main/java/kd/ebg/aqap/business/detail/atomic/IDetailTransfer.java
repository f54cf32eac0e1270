/*
 * Turns a detail request into the text sent to the bank, and parses the bank's reply text back
 * using that same request.
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface IDetailTransfer {

    String pack(BankDetailRequest request);

    EBBankDetailResponse parse(BankDetailRequest request, String response);
}
