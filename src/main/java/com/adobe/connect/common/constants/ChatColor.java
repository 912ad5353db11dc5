/*
 * Maps chat color names to foreground, background and mention hex codes. Names are matched
 * case-sensitively in switch statements, so a null name throws NullPointerException from either
 * lookup. Unknown names fall back differently in each lookup.
 */
package com.adobe.connect.common.constants;

public class ChatColor {


  /**
   * Different colors that are supported by Adobe Connect.
   */
  public static final String RED = "Red";
  public static final String BLUE = "Blue";
  public static final String GREEN = "Green";
  public static final String ORANGE = "Orange";
  public static final String PURPLE = "Purple";
  public static final String BROWN = "Brown";
  public static final String PINK = "Pink";
  public static final String MAGENTA = "Magenta";
  public static final String GREY = "Grey";

  /**
   * Foreground text color for each name; CODEMAGENTA holds the same code as CODERED.
   */
  public static final String CODERED = "#BA1650";
  public static final String CODEBLUE = "#274DEA";
  public static final String CODEGREEN = "#056C5C";
  public static final String CODEORANGE = "#A73E00";
  public static final String CODEPURPLE = "#8628D9";
  public static final String CODEBROWN = "#934D2B";
  public static final String CODEPINK = "#B01F7B";
  public static final String CODEMAGENTA = "#BA1650";
  public static final String CODEGREY = "#505050";

  /**
   * Background fills, looked up by getBackgroundColorCode.
   */
  public static final String CODE_RED_BACKGROUND = "#F1C8CA";
  public static final String CODE_BLUE_BACKGROUND = "#E5F0FE";
  public static final String CODE_GREEN_BACKGROUND = "#D3F6EA";
  public static final String CODE_ORANGE_BACKGROUND = "#FFECCF";
  public static final String CODE_PURPLE_BACKGROUND = "#F4EBFC";
  public static final String CODE_BROWN_BACKGROUND = "#F9ECE5";
  public static final String CODE_PINK_BACKGROUND = "#F0D0E2";
  public static final String CODE_MAGENTA_BACKGROUND = "#FFE8F0";
  public static final String CODE_GREY_BACKGROUND = "#FFFFFF";

  /**
   * Mention text colors, chosen by getMentionFontColor.
   */
  public static final String MENTION_BLUE = "#1A237E";
  public static final String MENTION_ORANGE = "#C75B12";

  /**
   * Gets the hexadecimal code from the {@link ChatColor}.
   *
   * @param color String depicting the color to get hexadecimal value.
   */
  public static String getColorCode(String color) {
    // Starts at CODERED so the RED and MAGENTA cases can break without assigning.
    String code = CODERED;
    switch (color) {
      case ORANGE:
        code = CODEORANGE;
        break;
      case PURPLE:
        code = CODEPURPLE;
        break;
      // Magenta shares red's code here, so CODEMAGENTA is never returned by this method.
      case MAGENTA:
      case RED:
        break;
      case BLUE:
        code = CODEBLUE;
        break;
      case GREY:
        code = CODEGREY;
        break;
      case PINK:
        code = CODEPINK;
        break;
      case BROWN:
        code = CODEBROWN;
        break;
      case GREEN:
        code = CODEGREEN;
        break;
      // Unmatched names, including other casings such as "red", return the literal "Default"
      // rather than a hex code, so callers must check the result before treating it as a color.
      default:
        code = "Default";
        break;
    }
    return code;
  }

  /**
   * Returns the background fill for a color name. GREY has no case of its own, so like any unknown
   * name it falls to the default grey background.
   */
  public static String getBackgroundColorCode(String color) {
    String code;
    switch (color) {
      case RED:
        code = CODE_RED_BACKGROUND;
        break;
      case MAGENTA:
        code = CODE_MAGENTA_BACKGROUND;
        break;
      case BLUE:
        code = CODE_BLUE_BACKGROUND;
        break;
      case GREEN:
        code = CODE_GREEN_BACKGROUND;
        break;
      case ORANGE:
        code = CODE_ORANGE_BACKGROUND;
        break;
      case PURPLE:
        code = CODE_PURPLE_BACKGROUND;
        break;
      case BROWN:
        code = CODE_BROWN_BACKGROUND;
        break;
      case PINK:
        code = CODE_PINK_BACKGROUND;
        break;
      default:
        code = CODE_GREY_BACKGROUND;
    }
    return code;
  }

  /**
   * Grey is the default name: getBackgroundColorCode maps it to CODE_GREY_BACKGROUND and
   * getColorCode maps it to CODEGREY.
   */
  public static String getDefaultColor() {
    return GREY;
  }

  public static String getMentionFontColor(boolean isUrgent) {
    return isUrgent ? MENTION_ORANGE : MENTION_BLUE;
  }
}
