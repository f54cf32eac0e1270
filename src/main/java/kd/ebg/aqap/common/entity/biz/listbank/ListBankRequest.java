/*
 * Request with no body of its own; it sends only what EBRequest carries.
 */
package kd.ebg.aqap.common.entity.biz.listbank;

import kd.ebg.egf.common.entity.base.EBRequest;

public class ListBankRequest extends EBRequest {
}
