package com.adobe.connect.manager.contract.descriptor;

/**
 * Position and size of a pod in the layout, in the coordinates of a room stage of
 * container_width by container_height. z is the stacking depth: a higher one is drawn on top.
 */
public class PodDimension {
    public static final double container_width = 1024;
    public static final double container_height = 768;

    private final double w;
    private final double h;
    private final double x;
    private final double y;
    private final double z;

    public PodDimension(double w, double h, double x, double y, double z) {
        this.w = w;
        this.h = h;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getW() {
        return w;
    }

    public double getH() {
        return h;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
