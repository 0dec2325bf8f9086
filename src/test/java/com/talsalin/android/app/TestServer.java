package com.talsalin.android.app;

import server.StandInServer;

/**
 * The stand-in server, started once in this JVM on a free port, with the app's angel.server
 * setting pointed at it. AppRunner keeps this class out of the Robolectric sandbox, so tests and
 * runner share the one server.
 */
public final class TestServer {
    public static final StandInServer SERVER;

    static {
        try {
            SERVER = StandInServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("angel.server", SERVER.url());
    }

    private TestServer() {
    }
}
