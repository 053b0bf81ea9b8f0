package com.esri.arcgis.discovery.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Usage counts by user for each time slice, added up over services.
 */
public class ServiceUsageByUserData {

    private final Map<Long, Map<String, Integer>> usageByTime = new TreeMap<>();

    public void addServiceUsageByUsers(long time, ServiceStatistics stats) {
        Map<String, Integer> usage = usageByTime.computeIfAbsent(time, t -> new HashMap<>());
        stats.getServiceUsageByUsers().forEach((user, count) -> usage.merge(user, count, Integer::sum));
    }
}
