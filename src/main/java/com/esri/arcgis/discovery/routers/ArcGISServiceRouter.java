/*
 * Declares the dispatch contract the routers implement: submit callables, execute runnables, and
 * shut down either gracefully or immediately.
 */
package com.esri.arcgis.discovery.routers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface ArcGISServiceRouter {

  public <T> Future<T> submit(Callable<T> callable);

  public void execute(Runnable runnable);

  public void shutdown();

  public List<Runnable> shutdownNow();
}
