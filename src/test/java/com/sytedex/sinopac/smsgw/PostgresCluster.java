/*
 * Test support: a throwaway PostgreSQL cluster, made with initdb and started with pg_ctl on a free
 * local port in a temp directory the first time a test asks for it, and stopped and removed when
 * the test JVM ends. initdb refuses to run as root, so as root it runs as the postgres user.
 */
package com.sytedex.sinopac.smsgw;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.FileSystemUtils;

public final class PostgresCluster {

    private static String url;

    public static synchronized String url() {
        if (url == null) {
            try {
                url = start();
            } catch (Exception e) {
                throw new IllegalStateException("could not start PostgreSQL", e);
            }
        }
        return url;
    }

    private static String start() throws Exception {
        Path dir = Files.createTempDirectory("smsgw-pg");
        String data = dir.resolve("data").toString();
        boolean root = "root".equals(System.getProperty("user.name"));
        if (root) {
            run(List.of("chown", "postgres", dir.toString()), false);
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        run(List.of("initdb", "-D", data, "-U", "postgres", "-A", "trust", "-E", "UTF8"), root);
        run(List.of("pg_ctl", "-D", data, "-w", "-l", dir.resolve("log").toString(),
                "-o", "-p " + port + " -k " + dir + " -c listen_addresses=localhost", "start"), root);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                run(List.of("pg_ctl", "-D", data, "-w", "-m", "immediate", "stop"), root);
                FileSystemUtils.deleteRecursively(dir);
            } catch (Exception ignored) {
                // The JVM is ending; nothing more can be done.
            }
        }));
        return "jdbc:postgresql://localhost:" + port + "/postgres";
    }

    private static void run(List<String> command, boolean asPostgres) throws Exception {
        List<String> full = new ArrayList<>();
        if (asPostgres) {
            full.addAll(List.of("runuser", "-u", "postgres", "--"));
        }
        full.addAll(command);
        Process process = new ProcessBuilder(full).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + full);
        }
    }
}
