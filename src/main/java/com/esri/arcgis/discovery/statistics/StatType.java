/*
 * The three kinds of statistics: usage, instance and usage by users.
 */
package com.esri.arcgis.discovery.statistics;

public enum StatType {
    USAGE_STAT, INSTANCE_STAT, USAGE_BY_USERS_STAT
}
