/*
 * Formats a message with String.format and logs it under the "gd656killicon" SLF4J logger. A
 * format that does not fit its arguments throws before anything is logged.
 */
package org.solrovex.gd656killicon.server.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServerLog {
    private static final Logger LOGGER = LoggerFactory.getLogger("gd656killicon");

    private ServerLog() {
    }

    public static void info(String format, Object... args) {
        LOGGER.info(String.format(format, args));
    }

    public static void error(String format, Object... args) {
        LOGGER.error(String.format(format, args));
    }
}
