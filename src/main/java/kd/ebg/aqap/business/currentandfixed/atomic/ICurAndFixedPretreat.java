package kd.ebg.aqap.business.currentandfixed.atomic;

import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

/**
 * Completes a record with what the bank needs and names the ICurAndFixed class that sends it
 * (implClassName).
 */
public interface ICurAndFixedPretreat extends IBankServiceDesc {

    void appendData(CurAndFixedInfo info);
}
