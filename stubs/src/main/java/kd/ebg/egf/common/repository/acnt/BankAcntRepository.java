// Stand-in for the framework's bank account repository (a bean over aqap_bank_acnt).
package kd.ebg.egf.common.repository.acnt;

import kd.ebg.egf.common.annotation.Service;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;

@Service
public class BankAcntRepository {
    public BankAcnt findByAccNoAndCustomID(String accNo, String customID) {
        return BankAcntService.getInstance().selectByCustomIDAndAccNo(accNo, customID);
    }
}
