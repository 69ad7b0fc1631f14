package com.connection.connect;

/**
 * The kinds of server the app connects to.
 */
public enum ServerType {
    /** The connection manager: the server of the session. */
    CONMAN
}
