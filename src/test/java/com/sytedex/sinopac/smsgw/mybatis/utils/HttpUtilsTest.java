/*
 * Tests HttpUtils.callGet against a local JDK HttpServer and a raw socket. A 200 answer returns
 * the body and any other status an empty string. The client must close the connection after the
 * call, and timeouts and failed connections come back as text starting with statuscode=timeout or
 * statuscode=error.
 */
package com.sytedex.sinopac.smsgw.mybatis.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpUtilsTest {

    static HttpServer server;
    static String base;

    @BeforeAll
    static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A cached thread pool lets the three-second /slow handler run without holding up other
        // requests to the server.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Three seconds is longer than the timeout of 1 that the timeout test passes.
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                    // answer at once
                }
            }
            // The answer echoes the query, so "/ok?x=1" gives "answer x=1".
            byte[] body = ("answer " + exchange.getRequestURI().getQuery()).getBytes();
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void okAnswersTheBodyAndOtherStatusesAnswerEmpty() {
        assertThat(HttpUtils.callGet(base + "/ok?x=1", 5)).isEqualTo("answer x=1");
        assertThat(HttpUtils.callGet(base + "/missing", 5)).isEmpty();
    }

    @Test
    void theConnectionIsClosedAfterTheCall() throws Exception {
        // A bare socket instead of HttpServer, so the test can see whether the client closes its
        // end.
        try (ServerSocket listener = new ServerSocket()) {
            listener.bind(new InetSocketAddress("localhost", 0));
            CompletableFuture<Integer> readAfterAnswer = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = listener.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // A request head ends with an empty line. The body is not read.
                    while (!in.readLine().isEmpty()) {
                        // skip the request head
                    }
                    // Content-Length 2 lets the client finish reading "ok" without waiting for the
                    // server to close.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
                    socket.setSoTimeout(3000);
                    // -1 means the client closed its side. If it does not, the read times out
                    // after three seconds, and the exception fails the test.
                    return in.read();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            assertThat(HttpUtils.callGet("http://localhost:" + listener.getLocalPort() + "/", 5)).isEqualTo("ok");
            assertThat(readAfterAnswer.get(5, TimeUnit.SECONDS)).isEqualTo(-1);
        }
    }

    @Test
    void timeoutsAndFailuresBecomeStatusLines() throws Exception {
        assertThat(HttpUtils.callGet(base + "/slow", 1)).startsWith("statuscode=timeout\nerror=");

        // The port is bound and released at once, so nothing listens there and the connection is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertThat(HttpUtils.callGet("http://localhost:" + closedPort + "/", 1))
                .startsWith("statuscode=error\nerror=");
    }
}
