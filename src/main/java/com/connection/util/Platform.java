package com.connection.util;

/**
 * The platform the connection code runs on.
 */
public final class Platform {
    private static final Platform s_current = new Platform();

    private Platform() {
    }

    public static Platform current() {
        return s_current;
    }
}
