package com.adobe.connect.common.closedCaption;

/**
 * One caption line, kept in order of its id. A corrected caption replaces the line with its id.
 */
public class ClosedCaptionObject {

    /** The kind of a caption, by the text the captions shared object stores. */
    public enum CaptionType {
        NEW_CAPTIONS("newCaptions"),
        CORRECTED_CAPTIONS("correctedCaptions");

        private final String text;

        CaptionType(String text) {
            this.text = text;
        }
    }

    private final long id;
    private String data;
    private CaptionType captionType;

    public ClosedCaptionObject(long id, String data, CaptionType captionType) {
        this.id = id;
        this.data = data;
        this.captionType = captionType;
    }

    public long getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public CaptionType getCaptionType() {
        return captionType;
    }

    /** Takes the shared object's text; unknown text leaves no type. */
    public void setCaptionType(String captionTypeText) {
        captionType = null;
        for (CaptionType type : CaptionType.values()) {
            if (type.text.equals(captionTypeText)) {
                captionType = type;
            }
        }
    }
}
