/*
 * Turns a JSON object of rights flags into ten fixed boolean fields and a list of the pod types
 * whose flag is true. readFromJson runs from the constructor and is also public, so it can be
 * called again to load a fresh object. Each call builds a new podTypes list, scanning every key
 * and keeping those whose value reads as true. It then looks up the fixed fields one by one, using
 * each PodType constant's string form as the key. The setters are private, so readFromJson is the
 * only path that changes the stored flags. When readFromJson returns early on null, fields from an
 * earlier call stay as they were.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.constants.PodType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EnhancedRights {
    private boolean sharePod;
    private boolean files;
    private boolean resources;
    private boolean qAndA;
    private boolean webLinks;
    private boolean notes;
    private boolean poll;
    private boolean whiteboard;
    private boolean mic;
    private boolean cameraRights;
    private List<PodType> podTypes;

    /**
     * Null input leaves every flag false and podTypes null.
     */
    public EnhancedRights(JSONObject jsonObject){
        readFromJson(jsonObject);
    }

    public void readFromJson(JSONObject jsonObject){
        // Returns before touching podTypes, so on first construction with null the list stays null
        // rather than empty.
        if (jsonObject == null) {
            return;
        }
        // Replaces any earlier list, so keys from a previous call do not carry over.
        podTypes = new ArrayList<>();
        Iterator<String> it = jsonObject.keys();
        while(it.hasNext()){
            String key = it.next();
            // optBoolean gives true only for a Boolean true or the string "true",
            // case-insensitive; other values and missing keys give false.
            if (jsonObject.optBoolean(key)){
                // Each true key is passed to PodType.getType, whatever key it is.
                podTypes.add(PodType.getType(key));
            }
        }
        // String.valueOf calls the enum constant's toString, so the JSON key must match that text
        // exactly or the flag reads false.
        setSharePod(jsonObject.optBoolean(String.valueOf(PodType.SHARE_POD)));
        setFiles(jsonObject.optBoolean(String.valueOf(PodType.FILES_POD)));
        setResources(jsonObject.optBoolean(String.valueOf(PodType.RESOURCE_POD)));
        setqAndA(jsonObject.optBoolean(String.valueOf(PodType.QNA_POD)));
        setWebLinks(jsonObject.optBoolean(String.valueOf(PodType.LINKS_POD)));
        setNotes(jsonObject.optBoolean(String.valueOf(PodType.NOTES_POD)));
        setPoll(jsonObject.optBoolean(String.valueOf(PodType.POLL_POD)));
        setWhiteboard(jsonObject.optBoolean(String.valueOf(PodType.WHITEBOARD)));
        // The mic flag is read from the VOIP key and the camera flag from the VIDEO_POD key, not
        // from keys named after the fields.
        setMic(jsonObject.optBoolean(String.valueOf(PodType.VOIP)));
        setCameraRights(jsonObject.optBoolean(String.valueOf(PodType.VIDEO_POD)));
    }

    public boolean isMic() {
        return mic;
    }

    private void setMic(boolean mic) {
        this.mic = mic;
    }

    public boolean isWhiteboard() {
        return whiteboard;
    }

    private void setWhiteboard(boolean whiteboard) {
        this.whiteboard = whiteboard;
    }

    public boolean isqAndA() {
        return qAndA;
    }

    private void setqAndA(boolean qAndA) {
        this.qAndA = qAndA;
    }

    public boolean isPoll() {
        return poll;
    }

    private void setPoll(boolean poll) {
        this.poll = poll;
    }

    public boolean isWebLinks() {
        return webLinks;
    }

    private void setWebLinks(boolean webLinks) {
        this.webLinks = webLinks;
    }

    public boolean isFiles() {
        return files;
    }

    private void setFiles(boolean files) {
        this.files = files;
    }

    public boolean isResources() {
        return resources;
    }

    private void setResources(boolean resources) {
        this.resources = resources;
    }

    public boolean isNotes() {
        return notes;
    }

    private void setNotes(boolean notes) {
        this.notes = notes;
    }

    public boolean isSharePod() {
        return sharePod;
    }

    private void setSharePod(boolean sharePod) {
        this.sharePod = sharePod;
    }

    public boolean isCameraRights() {
        return cameraRights;
    }

    private void setCameraRights(boolean cameraRights) {
        this.cameraRights = cameraRights;
    }

    /**
     * Returns the list instance stored inside this object, so changes made by a caller change the
     * rights object too.
     */
    public List<PodType> getPodTypes() {
        return podTypes;
    }
}
