/*
 * Wraps one ThreadPoolExecutor so that new tasks start new threads, up to maxPoolSize, before any
 * task has to wait. The queue's offer hands a task over only to an idle worker that is already
 * waiting. When no worker is waiting, the executor adds a thread. Once the pool is at its maximum,
 * the rejection handler appends the task to the queue instead. The constructor can start every
 * core thread up front by submitting no-op callables. Each interface method passes straight
 * through to the executor.
 */
package com.esri.arcgis.discovery.routers;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EqualOpportunityRouter
  implements ArcGISServiceRouter
{
  private int corePoolSize;
  private int maxPoolSize;
  private ThreadFactory threadFactory;
  private long idleTimeout;
  private TimeUnit idleTimeoutUnit;
  private ThreadPoolExecutor executor = null;
  private BlockingQueue<Runnable> workQueue;

  public EqualOpportunityRouter(int corePoolSize, int maxPoolSize, long idleTimeout, TimeUnit idleTimeoutUnit, ThreadFactory threadFactory, boolean startAllCorePoolThreads)
  {
    this.corePoolSize = corePoolSize;
    this.maxPoolSize = maxPoolSize;
    this.threadFactory = threadFactory;
    this.idleTimeout = idleTimeout;
    this.idleTimeoutUnit = idleTimeoutUnit;

    // offer only succeeds when an idle thread takes the task at once, so the
    // pool creates new threads up to maxPoolSize before anything is queued
    this.workQueue = new LinkedTransferQueue<Runnable>()
    {
      public boolean offer(Runnable runnable) {
        return tryTransfer(runnable);
      }
    };
    // Threads beyond corePoolSize end after waiting idleTimeout for a task that does not arrive.
    this.executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, idleTimeout, idleTimeoutUnit, this.workQueue, threadFactory);

    // once the pool is at its maximum, rejected tasks wait in the queue
    this.executor.setRejectedExecutionHandler(new RejectedExecutionHandler()
    {
      public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // after shutdown no worker would take the task from the queue
        if (executor.isShutdown()) {
          throw new RejectedExecutionException("The router is shut down");
        }
        try {
          // LinkedTransferQueue is unbounded, so put stores the task without waiting for space,
          // and a worker picks it up on its next poll.
          executor.getQueue().put(r);
        }
        catch (InterruptedException e)
        {
          // The interrupt flag is restored for the caller, and the task is then neither queued nor
          // run.
          Thread.currentThread().interrupt();
        }
      }
    });
    if (startAllCorePoolThreads) {
      Callable<Void> callable = new Callable<Void>()
      {
        public Void call() throws Exception {
          return null;
        }
      };
      // Each no-op callable arrives while fewer than corePoolSize threads exist, so the executor
      // creates a new thread for it; for example, corePoolSize 4 yields four threads.
      for (int i = 1; i <= corePoolSize; i++)
        this.executor.submit(callable);
    }
  }

  public <T> Future<T> submit(Callable<T> callable)
  {
    return this.executor.submit(callable);
  }

  public void execute(Runnable runnable)
  {
    this.executor.execute(runnable);
  }

  public void shutdown()
  {
    this.executor.shutdown();
  }

  public List<Runnable> shutdownNow()
  {
    return this.executor.shutdownNow();
  }
}
