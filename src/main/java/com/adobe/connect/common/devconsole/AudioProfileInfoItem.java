/*
 * Pairs a fixed stream name with a mutable checked flag that stays false until setChecked changes
 * it.
 */
package com.adobe.connect.common.devconsole;

public class AudioProfileInfoItem {

    private boolean isChecked;
    public final String streamName;

    public AudioProfileInfoItem(String streamName) {
        this.streamName = streamName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
