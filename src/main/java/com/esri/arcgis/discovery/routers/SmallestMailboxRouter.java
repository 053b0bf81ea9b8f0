/*
 * Spreads tasks over a growing list of executors that each have one thread and their own unbounded
 * queue, choosing one executor per task by its current load. The executors and workQueues lists
 * are parallel: index i in both belongs to the same executor, and addExecutor appends to both.
 * Every public method is synchronized, so the router's lock covers selection and list growth.
 * Executors are only ever added, never removed. Shutdown is applied to each executor in turn.
 */
package com.esri.arcgis.discovery.routers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SmallestMailboxRouter
  implements ArcGISServiceRouter
{
  private int corePoolSize;
  private int maxPoolSize;
  private ThreadFactory threadFactory;
  private long idleTimeout;
  private TimeUnit idleTimeoutUnit;
  private List<ThreadPoolExecutor> executors = null;
  private List<BlockingQueue<Runnable>> workQueues = null;

  public SmallestMailboxRouter(int corePoolSize, int maxPoolSize, long idleTimeout, TimeUnit idleTimeoutUnit, ThreadFactory threadFactory, boolean startAllCorePoolThreads)
  {
    this.corePoolSize = corePoolSize;
    this.maxPoolSize = maxPoolSize;
    this.idleTimeout = idleTimeout;
    this.idleTimeoutUnit = idleTimeoutUnit;
    this.threadFactory = threadFactory;
    this.executors = new ArrayList<ThreadPoolExecutor>();
    this.workQueues = new ArrayList<BlockingQueue<Runnable>>();
    if (startAllCorePoolThreads)
      startCorePoolThreads();
  }

  public synchronized <T> Future<T> submit(Callable<T> callable)
  {
    return selectExecutor().submit(callable);
  }

  public synchronized void execute(Runnable runnable)
  {
    selectExecutor().execute(runnable);
  }

  public synchronized void shutdown()
  {
    for (ThreadPoolExecutor executor : this.executors)
      executor.shutdown();
  }

  public synchronized List<Runnable> shutdownNow()
  {
    List<Runnable> runnableList = new ArrayList<Runnable>();
    // The tasks still waiting in every executor's queue are merged into one list for the caller.
    for (ThreadPoolExecutor executor : this.executors) {
      runnableList.addAll(executor.shutdownNow());
    }

    return runnableList;
  }

  private void startCorePoolThreads()
  {
    // A corePoolSize of zero or less prestarts nothing, and executors are then created only on
    // demand in selectExecutor.
    if (this.corePoolSize <= 0) return;
    for (int i = 0; i < this.corePoolSize; i++)
      addExecutor(true);
  }

  // each executor has a single thread and its own queue (mailbox)
  private void addExecutor(boolean prestart)
  {
    LinkedTransferQueue<Runnable> queue = new LinkedTransferQueue<Runnable>();
    this.workQueues.add(queue);
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, this.idleTimeout, this.idleTimeoutUnit, queue, this.threadFactory);

    // A prestarted executor keeps its thread while idle, while an on-demand executor lets its
    // thread end after idleTimeout, and ThreadPoolExecutor starts a new thread on its next task.
    executor.allowCoreThreadTimeOut(!prestart);
    if (prestart)
    {
      // The no-op task makes the executor create its single thread right away.
      executor.submit(new Callable<Void>()
      {
        public Void call() throws Exception
        {
          return null;
        }
      });
    }
    this.executors.add(executor);
  }

  // an idle executor wins at once; otherwise a new executor is added while
  // below maxPoolSize, else the one with the shortest queue is used
  private ThreadPoolExecutor selectExecutor()
  {
    int bestIndex = 0;
    int minimumLoad = Integer.MAX_VALUE;
    // With no executors yet, the loop is skipped and the branch below adds the first executor.
    for (int i = 0; i < this.workQueues.size(); i++) {
      int load = computeLoad(i);
      // A load of 0 means an empty queue and no running task, so the first such executor is taken
      // without checking the rest.
      if (load == 0) {
        return this.executors.get(i);
      }
      // Only queue size is compared here, and ties keep the lower index; for example, two busy
      // executors with queues of 2 and 1 give index 1.
      if (this.workQueues.get(i).size() < minimumLoad) {
        minimumLoad = this.workQueues.get(i).size();
        bestIndex = i;
      }
    }
    // Growth is preferred to queueing: with maxPoolSize 3 and two busy executors, a third executor
    // is created and returned.
    if (this.executors.size() < this.maxPoolSize) {
      addExecutor(false);
      bestIndex = this.executors.size() - 1;
    }
    return this.executors.get(bestIndex);
  }

  private int computeLoad(int index)
  {
    // For a one-thread pool, getActiveCount is 0 or 1, so the load is the queue length plus 1
    // while a task is running.
    return this.workQueues.get(index).size() + this.executors.get(index).getActiveCount();
  }
}
