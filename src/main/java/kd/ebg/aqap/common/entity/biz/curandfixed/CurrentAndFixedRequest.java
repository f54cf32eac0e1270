package kd.ebg.aqap.common.entity.biz.curandfixed;

import kd.ebg.egf.common.entity.base.EBRequest;

/**
 * header.subBizType is one of currentToFixed, fixedToCurrent, currentToNotice, noticeToCurrent;
 * header.accNo is the current account.
 */
public class CurrentAndFixedRequest extends EBRequest {
    private CurrentAndFixedRequestBody body;

    public CurrentAndFixedRequestBody getBody() { return body; }
    public void setBody(CurrentAndFixedRequestBody body) { this.body = body; }
}
