// Stand-in bank plug-in (STANDIN_DC): routes a payment to the one-by-one or the batch pay of the stand-in bank.
package kd.ebg.standin.bank.dc.pay;

import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.common.model.PaymentInfo;

public class StandinPayPretreat implements IPretreat {

    @Override
    public void appendData(PaymentInfo info) {
        boolean single = AbstractStandinPayImpl.isSingle(info);
        info.setImplClassName((single ? SinglePayImpl.class : BatchPayImpl.class).getName());
        info.setQueryImplClassName((single ? SingleQueryPayImpl.class : BatchQueryPayImpl.class).getName());
    }
}
