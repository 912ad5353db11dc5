/*
 * Builds a document descriptor from a JSON object by copying named keys into public fields, one
 * key per field, with no validation. Callers use readFrom to parse JSON, or getNewInstance to get
 * a blank instance whose fields they fill in themselves. The private constructor leaves these two
 * static methods as the only way to create an instance.
 */
package com.adobe.connect.manager.contract.descriptor.contentMgr;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class DocumentDescriptor {
    public String theType;
    public String scoID;
    public String originatingSco;
    public String scoPath;
    public String theName;
    public int theSuffix;
    public String theUrl;
    public String fileSize;
    public String registerContentUrl;
    public String playbackFileName;
    public String ticket;
    public String downloadUrl;
    public String contentH;
    public String contentW;
    public String contentOutputPath;
    public String playbackContentOutputPath;
    public String supportsPlaybackContentOutputPath;
    public String version;
    /**
     * Stays null when readFrom finds no JSON object under "customData". The parameters field gets
     * no such treatment, because readFrom replaces a missing value with an empty object.
     */
    public JSONObject customData = null;
    public JSONObject parameters = null;
    public String totalSlides;
    /**
     * Start as empty strings only on instances from getNewInstance. readFrom overwrites both with
     * whatever JsonUtil.optString returns for the "c_token" and "hls_stream" keys.
     */
    public String cToken = "";
    public String hlsStream = "";


    private DocumentDescriptor() {
        //Not allow creation of instances of this class.
    }

    /**
     * Returns null for a null input rather than an empty descriptor, so callers must check the
     * result.
     */
    public static DocumentDescriptor readFrom(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        DocumentDescriptor document = getNewInstance();
        document.theType = JsonUtil.optString(jsonObject, "theType");
        document.scoID = JsonUtil.optString(jsonObject, "scoID");
        document.originatingSco = JsonUtil.optString(jsonObject, "originatingSco");
        document.scoPath = JsonUtil.optString(jsonObject, "scoPath");
        document.theName = JsonUtil.optString(jsonObject, "theName");
        // optInt yields 0 when the key is missing or not numeric, so a suffix of 0 cannot be told
        // apart from an absent one.
        document.theSuffix = jsonObject.optInt("theSuffix");
        document.theUrl = JsonUtil.optString(jsonObject, "theUrl");
        document.fileSize = JsonUtil.optString(jsonObject, "fileSize");
        document.registerContentUrl = JsonUtil.optString(jsonObject, "registerContentUrl");
        document.playbackFileName = JsonUtil.optString(jsonObject, "playbackFileName");
        document.ticket = JsonUtil.optString(jsonObject, "ticket");
        document.downloadUrl = JsonUtil.optString(jsonObject, "downloadUrl");
        document.contentH = JsonUtil.optString(jsonObject, "contentH");
        document.contentW = JsonUtil.optString(jsonObject, "contentW");
        document.contentOutputPath = JsonUtil.optString(jsonObject, "contentOutputPath");
        document.playbackContentOutputPath = JsonUtil.optString(jsonObject, "playbackContentOutputPath");
        document.supportsPlaybackContentOutputPath = JsonUtil.optString(jsonObject, "supportsPlaybackContentOutputPath");
        document.version = JsonUtil.optString(jsonObject, "version");
        document.customData = jsonObject.optJSONObject("customData");
        document.parameters = jsonObject.optJSONObject("parameters");
        document.totalSlides = JsonUtil.optString(jsonObject, "totalSlides");
        document.cToken = JsonUtil.optString(jsonObject, "c_token");
        document.hlsStream = JsonUtil.optString(jsonObject, "hls_stream");

        // After this step, parameters is never null on a parsed descriptor, so readers can query
        // it without a null check; customData gets no such default.
        if(document.parameters == null){
            document.parameters = new JSONObject();
        }
        return document;
    }

    public static DocumentDescriptor getNewInstance() {
        return new DocumentDescriptor();
    }

}
