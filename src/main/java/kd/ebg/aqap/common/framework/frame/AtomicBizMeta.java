/*
 * Describes one atomic business: the interface plug-ins implement, plus its name, sub-name and
 * description. Its fields are written only through Builder; BankBundleManager tests plug-in
 * classes against bizInterface and turns the first match into a function item.
 */
package kd.ebg.aqap.common.framework.frame;

public class AtomicBizMeta {
    /**
     * A null here makes BankBundleManager.load throw once it tests a plug-in class against this
     * meta.
     */
    private Class<?> bizInterface;
    private String bizName;
    private String subBizName;
    private String bizDesc;

    public static Builder builder() {
        return new Builder();
    }

    public Class<?> getBizInterface() {
        return bizInterface;
    }

    public String getBizName() {
        return bizName;
    }

    public String getSubBizName() {
        return subBizName;
    }

    public String getBizDesc() {
        return bizDesc;
    }

    public static class Builder {
        /**
         * Builder writes straight into this one instance and build returns it, so later Builder
         * calls change an already built meta, and two builds give the same object.
         */
        private final AtomicBizMeta meta = new AtomicBizMeta();

        public Builder bizInterface(Class<?> bizInterface) {
            meta.bizInterface = bizInterface;
            return this;
        }

        public Builder bizName(String bizName) {
            meta.bizName = bizName;
            return this;
        }

        public Builder subBizName(String subBizName) {
            meta.subBizName = subBizName;
            return this;
        }

        public Builder bizDesc(String bizDesc) {
            meta.bizDesc = bizDesc;
            return this;
        }

        public AtomicBizMeta build() {
            return meta;
        }
    }
}
