package com.adobe.connect.common.share;

/**
 * The presenter's pointer on shared content: whether it shows, and where, in percent of the
 * content's width and height.
 */
public class CurrentPointerDescriptor {
    private boolean visible;
    private double x;
    private double y;

    public CurrentPointerDescriptor(boolean visible, double x, double y) {
        this.visible = visible;
        this.x = x;
        this.y = y;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
