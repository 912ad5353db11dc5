package com.adobe.connect.manager.util;

import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.PodDimension;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Finds which pod of a kind the user sees best in the current layout: pods stacked above another
 * (a higher depth) hide the part of it they overlap.
 */
public class LayoutUtil {
    private final List<Pod> allPods;
    private final List<Pod> podsOfType;

    public LayoutUtil(List<Pod> allPods, List<Pod> podsOfType) {
        this.allPods = allPods;
        this.podsOfType = podsOfType;
    }

    /**
     * Sets on each pod of the kind the percentage of its area that pods above it cover, and
     * returns the one with the smallest, the first of equals; null when none has a dimension. A pod
     * half covered by a pod above it gets 50.
     */
    public Pod getHighestPercentAreaPodFromLayoutObjects() {
        Pod best = null;
        for (Pod pod : podsOfType) {
            if (pod.getDimension() == null) {
                continue;
            }
            pod.setIntersectionPercentage(getCoveredPercentage(pod));
            if (best == null || pod.getIntersectionPercentage() < best.getIntersectionPercentage()) {
                best = pod;
            }
        }
        return best;
    }

    private double getCoveredPercentage(Pod pod) {
        PodDimension d = pod.getDimension();
        double left = d.getX();
        double top = d.getY();
        double right = d.getX() + d.getW();
        double bottom = d.getY() + d.getH();
        double area = d.getW() * d.getH();
        if (area <= 0) {
            return 100;
        }

        // The parts of the pods above, clipped to this pod, as {left, top, right, bottom}.
        List<double[]> covers = new ArrayList<>();
        TreeSet<Double> xs = new TreeSet<>();
        TreeSet<Double> ys = new TreeSet<>();
        xs.add(left);
        xs.add(right);
        ys.add(top);
        ys.add(bottom);
        for (Pod other : allPods) {
            PodDimension o = other.getDimension();
            if (other == pod || o == null || other.getDepth() <= pod.getDepth()) {
                continue;
            }
            double[] cover = {Math.max(left, o.getX()), Math.max(top, o.getY()),
                    Math.min(right, o.getX() + o.getW()), Math.min(bottom, o.getY() + o.getH())};
            if (cover[0] < cover[2] && cover[1] < cover[3]) {
                covers.add(cover);
                xs.add(cover[0]);
                xs.add(cover[2]);
                ys.add(cover[1]);
                ys.add(cover[3]);
            }
        }

        // The edges cut this pod into cells that are either wholly covered or not at all.
        double covered = 0;
        Double[] xEdges = xs.toArray(new Double[0]);
        Double[] yEdges = ys.toArray(new Double[0]);
        for (int i = 0; i + 1 < xEdges.length; i++) {
            for (int j = 0; j + 1 < yEdges.length; j++) {
                double cx = (xEdges[i] + xEdges[i + 1]) / 2;
                double cy = (yEdges[j] + yEdges[j + 1]) / 2;
                for (double[] cover : covers) {
                    if (cx > cover[0] && cx < cover[2] && cy > cover[1] && cy < cover[3]) {
                        covered += (xEdges[i + 1] - xEdges[i]) * (yEdges[j + 1] - yEdges[j]);
                        break;
                    }
                }
            }
        }
        return covered * 100 / area;
    }
}
