/*
 * Processes each camera frame delivered by CameraX image analysis. Unless publishing is paused, it
 * converts the YUV image to RGBA, rotates it to the target video size and sends it either to the
 * WebRTC bridge or to the VideoPublisher singleton. The same unrotated RGBA pixels are then turned
 * into a bitmap, mirrored for the front lens, rotated and stored in the ImageData singleton and in
 * CameraStateStore as the last published frame. Sizes come from CameraStateStore, while AppConfig
 * decides the WebRTC path and whether widths are padded to multiples of 16. Each call sleeps
 * before closing the image, which paces frames to roughly 15 or 10 per second.
 */
package com.adobe.connect.android.platform.media.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.adobe.connect.android.platform.media.video.ImageData;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoSize;
import com.adobe.connect.common.media.video.WebRTCPublishBridge;

import java.nio.ByteBuffer;

import timber.log.Timber;

public class VideoAnalyser implements ImageAnalysis.Analyzer {
    private static final String TAG = "VideoAnalyser";
    Context appContext;
    private long startTime =0;
    /**
     * Target frame periods in milliseconds: 66 ms when the size's fps is 15, and 100 ms for any
     * other fps.
     */
    private static final int  FRAMERATE_DELAY_INTERVAL_15 = 66;
    private static final int  FRAMERATE_DELAY_INTERVAL_10 = 100;
    private static final int  FRAMERATE_15 = 15;
    /**
     * Scratch bitmaps used within one call only; both are recycled and set back to null before
     * analyze returns.
     */
    Bitmap bitmapBuffer = null;
    Bitmap mirroredBitmapBuffer = null;
    /**
     * Refreshed from the resource configuration on every frame.
     */
    boolean isPort = true;

    private static int ROTATION_0 = 0;
    private static int ROTATION_90 = 90;
    private static int ROTATION_180 = 180;
    private static int ROTATION_270 = 270;
    /**
     * Floor for the pacing sleep, so each frame waits at least 10 ms even when processing ran over
     * the target period.
     */
    private static int DEFAULT_BUFFER_HALT_TIME_IN_MS=10;

    private CameraStateStore cameraStateStore = CameraStateStore.getInstance();


    public VideoAnalyser(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Synchronized so that frames are processed one at a time, since calls share startTime and the
     * scratch bitmaps.
     */
    @Override
    public synchronized void analyze(ImageProxy image) {

        // A paused camera still closes each image so the analyzer goes on receiving frames, but
        // nothing is published or stored.
        if (cameraStateStore.getPauseState()) {
            image.close();
            return;
        }
        startTime = System.currentTimeMillis();

        int rotation = image.getImageInfo().getRotationDegrees();
        VideoData videoData = new VideoData();
        VideoSize videoSize = cameraStateStore.getVideoSize();
        // WebRTC meetings use their own stored size instead of the regular video size.
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            videoSize = cameraStateStore.getWebRTCVideoSize();
        }

        // The helpers swap the dimensions for 90 and 270 degrees; only the width can be padded.
        videoData.setHeight(getHeight(videoSize,rotation));
        videoData.setWidth(getWidth(videoSize,rotation));
        videoData.setBitDepth(24);
        // vs is a copy of the chosen size that tells the rotation step its output size. At 90 or
        // 270 degrees it takes the inverse width and the padded inverse height; otherwise only the
        // width is padded.
        VideoSize vs = new VideoSize(videoSize.getWidth(), videoSize.getHeight(),videoSize.getWidthInverse(),videoSize.getHeightInverse(),videoSize.getFps());

        if( rotation == ROTATION_90 || rotation == ROTATION_270) {
            vs.setWidth(videoSize.getWidthInverse());
            vs.setHeight(getNextClosestMultipleOf(16,videoSize.getHeightInverse()));
        } else {
            vs.setWidth(getNextClosestMultipleOf(16, videoSize.getWidth()));
        }

        byte[] rgba = ImageYUVConverter.yuvToRGBA(image.getImage());
        //Rotate the image byte array based on rotation
        byte[] rotatedImageByteArray = ImageRotationUtility.rotateImage(rgba, image.getWidth(), image.getHeight(), rotation, vs);
        if (rotatedImageByteArray != null) {
            videoData.setBuffer(ByteBuffer.allocateDirect(rotatedImageByteArray.length));
        }
        videoData.getBuffer().put(rotatedImageByteArray);

        // WebRTC receives the raw rotated bytes with the same dimensions written into videoData;
        // other meetings receive the whole VideoData through VideoPublisher.
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            WebRTCPublishBridge.getInstance().dispatchStreamWebRTC(getWidth(videoSize,rotation),getHeight(videoSize,rotation),rotatedImageByteArray);
        } else {
            VideoPublisher.getVideoPublisherInstance().publishVideoStream(videoData);
        }

        // The preview bitmap uses the camera image's own size and unrotated pixels.
        // copyPixelsFromBuffer throws if rgba holds fewer than width × height × 4 bytes.
        bitmapBuffer = Bitmap.createBitmap(
                image.getWidth(),
                image.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        ByteBuffer bb = ByteBuffer.wrap(rgba);
        bitmapBuffer.copyPixelsFromBuffer(bb);

        boolean isBackCamera = cameraStateStore.getLensState() == CameraPreferenceConstant.BACK_LENS;

        Configuration configuration = appContext.getResources().getConfiguration();
        isPort = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean shouldRotate = false;

        // Front-camera frames are mirrored before rotation. In portrait at 90 or 270 degrees the
        // flip is vertical, which the later rotation turns into a left-right mirror. At 0 or 180
        // degrees the flip is horizontal in any orientation. Back-camera frames and landscape
        // 90/270 frames stay unmirrored.
        if (!isBackCamera && isPort && (ROTATION_90 == rotation || rotation == ROTATION_270)) {
                Matrix matrix = new Matrix();
                matrix.preScale(1.0f,  -1.0f);
                mirroredBitmapBuffer = Bitmap.createBitmap(bitmapBuffer,0,0, image.getWidth(), image.getHeight(), matrix,false);
                shouldRotate = true;
        }

        if (!isBackCamera && (ROTATION_0 == rotation || rotation == ROTATION_180)) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f,  1.0f);
            mirroredBitmapBuffer = Bitmap.createBitmap(bitmapBuffer,0,0, image.getWidth(), image.getHeight(), matrix,false);
            shouldRotate = true;
        }


        // The ImageData singleton is overwritten on every frame, using the published width and
        // height rather than the bitmap's.
        ImageData imageData = ImageData.getInstance();
        imageData.setImageAttributes(videoData.getWidth(),videoData.getHeight(),
                ImageYUVConverter.RotateBitmap((shouldRotate)?mirroredBitmapBuffer:bitmapBuffer,rotation));
        if (bitmapBuffer != null) {
            bitmapBuffer.recycle();
            bitmapBuffer = null;
        }
        if (mirroredBitmapBuffer != null) {
            mirroredBitmapBuffer.recycle();
            mirroredBitmapBuffer =null;
        }

        CameraStateStore.getInstance().setLastPublishVideoFrame(imageData);

        // Example at 15 fps: 40 ms of work leaves a 66 − 40 = 26 ms sleep. Work of 95 ms gives
        // −29, which is raised to 10 ms.
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        long delayTillNextBuffer =  (videoSize.getFps()==FRAMERATE_15? FRAMERATE_DELAY_INTERVAL_15 : FRAMERATE_DELAY_INTERVAL_10) - executionTime;
        if (delayTillNextBuffer < DEFAULT_BUFFER_HALT_TIME_IN_MS) {
            delayTillNextBuffer = DEFAULT_BUFFER_HALT_TIME_IN_MS;
        }
        try {
            Thread.sleep(delayTillNextBuffer);
        } catch (InterruptedException e) {
            Timber.w(TAG,"Exception in halting the video publisher frame.");
        }
        // The image is closed only after the sleep, so the next frame is not processed before the
        // pacing delay ends.
        image.close();
    }



    /**
     * The configured width at 0 or 180 degrees, and the inverse height at any other rotation,
     * rounded up by getNextClosestMultipleOf.
     */
    private int getWidth(VideoSize videoSize ,int rotation){
        int width = 0;
        if (ROTATION_0 == rotation || rotation == ROTATION_180)
            width = videoSize.getWidth();
        else
            width = videoSize.getHeightInverse();
        return getNextClosestMultipleOf(16, width);
    }

    /**
     * The height is never padded: it is the configured height at 0 or 180 degrees, otherwise the
     * inverse width.
     */
    private int getHeight(VideoSize videoSize ,int rotation){
        int height = 0;
        if (ROTATION_0 == rotation || rotation == ROTATION_180)
            height = videoSize.getHeight();
        else
            height = videoSize.getWidthInverse();
        return height;
    }

    /**
     * Rounds n up to a multiple of m only for the VP6 codec; other codecs get n unchanged.
     * Example: m 16 and n 180 give 180 % 16 = 4, so the result is 16 × (11 + 1) = 192. An n of 176
     * stays 176.
     */
    private int getNextClosestMultipleOf(int m, int n) {
       if(!isVP6Encoder())
         return n;

       if (n % m == 0)
           return n;

       return m * (n / m + 1);
    }

    private boolean isVP6Encoder() {
        return (AppConfig.getInstance().getVideoCodec() == VideoCodec.VP6);
    }

}
