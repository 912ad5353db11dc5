/*
 * Feeds a synthetic test picture into an RTMP video publish stream. publishDummyVideoData sets
 * fixed format values on the stream, then a Timer builds and sends a new frame every 500 ms. Each
 * frame is a black 320x240 image with 3 bytes per pixel in blue-green-red order, and the current
 * wall-clock time is drawn on it in yellow as seven-segment digits. Drawing runs drawCurrentTime,
 * then drawString, drawChar, drawLine and drawPixel, all writing into one byte array by row-major
 * index. A static table, built once, maps each drawable character to a bitmask of the segments to
 * light.
 */
package com.adobe.connect.manager.util;

import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.impl.mgr.streamManager.rtmp.VideoPublishStreamRTMP;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  Helper for testing the video publish flow by sending generated frames.
 *
 */
public class VideoDebugUtil {
    private static final String TAG = VideoDebugUtil.class.getSimpleName();

    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;
    private static final int BIT_DEPTH = 24; //bits;
    /**
     * 24 / 8 = 3 bytes per pixel, so one frame is 320 * 240 * 3 = 230400 bytes and one row is 960
     * bytes.
     */
    private static final int BYTES_PER_PIXEL = BIT_DEPTH/8;
    private static final int BYTES_PER_PIXEL_PER_COLOR = BYTES_PER_PIXEL/3;
    private static final int BANDWIDTH_KPS = 614400;
    /**
     * Agrees with the 500 ms timer period below: 1000 ms / 2 frames = 500 ms.
     */
    private static final int FRAMES_PER_SECONDS = 2;
    private static final int KEY_FRAME_INTERVAL = 80;
    private static final int QUALTY = 100;
    private static final VideoCodec CODEC = VideoCodec.SORENSON;

    public void publishDummyVideoData(IStreamInfo streamInfo) {
        // The cast requires the stream behind streamInfo to be a VideoPublishStreamRTMP; any other
        // kind throws ClassCastException before a timer is created.
        final VideoPublishStreamRTMP publishStream = (VideoPublishStreamRTMP) streamInfo.getStream();
        Timer timer = new Timer("sendVideoDataTimer");
        // All format setters are applied before scheduling, so even the frame sent at delay 0 goes
        // out with these settings.
        publishStream.setVideoCodec(CODEC);
        publishStream.setFrameRate(FRAMES_PER_SECONDS);
        publishStream.setBitDepth(BIT_DEPTH);
        publishStream.setHeight(HEIGHT);
        publishStream.setWidth(WIDTH);
        publishStream.setBandwidth(BANDWIDTH_KPS);
        publishStream.setKfi(KEY_FRAME_INTERVAL);
        publishStream.setQuality(QUALTY);

        // Delay 0 sends the first frame at once; the task then repeats every 500 ms on the Timer's
        // own thread, so sendVideoData runs off the caller's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                VideoData data = getVideoData(getCurrentTimeFrame());

                publishStream.sendVideoData(data);
            }
            }, 0, 500);
    }

    private VideoData getVideoData(byte[] frameByteArray) {
        VideoData data = new VideoData();
        // The direct buffer is sized exactly to the frame and gets a copy of the bytes, so later
        // writes to frameByteArray do not reach the sent data.
        ByteBuffer buffer = ByteBuffer.allocateDirect(frameByteArray.length);
        buffer.put(frameByteArray);
        data.setBuffer(buffer);
        data.setBitDepth(BIT_DEPTH);
        data.setHeight(HEIGHT);
        data.setWidth(WIDTH);
        return data;
    }

    private static byte[] getChangingColorFrame() {
        int colorFlag = (int) (System.currentTimeMillis() / 1000) % 3;
        byte red = colorFlag == 0 ? (byte) -1 : (byte) 0;
        byte green = colorFlag == 1 ? (byte) -1 : (byte) 0;
        byte blue = colorFlag == 2 ? (byte) -1 : (byte) 0;
        TimberJ.v(TAG, "Sending video data. colorFlag: %d, color: %s, height: %d, width: %d", colorFlag, "" + red + green + blue, HEIGHT, WIDTH);
        return getBitmapFrame(red, green, blue);
    }

    /**
     * Get bitmap frame with default size
     *
     * @param red the red value between -128 to 127 where 0 is min and -1 is max
     * @param green the green value between -128 to 127 where 0 is min and -1 is max
     * @param blue the blue value between -128 to 127 where 0 is min and -1 is max
     * @return the frame byte array
     */
    private static byte[] getBitmapFrame(byte red, byte green, byte blue) {
        // New Java arrays are zero-filled, so the array starts black before the loop writes any
        // colour.
        byte[] frame = new byte[WIDTH * HEIGHT * BYTES_PER_PIXEL];


        for (int h = 0; h < HEIGHT; h++) {
            for (int w = 0; w < WIDTH; w++) {
                // Pixel (h, w) starts at h * 960 + w * 3; red goes to offset 2 and blue to offset
                // 0, so bytes are stored blue, green, red.
                frame[h * (WIDTH * BYTES_PER_PIXEL) + w * BYTES_PER_PIXEL + 2] = red;
                frame[h * (WIDTH * BYTES_PER_PIXEL) + w * BYTES_PER_PIXEL + 1] = green;
                frame[h * (WIDTH * BYTES_PER_PIXEL) + w * BYTES_PER_PIXEL + 0] = blue;
            }
        }
        return frame;
    }


    // Draw a digital clock


    private static final byte RED[] = new byte[] {(byte) -1, (byte) 0, (byte) 0};
    /**
     * Triples are listed red, green, blue, with -1 being the byte 0xFF, the full value per the
     * getBitmapFrame notes.
     */
    private static final byte YELLOW[] = new byte[] {(byte) -1, (byte) -1, (byte) 0};
    private static final byte BLUE[] = new byte[] {(byte) 0, (byte) 0, (byte) -1};
    private static final byte BLACK[] = new byte[] {(byte) 0, (byte) 0, (byte) 0};


    private static byte[] getCurrentTimeFrame() {
        byte[] frame = getBitmapFrame(BLACK[0], BLACK[1], BLACK[2]);
        // With top 98, left 50 and size 22, the eight characters cover rows 98 to 143 and columns
        // 50 to 269, counting the 2-pixel brush.
        drawCurrentTime(frame, YELLOW, 98, 50, 22);
        return frame;
    }

    public static void drawCurrentTime(byte[] frame, byte[] color, int top, int left, int size) {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        // Gives an 8-character string such as 09_05_07 for 9:05:07; the segment table has no
        // colon, and '_' lights only the bottom segment.
        String string = get2Digit(hour) + "_" + get2Digit(min) + "_" + get2Digit(sec);
        drawString(frame, string, color, top, left, size);
    }


    private static String get2Digit(int num) {
        // + binds tighter than ?:, so values under 10 get a leading zero ("0" + 7 gives "07") and
        // the rest become their last two digits ("" + 45 gives "45").
        return num<10 ? ("0"+ (num%10)) : ("") + (num%100);
    }

    private static void drawString(byte[] frame, String string, byte[] color, int top, int left, int size) {
        int offset = 6; // pixels
        // The gap stays 6 px unless size is below 12, when it becomes size itself; with size 22
        // each character advances 22 + 6 = 28 px, so the eighth starts at left + 196.
        if (offset > size/2) {
            offset = size;
        }
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            drawChar(frame, chars[i], color, top, left + (size+offset)*i, size);
        }
    }

    private static final Map<Character, Byte> linesToDrawForChar;

    private static void drawChar(byte[] frame, Character aChar, byte[] color, int top, int left, int size) {
        // The map result is unboxed, so any character other than '0' to '9', space and '_' throws
        // NullPointerException here.
        byte bytes = linesToDrawForChar.get(aChar);
        // This output goes to standard output rather than TimberJ, once per character and, through
        // drawLine, once per segment, on every timer tick.
        System.out.println("Bytes for character: " + aChar);
        printByte(bytes);
        // top horizontal
        if ((bytes & 128) != 0) {
            drawLine(frame, color, true, top, left, size);
        }
        // top left
        if ((bytes & 64) != 0) {
            drawLine(frame, color, false, top, left, size);
        }
        // top right
        if ((bytes & 32) != 0) {
            // Right segments sit at left + size - 1 so they end inside the character's box.
            drawLine(frame, color, false, top, left + size - 1, size);
        }
        // mid horizontal
        if ((bytes & 16) != 0) {
            // Lower segments start at top + size, so both halves share that row as their border,
            // and the bottom bar sits at top + 2 * size.
            drawLine(frame, color, true, top + size, left, size);
        }
        // bottom left
        if ((bytes & 8) != 0) {
            drawLine(frame, color, false, top + size, left, size);
        }
        // bottom right
        if ((bytes & 4) != 0) {
            drawLine(frame, color, false, top + size, left + size - 1, size);
        }
        // bottom horizontal
        if ((bytes & 2) != 0) {
            drawLine(frame, color, true, top + size*2, left, size);
        }

    }

    static {
        // segment bits: 0b10000000, 0b01000000, 0b00100000, 0b00010000, 0b00001000, 0b00000100, 0b00000010
        linesToDrawForChar = new HashMap<>();
        // getByte puts its first argument in bit 128, so '1' = getByte(0,0,1,0,0,1,0,0) = 32 + 4 =
        // 36, lighting top-right and bottom-right; the eighth argument is 0 in every entry and
        // maps to no segment.
        linesToDrawForChar.put('0', getByte(1, 1, 1, 0, 1, 1, 1, 0));
        linesToDrawForChar.put('1', getByte(0, 0, 1, 0, 0, 1, 0, 0));
        linesToDrawForChar.put('2', getByte(1, 0, 1, 1, 1, 0, 1, 0));
        linesToDrawForChar.put('3', getByte(1, 0, 1, 1, 0, 1, 1, 0));
        linesToDrawForChar.put('4', getByte(0, 1, 1, 1, 0, 1, 0, 0));
        linesToDrawForChar.put('5', getByte(1, 1, 0, 1, 0, 1, 1, 0));
        linesToDrawForChar.put('6', getByte(1, 1, 0, 1, 1, 1, 1, 0));
        linesToDrawForChar.put('7', getByte(1, 0, 1, 0, 0, 1, 0, 0));
        linesToDrawForChar.put('8', getByte(1, 1, 1, 1, 1, 1, 1, 0));
        linesToDrawForChar.put('9', getByte(1, 1, 1, 1, 0, 1, 1, 0));
        linesToDrawForChar.put(' ', getByte(0, 0, 0, 0, 0, 0, 0, 0));
        linesToDrawForChar.put('_', getByte(0, 0, 0, 0, 0, 0, 1, 0)); // _

    }

    private static void drawLine(byte[] frame, byte[] color, boolean isHorizontal, int top, int left, int size) {
        System.out.println((isHorizontal? "horizontal": "vertical") + " line. top: " + top + ", left: " + left);
        if (isHorizontal) {
            // Both bounds are inclusive, so a full line covers size + 1 positions; the loop stops
            // early at the frame edge.
            for (int i = left; i < WIDTH && i <= (left + size); i++) {
                drawPixel(frame, color, top, i);
            }
        } else {
            for (int i = top; i < HEIGHT && i <= (top + size); i++) {
                drawPixel(frame, color, i, left);
            }
        }
    }

    private static void drawPixel(byte[] frame, byte[] color, int top, int left) {
        // Each logical pixel is a 2x2 block, which makes every stroke 2 px thick.
        drawPixel(frame, color, top, left, 2);
    }

    private static void drawPixel(byte[] frame, byte[] color, int top, int left, int pixelSize) {
        for (int h = 0; h < pixelSize; h++) {
            for (int w = 0; w < pixelSize; w++) {
                for (int p = 0; p < BYTES_PER_PIXEL; p++) {
                    // color is ordered red, green, blue, so reading it from the end writes blue at
                    // offset 0 and red at offset 2, the same layout getBitmapFrame uses.
                    frame[(top + h) * (WIDTH * BYTES_PER_PIXEL) + (left + w) * BYTES_PER_PIXEL + p] = color[BYTES_PER_PIXEL -1 -p] ;
                }
            }
        }
    }


    /**
     * bits[i] lands at bit 7 - i, and any nonzero argument counts as 1. A total above 127 wraps to
     * a negative byte, which drawChar's & tests still read correctly after sign extension.
     */
    static byte getByte(int... bits) {
        byte result = 0;
        for (int i = bits.length -1 ; i >= 0; i--) {
            int bit = bits[i] == 0 ? 0 : 1;
            result |= (bit<<(7-i));
        }
        return result;
    }

    /**
     * Prints the 8 bits, most significant first, with no newline; 36 prints 00100100.
     */
    static void printByte(byte b) {
        int byteSize = 8;
        for (int i = byteSize -1; i>=0; i--) {
            System.out.print(((1<<i) & b) == 0 ? 0 : 1);
        }
    }

    private static void drawFrameOnConsole(byte[] frame) {
        for (int h = 0; h < HEIGHT; h++) {
            System.out.println("");
            for (int w = 0; w < WIDTH; w++) {
                boolean blank = true;
                for (int p = 0; p < BYTES_PER_PIXEL; p++) {
                    if (frame[h * (WIDTH * BYTES_PER_PIXEL) + w * BYTES_PER_PIXEL + p] != 0) {
                        blank = false;
                    }
                }
                String bit = blank ? " " : "*";
                System.out.print(bit);
            }
        }
    }

}
