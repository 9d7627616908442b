package com.eldero.android.product;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the portal stand-in (stubs/portal/server.py) when port 8089 does not answer. */
public final class PortalServer {
    private static Process process;

    private PortalServer() {
    }

    public static synchronized void ensureRunning() throws Exception {
        if (answers()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/portal/server.py")
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/portal-server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            throw new IllegalStateException("portal stand-in did not start, see target/portal-server.log");
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 8089), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
