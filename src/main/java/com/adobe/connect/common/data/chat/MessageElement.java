/*
 * Parses a chat message's element list from JSON into MessageElement objects, either text elements
 * or chat mentions. fromJson accepts null, a JSONArray, or a JSONObject of keyed entries, and
 * routes each entry through fromJsonObject. That method returns null for unrecognised shapes, and
 * such entries are skipped. Inside fromJson, JSON failures are reported through TimberJ.e and
 * yield a partial or empty list instead of an exception. Called directly, fromJsonArray and
 * fromJsonObject throw JSONException.
 */
package com.adobe.connect.common.data.chat;

import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageElement {
    private static final String TAG = "MessageElement";

    /**
     * Parses message elements from JSON response
     *
     * @param messageField The message field from the chat message JSON
     * @return List of parsed MessageElement objects
     */
    public static List<MessageElement> fromJson(Object messageField) {
        if (messageField == null) {
            return new ArrayList<>();
        }

        try {

            // The array path is all or nothing. A single non-object entry, or a mention without a
            // name, throws out of fromJsonArray, and the outer catch then returns an empty list.
            if (messageField instanceof JSONArray) {
                return fromJsonArray((JSONArray) messageField);
            }

            if (messageField instanceof JSONObject) {
                List<MessageElement> elements = new ArrayList<>();
                JSONObject jsonObject = (JSONObject) messageField;
                Iterator<String> keyIterator = jsonObject.keys();

                // Unlike the array path, each key is caught separately. For example,
                // {"0":{"t":"a"},"1":5} reports key 1 and still returns one TextElement.
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    try {
                        JSONObject elementJson = jsonObject.getJSONObject(key);
                        MessageElement element = fromJsonObject(elementJson);
                        if (element != null) {
                            elements.add(element);
                        }
                    } catch (JSONException e) {
                        TimberJ.e(TAG, "Error parsing message element at key " + key, e);
                    }
                }

                return elements;
            }

            TimberJ.e(TAG, "Unexpected message elements format: " + messageField.getClass().getName());
            return new ArrayList<>();
        } catch (JSONException e) {
            TimberJ.e(TAG, "Error processing message elements", e);
            return new ArrayList<>();
        }
    }

    // Parse a JSON Array of message elements
    public static List<MessageElement> fromJsonArray(JSONArray array) throws JSONException {
        List<MessageElement> elements = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject elementJson = array.getJSONObject(i);
            MessageElement element = fromJsonObject(elementJson);
            if (element != null) {
                elements.add(element);
            }
        }
        return elements;
    }

    // Parse a single message element from JSON object
    public static MessageElement fromJsonObject(JSONObject json) throws JSONException {
        // A "t" key wins over "cm" when both are present. For a mention, name is required and
        // getString throws if it is missing, while tkt, pID and userID use optString and become ""
        // when absent. For example, {"cm":{"name":"Host"}} gives ChatMentionElement("Host", "",
        // "", "").
        if (json.has("t")) {
            return new TextElement(json.getString("t"));
        } else if (json.has("cm")) {
            JSONObject chatMention = json.getJSONObject("cm");
            return new ChatMentionElement(
                    chatMention.getString("name"),
                    chatMention.optString("tkt"),
                    chatMention.optString("pID"),
                    chatMention.optString("userID")
            );
        }
        return null;
    }
}
