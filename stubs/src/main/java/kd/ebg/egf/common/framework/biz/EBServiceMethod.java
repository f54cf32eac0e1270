// Stand-in for the framework's client service contract: one implementation per business, found by bizName().
package kd.ebg.egf.common.framework.biz;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBRequest;
import kd.ebg.egf.common.entity.base.EBResponse;

public interface EBServiceMethod<Req extends EBRequest, Resp extends EBResponse> {
    Resp executeClientRequest(Req request, EBContext context) throws Exception;

    /** Maps the request's currencies to ISO before execution; unchanged unless overridden. */
    default Req mappingCurrency(Req request) { return request; }

    /** Maps the response's ISO currencies back to the caller's; unchanged unless overridden. */
    default Resp mappingCurrency(Resp response) { return response; }

    boolean needCheckAccNo();

    String bizName();
}
