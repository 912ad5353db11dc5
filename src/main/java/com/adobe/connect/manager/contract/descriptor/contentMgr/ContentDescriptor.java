package com.adobe.connect.manager.contract.descriptor.contentMgr;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * One content entry of the content database shared object, keyed there by its content id. Which
 * of the three descriptors is set follows shareType; the others stay null.
 */
public class ContentDescriptor {
    public String shareType;
    public DocumentDescriptor documentDescriptor;
    public ScreenDescriptor screenDescriptor;
    public WhiteboardDescriptor whiteboardDescriptor;
    public boolean isOverLayed;
    public int wbCTID;

    public static ContentDescriptor getNewInstance() {
        return new ContentDescriptor();
    }

    /**
     * Returns null for null input.
     */
    public static ContentDescriptor readFrom(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ContentDescriptor content = getNewInstance();
        content.shareType = JsonUtil.optString(jsonObject, "shareType");
        content.documentDescriptor = DocumentDescriptor.readFrom(jsonObject.optJSONObject("documentDescriptor"));
        content.screenDescriptor = ScreenDescriptor.readFrom(jsonObject.optJSONObject("screenDescriptor"));
        content.whiteboardDescriptor = WhiteboardDescriptor.readFrom(jsonObject.optJSONObject("whiteboardDescriptor"));
        content.isOverLayed = jsonObject.optBoolean("isOverLayed");
        content.wbCTID = jsonObject.optInt("wbCTID");
        return content;
    }
}
