package com.eldero.android.product;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the portal stand-in (stubs/portal/server.py) when port 8089 does not answer; waits for its answers. */
public final class PortalServer {
    /**
     * Set only when this JVM started the server itself; a server found already listening is reused
     * and left running.
     */
    private static Process process;

    private PortalServer() {
    }

    /**
     * Synchronized so two callers cannot both find the port silent and start two servers.
     */
    public static synchronized void ensureRunning() throws Exception {
        if (answers()) {
            return;
        }
        // The script path is relative to the working directory. Its output and errors both go to
        // the log, whose directory must already exist.
        process = new ProcessBuilder("python3", "stubs/portal/server.py")
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/portal-server.log"))
                .start();
        // Stops the started server when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        // Waits up to 100 × 100 ms (about 10 s) for the port to answer.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            throw new IllegalStateException("portal stand-in did not start, see target/portal-server.log");
        }
    }

    /** Lets the main looper run until the condition holds, for at most 10 s; fails if it never does. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 steps of 50 ms make the 10 s.
        waitFor(200, condition);
    }

    /** The same, for at most steps times 50 ms. */
    public static void waitFor(int steps, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Callbacks posted to the main looper run only when it is idled on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition made true by the last idle still passes.
        assertTrue(condition.getAsBoolean());
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            // A 300 ms connect timeout; any failure counts as not answering.
            socket.connect(new InetSocketAddress("127.0.0.1", 8089), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
