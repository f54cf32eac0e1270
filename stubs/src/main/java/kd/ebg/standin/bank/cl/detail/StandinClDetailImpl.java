// Stand-in bank plug-in (STANDIN_CL): transaction details packed, paged and parsed only by the codeless configuration cl_detail.
package kd.ebg.standin.bank.cl.detail;

import kd.ebg.aqap.business.detail.atomic.AbstractCodelessDetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public class StandinClDetailImpl extends AbstractCodelessDetailImpl {
    @Override
    public String getStructIdPacker() {
        return "cl_detail";
    }

    @Override
    public boolean isSupportPage() {
        return true;
    }

    @Override
    public String pack(BankDetailRequest request) {
        return packerUtil(request, null);
    }

    /** The paged path hands every page to parse; it goes through the codeless parser. */
    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String response) {
        return parserUtil(request, response);
    }
}
