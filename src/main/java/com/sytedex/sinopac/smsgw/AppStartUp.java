/*
 * Logs Spring Boot lifecycle events and, once the application is ready, starts a one-thread
 * scheduler that runs a GeneralDrJob repeatedly. The first run comes three seconds after
 * readiness, and each later run starts one second after the previous one finishes. The injected
 * queue is the shared bean from QueueConfig, which GeneralReceiveRestController fills with
 * DrRecord objects.
 */
package com.sytedex.sinopac.smsgw;

import com.sytedex.sinopac.smsgw.entity.DrRecord;
import com.sytedex.sinopac.smsgw.job.GeneralDrJob;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class AppStartUp {

    private static final Logger log = LogManager.getLogger(AppStartUp.class);

    /**
     * Same bounded queue instance the receive controller puts DrRecords into, selected by bean
     * name.
     */
    @Autowired
    @Qualifier("gwLinkedBlockingQueue")
    LinkedBlockingQueue<DrRecord> gwBlockingQueue;

    private ScheduledExecutorService executorService;

    @EventListener(ApplicationStartedEvent.class)
    public void applicationStarted() {

        final String tag = "applicationStarted";
        // formatted() fills only the %s with the tag, leaving {} for Log4j's own parameter
        // substitution of the timestamp.
        log.info("%s, current -> {}".formatted(tag), LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
    }

    @EventListener(ApplicationReadyEvent.class)
    public void applicationReady() {

        final String tag = "applicationReady";
        log.info("%s, current -> {}".formatted(tag), LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));

        // Also drives how many jobs are scheduled below; with 1, exactly one job named
        // "GeneralDrJob-0" runs.
        final int threadPoolSize = 1;
        executorService = Executors.newScheduledThreadPool(threadPoolSize);

        IntStream.range(0, threadPoolSize)
                .forEachOrdered(index -> {

                    // Fixed delay means runs never overlap; if a run throws, the executor
                    // suppresses all later runs of that job.
                    executorService.scheduleWithFixedDelay(
                            new GeneralDrJob("GeneralDrJob-%d".formatted(index))
                            , 3L
                            , 1L
                            , TimeUnit.SECONDS);
                });
    }

    /**
     * Shuts down the executor created in applicationReady: a run in progress finishes, and no
     * later run starts.
     */
    @EventListener(ContextClosedEvent.class)
    public void contextClosed() {

        if (executorService != null) {
            executorService.shutdown();
        }

    }
}
