/*
 * Holds four durations, labelled bandwidth, cpu, none and other, as doubles. It converts them to
 * and from JSON objects through JsonSerializer callbacks and compares two instances field by field
 * within a small tolerance. The setters are package-private, so outside this package values arrive
 * only through fromJson.
 */
package fm.liveswitch;

import java.util.HashMap;

public class QualityLimitationDurations implements IEquivalent<QualityLimitationDurations> {

    /**
     * Absolute tolerance for isEquivalent: 1.00005 and 1.0 match, while 1.0002 and 1.0 do not.
     */
    private static float __epsilon = .0001f;

    private double _bandwidth;
    private double _cpu;
    private double _none;
    private double _other;

    /**
     * The factory callback supplies an empty instance, and the property callback fills one field
     * per recognised key. Unknown or null names are skipped, and absent keys leave that field at
     * 0.
     */
    public static QualityLimitationDurations fromJson(String json) {
        return JsonSerializer.<QualityLimitationDurations>deserializeObject(json, new IFunction0<QualityLimitationDurations>() {
            @Override
            public QualityLimitationDurations invoke() {
                return new QualityLimitationDurations();
            }
        }, new IAction3<QualityLimitationDurations, String, String>() {
            @Override
            public void invoke(QualityLimitationDurations obj, String name, String value) {
                if (name != null) {
                    if (!Global.equals(name, "bandwidth")) {
                        if (Global.equals(name, "cpu")) {
                            obj.setCpu(JsonSerializer.deserializeDouble(value).getValue());
                        }
                        else if (Global.equals(name, "none")) {
                            obj.setNone(JsonSerializer.deserializeDouble(value).getValue());
                        }
                        else if (Global.equals(name, "other")) {
                            obj.setOther(JsonSerializer.deserializeDouble(value).getValue());
                        }
                    }
                    else {
                        obj.setBandwidth(JsonSerializer.deserializeDouble(value).getValue());
                    }
                }
            }
        });
    }

    public double getBandwidth() {
        return _bandwidth;
    }

    public double getCpu() {
        return _cpu;
    }

    /**
     * True when at least one duration is positive; all zeros or only negative values give false.
     */
    public boolean getHasAny() {
        return getBandwidth() > 0 || getCpu() > 0 || getNone() > 0 || getOther() > 0;
    }

    public double getNone() {
        return _none;
    }

    public double getOther() {
        return _other;
    }

    /**
     * Static overload on raw doubles; the instance isEquivalent applies it to each of the four
     * fields.
     */
    private static boolean isEquivalent(double a, double b) {
        return MathAssistant.abs(b - a) < __epsilon;
    }

    @Override
    public boolean isEquivalent(QualityLimitationDurations other) {
        if (other == null) {
            return false;
        }
        if (isEquivalent(other.getBandwidth(), getBandwidth()) && isEquivalent(other.getCpu(), getCpu()) && isEquivalent(other.getNone(), getNone()) && isEquivalent(other.getOther(), getOther())) {
            return true;
        }
        return false;
    }

    void setBandwidth(double value) {
        _bandwidth = value;
    }
        
    void setCpu(double value) {
        _cpu = value;
    }

    void setNone(double value) {
        _none = value;
    }

    void setOther(double value) {
        _other = value;
    }

    /**
     * Always writes all four keys, zeros included, so fromJson on the output restores every field.
     */
    public static String toJson(final QualityLimitationDurations obj) {
        return JsonSerializer.serializeObject(obj, new IAction2<QualityLimitationDurations, HashMap<String, String>>() {
            @Override
            public void invoke(QualityLimitationDurations obj, HashMap<String, String> dict) {
                HashMapExtensions.set(HashMapExtensions.getItem(dict), "bandwidth", JsonSerializer.serializeDouble(new NullableDouble(obj.getBandwidth())));
                HashMapExtensions.set(HashMapExtensions.getItem(dict), "cpu", JsonSerializer.serializeDouble(new NullableDouble(obj.getCpu())));
                HashMapExtensions.set(HashMapExtensions.getItem(dict), "none", JsonSerializer.serializeDouble(new NullableDouble(obj.getNone())));
                HashMapExtensions.set(HashMapExtensions.getItem(dict), "other", JsonSerializer.serializeDouble(new NullableDouble(obj.getOther())));
            }
        });
    }

    public String toJson() {
        return toJson(this);
    }
}
