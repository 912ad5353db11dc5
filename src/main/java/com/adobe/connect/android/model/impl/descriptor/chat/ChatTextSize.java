package com.adobe.connect.android.model.impl.descriptor.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the list of meeting chat text sizes.
 */
public class ChatTextSize
{
    /**
     * Gets the list of meeting chat text sizes.
     * @return List of meeting chat text sizes.
     */
    public static List<String> getChatTextSizes(){
        // Builds a new list on each call, ordered from smallest to largest, so callers can change
        // it without affecting later calls.
        List<String> list = new ArrayList<>();
        list.add("XXS");
        list.add("XS");
        list.add("S");
        list.add("M");
        list.add("L");
        list.add("XL");
        list.add("XXL");
        return list;
    }

    /**
     * Gets the font size of the text based on the provided value of the size of the chat text.
     * @param textSize The value of the size of the chat text.
     * @return The value of the font size of chat text.
     */
    public static int getFontSizeFromTextSize(String textSize){
        // Unknown labels fall back to 16, the M size. A null label throws NullPointerException
        // from the string switch. For example, XL gives 20 and XXL gives 24.
        switch (textSize){
            case "XXS":
                return 10;
            case "XS":
                return 12;
            case "S":
                return 14;
            case "L":
                return 18;
            case "XL":
                return 20;
            case "XXL":
                return 24;
            case "M":
            default:
                return 16;
        }
    }

    /**
     * Gets chat text size value based on the provided value of font size of the chat text.
     * @param fontSize The value of the font size of the chat text.
     * @return Value of the size of the chat text.
     */
    public static String getTextSizeFromFontSize(int fontSize){
        // Exact inverse of getFontSizeFromTextSize for the seven sizes. Any other value, such as
        // 15 or 22, maps to M.
        switch (fontSize){
            case 10:
                return "XXS";
            case 12:
                return "XS";
            case 14:
                return "S";
            case 18:
                return "L";
            case 20:
                return "XL";
            case 24:
                return "XXL";
            case 16:
            default:
                return "M";
        }
    }

    /**
     * Returns the default text size for meeting chat viz. MEDIUM
     * @return Default text size.
     */
    public static String getDefaultSize(){
        // Matches the fallback used by both conversion methods.
        return "M";
    }
}
