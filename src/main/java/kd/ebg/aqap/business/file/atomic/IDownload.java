/*
 * Bank-service contract for file download. detail delegates to doBiz, and the service is declared
 * synchronous. The batch size used to split file lists defaults to 1, so each file goes to the
 * bank in its own request unless overridden.
 */
package kd.ebg.aqap.business.file.atomic;

import kd.ebg.aqap.business.file.bank.BankDownLoadFileRequest;
import kd.ebg.aqap.business.file.bank.BankDownLoadFileResponse;
import kd.ebg.aqap.common.entity.biz.file.DownLoadFileRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

public interface IDownload extends IBankService<BankDownLoadFileRequest, BankDownLoadFileResponse, DownLoadFileRequest>, IBankServiceDesc {

    default BankDownLoadFileResponse detail(final BankDownLoadFileRequest bankDownLoadFileRequest) {
        return doBiz(bankDownLoadFileRequest);
    }

    default boolean async() {
        return false;
    }

    default int getBatchSize() {
        return 1;
    }
}
