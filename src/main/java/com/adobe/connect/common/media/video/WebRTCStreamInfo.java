/*
 * Carries one WebRTC stream's measured statistics and renders them as short multi-line text for
 * display. All values are set through the constructor; only the client type has a setter.
 */
package com.adobe.connect.common.media.video;

import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCStreamType;

public class WebRTCStreamInfo
{
    public int width;
    public int height;
    public int jitter;
    public String userID;
    /**
     * Defaults to DOWNSTREAM, so packet loss is shown unless setClientType changes it.
     */
    public ClientType clientType = ClientType.DOWNSTREAM;
    public float kbps;
    public double fps;
    public double expectedFps;
    public double packetLoss;
    public WebRTCStreamType streamType;

    public WebRTCStreamInfo(int width, int height, String userID, WebRTCStreamType streamType, float kbps, int jitter, double fps, double expectedFPS, double packetloss)
    {
        this.width = width;
        this.height = height;
        this.userID = userID;
        this.streamType = streamType;
        this.kbps = kbps;
        this.jitter = jitter;
        this.fps = fps;
        this.expectedFps = expectedFPS;
        this.packetLoss = packetloss;
    }

    public void setClientType(ClientType clientType)
    {
        this.clientType = clientType;
    }

    /**
     * Example: 640x480, jitter 12, kbps 512.34, fps 29.96, expected 30, loss 0.5, downstream gives
     * the lines W: 640, H: 480, L: 12ms, P: 0.50%, B: 512.3kbps, F: 30.0/30.0. String.format uses
     * the default locale, so the decimal separator can be a comma.
     */
    @Override
    public String toString()
    {
        StringBuilder outputToDisplayBuilder = new StringBuilder("W: ");
        outputToDisplayBuilder.append(this.width).append("\nH: ");
        outputToDisplayBuilder.append(this.height).append("\nL: ");
        outputToDisplayBuilder.append(this.jitter).append("ms");
        outputToDisplayBuilder.append("\n");

        // Packet loss appears only for DOWNSTREAM; any other client type skips the P line
        // entirely.
        if(this.clientType == ClientType.DOWNSTREAM)
        {
            outputToDisplayBuilder.append("P: ").append(String.format("%.2f", this.packetLoss)).append("%");
            outputToDisplayBuilder.append("\n");
        }

        outputToDisplayBuilder.append("B: ").append(String.format("%.1f", this.kbps)).append("kbps");
        outputToDisplayBuilder.append("\n");
        outputToDisplayBuilder.
                append("F: ").
                append(String.format("%.1f", this.fps)).
                append("/").
                append(String.format("%.1f", this.expectedFps));

        return outputToDisplayBuilder.toString();
    }
}
