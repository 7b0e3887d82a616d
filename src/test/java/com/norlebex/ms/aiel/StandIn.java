package com.norlebex.ms.aiel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlebex.ms.aiel.server.AielServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in once, on a free port, over a copy of its data file, and points the
 * app's two settings at it before any app class reads them.
 */
public final class StandIn {
    public static AielServer server;
    /** The copy of stubs/server/data.txt that the stand-in serves; a test may change it and put it back. */
    public static Path data;

    private StandIn() {
    }

    public static synchronized AielServer start() {
        if (server == null) {
            try {
                Path folder = Files.createTempDirectory("aiel-data");
                data = Files.copy(Paths.get("stubs/server/data.txt"), folder.resolve("data.txt"));
                Files.createSymbolicLink(folder.resolve("images"), Paths.get("stubs/server/images").toAbsolutePath());
                for (Path made : new Path[] {folder, data, folder.resolve("images")}) {
                    made.toFile().deleteOnExit();
                }
                server = AielServer.start(0, folder);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("aiel.server", base);
            System.setProperty("youtube.api", base + "youtube/v3/search");
        }
        return server;
    }

    /** Lets half a second of replies arrive, for checks that nothing came of them. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper, with short real pauses for the network threads, until done holds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting");
    }
}
