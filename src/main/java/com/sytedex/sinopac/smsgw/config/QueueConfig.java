/*
 * Provides the bounded DrRecord queue shared by the receive controller and the startup-scheduled
 * job, with capacity read from configuration.
 */
package com.sytedex.sinopac.smsgw.config;

import com.sytedex.sinopac.smsgw.entity.DrRecord;

import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class QueueConfig {

    /**
     * Defaults to 1000 when the property is unset; once the queue is full, put() blocks until
     * space frees.
     */
    @Value("${app.gateway.queue-capacity:1000}")
    Integer gwQueueCapacity;



    @Bean
    @Qualifier("gwLinkedBlockingQueue")
    public LinkedBlockingQueue<DrRecord> gwLinkedBlockingQueue() {

        return new LinkedBlockingQueue<>(gwQueueCapacity);
    }

}
