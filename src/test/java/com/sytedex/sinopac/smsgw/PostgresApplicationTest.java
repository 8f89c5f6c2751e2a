/*
 * Base of the tests that run the whole application against the throwaway PostgreSQL cluster,
 * with schema.sql applied at start and app.gateway.dr.url pointing at a JDK HttpServer here that
 * records the query of every delivery report it receives. Subclasses share one context.
 */
package com.sytedex.sinopac.smsgw;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(properties = {"app.gateway.db.enabled=true", "spring.sql.init.mode=always"})
@AutoConfigureMockMvc
abstract class PostgresApplicationTest {

    static final List<String> receivedQueries = new CopyOnWriteArrayList<>();

    static final HttpServer drReceiver = startDrReceiver();

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        registry.add("spring.datasource.url", PostgresCluster::url);
        registry.add("app.gateway.dr.url",
                () -> "http://localhost:" + drReceiver.getAddress().getPort() + "/dr");
    }

    private static HttpServer startDrReceiver() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/dr", exchange -> {
                receivedQueries.add(exchange.getRequestURI().getRawQuery());
                byte[] body = "ok".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first query received within the wait that contains the given text.
     */
    static Optional<String> awaitQuery(String part, Duration wait) throws InterruptedException {
        long end = System.nanoTime() + wait.toNanos();
        do {
            Optional<String> found = receivedQueries.stream().filter(q -> q.contains(part)).findFirst();
            if (found.isPresent()) {
                return found;
            }
            Thread.sleep(50);
        } while (System.nanoTime() < end);
        return Optional.empty();
    }
}
