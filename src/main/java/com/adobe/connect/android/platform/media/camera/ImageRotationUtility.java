/*
 * Turns a camera frame with four bytes per pixel into a packed frame with three bytes per pixel,
 * sized by a VideoSize. Nearest-neighbour scaling and rotation by 0, 90, 180 or 270 degrees happen
 * in one pass. rotateImage picks one of four loops. Each loop walks the target grid, maps every
 * point back to a source pixel by integer division, and writes that pixel to its rotated position.
 * Channel order follows the codec in AppConfig: SORENSON reverses the first and third bytes, and
 * VP6 keeps them in order.
 */
package com.adobe.connect.android.platform.media.camera;

import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoSize;

public class ImageRotationUtility
{

    private static int ROTATION_0   = 0;
    private static int ROTATION_90  = 90;
    private static int ROTATION_180 = 180;
    private static int ROTATION_270 = 270;

    private static int EIGHT_BITS      = 0xFF;
    private static int SIXTEEN_BITS    = 0xFF00;
    private static int TWENTY_FOUR_BITS = 0xFF0000;

    private static int[] combiningRGBBytes(byte[] data, int width, int height)
    {
        int     length  = width * height;
        int[]   rgb     = new int[length];
        int     offset;
        int     blue, green, red;

        for (int i = 0; i < rgb.length; i++)
        {
            offset  = i * 4;
            red     = data[offset  ] & 0xFF;
            green   = data[offset+1] & 0xFF;
            blue    = data[offset+2] & 0xFF;

            if (AppConfig.getInstance().getVideoCodec() == VideoCodec.SORENSON)
            {
                rgb[i] = blue << 16 | green << 8 | red;
            } else if (AppConfig.getInstance().getVideoCodec() == VideoCodec.VP6)
            {
                rgb[i] = red << 16 | green << 8 | blue;
            }
        }
        return  rgb;
    }


    private static byte[] spittingRGBBytes(int[] data, int width, int height)
    {
        int     length  = width * height;
        byte[]  rgb     = new byte[length*3];
        int     offset;
        int     blue, green, red;
        int     rgbByte;

        for (int i = 0; i < length; i++)
        {
            rgbByte = data[i];
            blue    = EIGHT_BITS        & rgbByte;
            green   = SIXTEEN_BITS      & rgbByte;
            red     = TWENTY_FOUR_BITS  & rgbByte;

            offset = i * 3;
            rgb[offset + 2] = (byte) blue;
            rgb[offset + 1] = (byte) (green >> 8);
            rgb[offset] = (byte) (red >> 16);
        }
        return rgb;
    }

    /**
     * Only exact 0, 90 and 180 get their own branch; every other value, including negative or
     * non-right angles, takes the 270 path. data must hold at least width*height*4 bytes. Every
     * path returns a new array of videoSize width*height*3 bytes.
     */
    public static byte[] rotateImage(byte[] data, int width, int height, int orientation, VideoSize videoSize) {

        if(orientation == ROTATION_0){
            return rotateImage0(data,width,height,videoSize);
        }else if(orientation == ROTATION_90){
            return rotateImage90(data,width,height,videoSize);
        }else if(orientation == ROTATION_180){
            return rotateImage180(data,width,height,videoSize);
        }else{
            return rotateImage270(data,width,height,videoSize);
        }
    }


    private static byte[] rotateImage0(byte[] originalData, int originalImageWidth, int originalImageHeight, VideoSize videoSize) {

        int originalDataIndex;
        int originalIndex;
        int originalX;
        int originalY;
        byte[] rotatedImage;

        // The output grid comes from videoSize, not the source size, so this path also scales.
        int width = videoSize.getWidth();
        int height = videoSize.getHeight();
        rotatedImage = new byte[width*height*3];

        for(int y = 0 ; y<height ; y++){
            for(int x = 0 ; x<width ; x++){

                // Integer division picks the source pixel at or before the scaled point. With a
                // 640x480 source and a 320x240 target, target (10,5) reads source (20,10), at
                // source byte (10*640+20)*4 = 25680, and writes at (5*320+10)*3 = 4830. Since x <
                // width, originalX stays below originalImageWidth, so reads stay in range.
                originalX = x * originalImageWidth / width ;
                originalY = y * originalImageHeight / height ;

                // Source pixels are four bytes apart; only the first three are read and the fourth
                // is skipped.
                originalIndex = indexOriginalArray(originalY, originalX, originalImageWidth, originalImageHeight) * 4;
                // The arguments are passed as (height, width), so the helper computes y*width+x: a
                // plain row-major target with no rotation.
                originalDataIndex = indexRotatedArray(y, x, height, width) * 3;

                //Sorenson
                if(AppConfig.getInstance().getVideoCodec() == VideoCodec.SORENSON) {

                    //R <- B & B <- R
                    rotatedImage[originalDataIndex] = originalData[originalIndex + 2];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex];

                }else if(AppConfig.getInstance().getVideoCodec() == VideoCodec.VP6) {

                    // VP6 copies the three bytes in source order. With any other codec neither
                    // branch runs, and the pixel stays zero from array creation.
                    rotatedImage[originalDataIndex] = originalData[originalIndex];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex + 2];

                }

            }
        }

        return rotatedImage;
    }

    private static byte[] rotateImage90(byte[] originalData, int originalImageWidth, int originalImageHeight, VideoSize videoSize) {

        int originalDataIndex;
        int originalIndex;
        int originalX;
        int originalY;
        byte[] rotatedImage;

        int width = videoSize.getWidth();
        int height = videoSize.getHeight();

        rotatedImage = new byte[width*height*3];

        // Counts down once per sample row, so sample row y maps to target column height-1-y.
        int offsetY = height - 1;

        for(int y = 0 ; y < height ; y++) {
            for (int x = 0; x < width; x++) {

                originalX = x * originalImageWidth / width;
                originalY = y * originalImageHeight / height;

                originalIndex = indexOriginalArray(originalY, originalX, originalImageWidth, originalImageHeight) * 4;
                // Resolves to x*height + (height-1-y): target row x, column height-1-y. The result
                // is height pixels wide and width rows tall, a clockwise quarter turn. For a
                // 320x240 target, sample (0,0) lands at index 239, the right end of the first row.
                originalDataIndex = indexRotatedArray(x, offsetY, width, height) * 3;

                //Sorenson
                if (AppConfig.getInstance().getVideoCodec() == VideoCodec.SORENSON) {

                    //R <- B & B <- R
                    //G <- G           ROTATE 90°

                    rotatedImage[originalDataIndex] = originalData[originalIndex + 2];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex];

                } else if (AppConfig.getInstance().getVideoCodec() == VideoCodec.VP6) {

                    rotatedImage[originalDataIndex] = originalData[originalIndex];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex + 2];

                }

            }

            offsetY--;
        }

        return rotatedImage;
    }

    private static byte[] rotateImage180(byte[] originalData, int originalImageWidth, int originalImageHeight, VideoSize videoSize) {

        int originalDataIndex;
        int originalIndex;
        int originalX;
        int originalY;
        byte[] rotatedImage;

        int width = videoSize.getWidth();
        int height = videoSize.getHeight();
        rotatedImage = new byte[width*height*3];

        // offsetY and offsetX count down from the last row and column, which mirrors both axes.
        int offsetY = height - 1;

        for(int y = 0 ; y<height ; y++){
            int offsetX = width - 1;
            for(int x = 0 ; x < width ; x++) {

                originalX = x * originalImageWidth / width;
                originalY = y * originalImageHeight / height;

                originalIndex = indexOriginalArray(originalY, originalX, originalImageWidth, originalImageHeight) * 4;
                // Resolves to (height-1-y)*width + (width-1-x). With 320x240, sample (0,0) lands
                // at pixel 239*320+319 = 76799, the last one, and the frame keeps its width and
                // height.
                originalDataIndex = indexRotatedArray(offsetY, offsetX, height, width) * 3;

                //Sorenson
                if (AppConfig.getInstance().getVideoCodec() == VideoCodec.SORENSON) {

                    //R <- B & B <- R
                    rotatedImage[originalDataIndex] = originalData[originalIndex + 2];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex];

                } else if (AppConfig.getInstance().getVideoCodec() == VideoCodec.VP6) {

                    rotatedImage[originalDataIndex] = originalData[originalIndex];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex + 2];

                }
                offsetX--;
            }

            offsetY--;
        }

        return rotatedImage;
    }

    private static byte[] rotateImage270(byte[] originalData, int originalImageWidth, int originalImageHeight, VideoSize videoSize) {

        int originalDataIndex;
        int originalIndex;
        int originalX;
        int originalY;
        byte[] rotatedImage;

        int width = videoSize.getWidth();
        int height = videoSize.getHeight();
        rotatedImage = new byte[width*height*3];

        for(int y = 0 ; y<height ; y++) {
            // Reset for every row and decremented per column, so it equals width-1-x; it indexes
            // the target row.
            int offsetY = width - 1;
            for (int x = 0; x < width; x++) {

                originalX = x * originalImageWidth / width;
                originalY = y * originalImageHeight / height;

                originalIndex = indexOriginalArray(originalY, originalX, originalImageWidth, originalImageHeight) * 4;
                // Resolves to (width-1-x)*height + y: target row width-1-x, column y. This is a
                // counter-clockwise quarter turn giving a frame height pixels wide and width rows
                // tall. With 320x240, sample (0,0) lands at 319*240 = 76560, the start of the last
                // row.
                originalDataIndex = indexRotatedArray(offsetY, y, width, height) * 3;

                //Sorenson
                if (AppConfig.getInstance().getVideoCodec() == VideoCodec.SORENSON){

                    //R <- B & B <- R
                    rotatedImage[originalDataIndex] = originalData[originalIndex + 2];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex];

                } else if (AppConfig.getInstance().getVideoCodec() == VideoCodec.VP6) {

                    rotatedImage[originalDataIndex] = originalData[originalIndex];
                    rotatedImage[originalDataIndex + 1] = originalData[originalIndex + 1];
                    rotatedImage[originalDataIndex + 2] = originalData[originalIndex + 2];

                }

                offsetY--;

            }

        }

        return rotatedImage;
    }

    private static int[] samplingImage(int[] originalData, int originalImageWidth, int originalImageHeight, VideoSize videoSize) {

        int width = videoSize.getWidth();
        int height = videoSize.getHeight();

        if((height == originalImageHeight) && (width == originalImageWidth)){
            return originalData;
        }

        int[] samplingImage = new int[height * width];

        for(int y = 0 ; y<height ; y++){
            for(int x = 0 ; x<width ; x++){
                int originalX = x * originalImageWidth / width ;
                int originalY = y * originalImageHeight / height ;
                samplingImage[indexOriginalArray(y,x,width, height)] = originalData[indexOriginalArray(originalY,originalX,originalImageWidth, originalImageHeight)];
            }
        }

        return samplingImage;
    }

    /**
     * Row-major index for a grid whose row length is width; height is not used.
     */
    private static int indexOriginalArray(int y, int x, int width, int height){
        return y*width+x;
    }

    /**
     * Here the row length is the parameter named height. Callers put the real target row length in
     * that slot, which is why rotateImage0 and rotateImage180 pass (height, width).
     */
    private static int indexRotatedArray(int y, int x, int width, int height){
        return y*height+x;
    }
}
