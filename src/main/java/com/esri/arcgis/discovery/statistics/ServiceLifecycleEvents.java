package com.esri.arcgis.discovery.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Times at which a service was created and deleted.
 */
public class ServiceLifecycleEvents {

    private final List<Long> created = new ArrayList<>();
    private final List<Long> deleted = new ArrayList<>();

    public void created(long time) {
        created.add(time);
    }

    public void deleted(long time) {
        deleted.add(time);
    }
}
