/*
 * Gathers per-source service statistics from log events, keeping one ServiceStatistics per source
 * string in a map and creating each entry the first time its source is seen. addEvent turns an
 * event's code into a counter or timing update on that entry, and addStats merges statistics built
 * elsewhere into the same map. getStatistics returns a new list holding the same shared objects.
 */
package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.logging.impl.LogMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsAccumulator
{
  private Map<String, ServiceStatistics> statisticsByService = new HashMap<>();
  
  public void addEvent(LogMessage logEvent)
  {
    // The entry is looked up or created before the code is examined, so a source gets an entry
    // even when no case below applies.
    ServiceStatistics stats = lookupStatistic(logEvent.getSource());
    switch (StatLogCode.fromCode((int)logEvent.getCode()))
    {
    case REQUEST_RECEIVED: 
      stats.receievedRequest(); break;
    case SUCCESS: 
      stats.requestSucceeded(); break;
    case FAILED: 
      stats.requestFailed(); break;
    case SERVICE_CREATED: 
      stats.serviceCreated(); break;
    case SERVICE_DELETED: 
      stats.serviceDeleted(); break;
    case SERVICE_USED: 
      // Unlike the timing codes, nothing is caught here; any exception reaches the caller.
      stats.increaseUsageCountByUser(logEvent.getUser());
      break;
    case WAIT_TIMEDOUT: 
      stats.timedoutWaiting(); break;
    case USAGE_TIMEDOUT: 
      stats.timedoutWorking(); break;
    case USAGE_TIME: 
      // The elapsed text is parsed as a double, so "12.5" adds 12.5. Text that does not parse is
      // printed to standard output and dropped.
      try
      {
        stats.addUsageTime(Double.parseDouble(logEvent.getElapsed()));
      } catch (NumberFormatException e) {
        System.out.println(logEvent.getElapsed());
      }
      break;
    case WAIT_TIME: 
      try
      {
        stats.addWaitTime(Double.parseDouble(logEvent.getElapsed()));
      } catch (NumberFormatException e) {
        System.out.println(logEvent.getElapsed());
      }
      break;
    case RESPONSE_TIME: 
      try
      {
        stats.addResponseTime(Double.parseDouble(logEvent.getElapsed()));
      } catch (NumberFormatException e) {
        System.out.println(logEvent.getElapsed());
      }
      break;
    case INSTANCES_RUNNING: 
      try
      {
        stats.addRunningInstances(Double.parseDouble(logEvent.getElapsed()));
      } catch (NumberFormatException e) {
        // unparsable instance count is recorded as zero
        stats.addRunningInstances(0.0);
      }
      break;
    }
  }
  
  public void resetStatistics()
  {
    // Only the map is emptied. Objects already handed out by getStatistics keep their values.
    this.statisticsByService.clear();
  }
  
  public List<ServiceStatistics> getStatistics()
  {
    return new ArrayList<>(this.statisticsByService.values());
  }
  
  public ServiceStatistics lookupStatistic(String source)
  {
    ServiceStatistics stats = this.statisticsByService.get(source);
    if (stats == null)
    {
      stats = new ServiceStatistics(source);
      this.statisticsByService.put(source, stats);
    }
    return stats;
  }
  
  public void addStats(ServiceStatistics newStats)
  {
    // Merges into the entry with the same service name, creating an empty entry first if none
    // exists.
    lookupStatistic(newStats.getServiceName()).include(newStats);
  }
}
