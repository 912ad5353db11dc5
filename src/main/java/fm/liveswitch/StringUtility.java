/*
 * Checks whether a string or a StringBuilder ends with a '\n' character, giving false for empty
 * input and true for text ending in "\r\n".
 */
package fm.liveswitch;

abstract class StringUtility {

    public static boolean stringBuilderEndsWithNewline(StringBuilder s) {
        if (StringBuilderExtensions.getLength(s) > 0 && s.charAt(StringBuilderExtensions.getLength(s) - 1) == '\n') {
            return true;
        }
        return false;
    }
    
    public static boolean stringEndsWithNewline(String s) {
        if (StringExtensions.getLength(s) > 0 && s.charAt(StringExtensions.getLength(s) - 1) == '\n') {
            return true;
        }
        return false;
    }
}
