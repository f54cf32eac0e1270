// Stand-in for the platform's language setting: the tag comes from the setting aqap.lang.
package kd.bos.lang;

public enum Lang {
    zh_CN("zh-CN"), en_US("en-US");

    private final String langTag;

    Lang(String langTag) {
        this.langTag = langTag;
    }

    public String getLangTag() {
        return langTag;
    }

    public static Lang get() {
        String tag = System.getProperty("aqap.lang", "zh-CN");
        for (Lang lang : values()) {
            if (lang.langTag.equalsIgnoreCase(tag)) {
                return lang;
            }
        }
        return zh_CN;
    }
}
