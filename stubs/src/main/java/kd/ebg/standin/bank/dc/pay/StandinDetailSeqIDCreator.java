// Stand-in bank plug-in (STANDIN_DC): the stand-in bank's payment numbers ("SD" and 14 digits).
package kd.ebg.standin.bank.dc.pay;

import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;

public class StandinDetailSeqIDCreator implements IBankDetailSeqIDCreator {

    @Override
    public String getBankDetailSeqID() {
        return "SD" + Sequence.gen14Sequence();
    }
}
