// Stand-in bank plug-in (STANDIN_DC): the stand-in bank's batch numbers ("SB" and 14 digits).
package kd.ebg.standin.bank.dc.pay;

import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;

public class StandinBatchSeqIDCreator implements IBankBatchSeqIDCreator {

    @Override
    public String getBankBatchSeqID() {
        return "SB" + Sequence.gen14Sequence();
    }
}
