package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

/** Stand-in for the platform's multi-language text: the text through ResManager. */
public class MultiLangEnumBridge {
    private final String text;
    private final String resourceId;
    private final String project;

    public MultiLangEnumBridge(String text, String resourceId, String project) {
        this.text = text;
        this.resourceId = resourceId;
        this.project = project;
    }

    public String getDescription() {
        return ResManager.loadKDString(text, resourceId, project);
    }
}
