/*
 * Runs the same checks on two router types, each built with the same small settings and daemon
 * threads. A submitted callable returns its value and an executed runnable runs. Once the single
 * worker is held busy, a further task stays queued and shutdownNow hands it back.
 */
package com.esri.arcgis.discovery.routers;

import com.esri.arcgis.discovery.util.ThreadUtil;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RoutersTest {

    @Test
    void equalOpportunityRouterRunsAndHandsBackQueuedWork() throws Exception {
        check(new EqualOpportunityRouter(1, 1, 1, TimeUnit.SECONDS, ThreadUtil.getDaemonThreadFactory(), true));
    }

    @Test
    void smallestMailboxRouterRunsAndHandsBackQueuedWork() throws Exception {
        check(new SmallestMailboxRouter(1, 1, 1, TimeUnit.SECONDS, ThreadUtil.getDaemonThreadFactory(), true));
    }

    private static void check(ArcGISServiceRouter router) throws Exception {
        assertEquals(42, router.submit(() -> 42).get(5, TimeUnit.SECONDS));
        CountDownLatch ran = new CountDownLatch(1);
        router.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        // With its one thread busy, the next task waits in a queue and shutdownNow hands it back.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // This task holds the only thread until release is counted down or five seconds pass.
        router.submit(() -> {
            started.countDown();
            return release.await(5, TimeUnit.SECONDS);
        });
        // Waiting on started ensures the thread is taken before the next task arrives, so that
        // task has to queue.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        router.execute(() -> { });
        // Exactly one task, the empty runnable, was queued; the running task is not in the
        // returned list.
        assertEquals(1, router.shutdownNow().size());
        // Releasing afterwards lets the held task end at once instead of waiting out its five
        // seconds.
        release.countDown();
    }
}
