package kd.ebg.egf.common.constant;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/** Stand-in for the platform's option names of on/off and yes/no settings. */
public interface PropertiesOptions {
    MultiLangEnumBridge ON_NAME = new MultiLangEnumBridge("开启", "PropertiesOptions_0", "ebg-egf-common");
    MultiLangEnumBridge OFF_NAME = new MultiLangEnumBridge("关闭", "PropertiesOptions_1", "ebg-egf-common");
    MultiLangEnumBridge YES_NAME = new MultiLangEnumBridge("是", "PropertiesOptions_2", "ebg-egf-common");
    MultiLangEnumBridge NO_NAME = new MultiLangEnumBridge("否", "PropertiesOptions_3", "ebg-egf-common");
}
