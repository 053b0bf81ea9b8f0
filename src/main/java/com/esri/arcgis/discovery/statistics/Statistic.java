/*
 * addValue folds one value in by wrapping it as a count-one statistic and merging it, so both
 * paths share one set of rules.
 */
package com.esri.arcgis.discovery.statistics;

/**
 * Running total, minimum, maximum and count of a series of values.
 */
public class Statistic {

    private double total;
    private double minimum;
    private double maximum;
    private int count;

    public Statistic() {
    }

    public Statistic(double total, double minimum, double maximum, int count) {
        this.total = total;
        this.minimum = minimum;
        this.maximum = maximum;
        this.count = count;
    }

    public Statistic(Statistic other) {
        this(other.total, other.minimum, other.maximum, other.count);
    }

    public void addValue(double value) {
        mergeStatistic(new Statistic(value, value, value, 1));
    }

    public void mergeStatistic(Statistic other) {
        // An empty other is skipped, so its zero minimum and maximum cannot pull this one's bounds
        // toward zero.
        if (other.count == 0) {
            return;
        }
        // While this is empty its bounds are only defaults, so other's are taken as they are: an
        // empty statistic after addValue(5) has minimum 5, not 0.
        minimum = count == 0 ? other.minimum : Math.min(minimum, other.minimum);
        maximum = count == 0 ? other.maximum : Math.max(maximum, other.maximum);
        total += other.total;
        count += other.count;
    }

    public int getCount() {
        return count;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public double getTotal() {
        return total;
    }

    public double average() {
        // Zero when empty instead of dividing by zero; values 2 and 4 give total 6, count 2,
        // average 3.
        return count == 0 ? 0 : total / count;
    }
}
