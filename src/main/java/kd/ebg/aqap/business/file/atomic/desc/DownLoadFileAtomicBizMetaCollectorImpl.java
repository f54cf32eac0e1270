/*
 * Registers the file-download business with the atomic service framework. One metadata entry binds
 * the IDownload interface to the DOWNLOAD_FILE business name, used as both name and sub-name, with
 * a localized description. type reports it as business-level metadata.
 */
package kd.ebg.aqap.business.file.atomic.desc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.file.atomic.IDownload;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.frame.AtomicBizMeta;
import kd.ebg.aqap.common.framework.frame.AtomicBizMetaCollector;
import kd.ebg.aqap.common.framework.frame.AtomicMetaType;

public class DownLoadFileAtomicBizMetaCollectorImpl implements AtomicBizMetaCollector {
    @Override
    public List<AtomicBizMeta> getAtomicBizMeta() {
        return Lists.newArrayList(
                AtomicBizMeta.builder()
                        .bizInterface(IDownload.class)
                        .bizName(BizName.DOWNLOAD_FILE.name())
                        .subBizName(BizName.DOWNLOAD_FILE.name())
                        .bizDesc(ResManager.loadKDString("文件下载","DownLoadFileAtomicBizMetaCollectorImpl_0", "ebg-aqap-business",new Object[0]))
                        .build()
        );
    }

    @Override
    public AtomicMetaType type() {
        return AtomicMetaType.BIZ;
    }
}
