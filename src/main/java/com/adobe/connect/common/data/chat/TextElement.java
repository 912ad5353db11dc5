package com.adobe.connect.common.data.chat;

/**
 * Plain text part of a chat message.
 */
public class TextElement extends MessageElement {
    private final String text;

    public TextElement(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
