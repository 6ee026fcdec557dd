/*
 * Loads config/gd656killicon-server.properties, relative to the working directory, once when the
 * class is first used, and answers per-bonus on/off queries from it. A missing file leaves every
 * bonus on. A read error is logged rather than thrown.
 */
package org.solrovex.gd656killicon.server.data;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.solrovex.gd656killicon.server.util.ServerLog;

/**
 * Server settings, read once from the game directory's config folder.
 */
public final class ServerData {
    private static final Path SETTINGS_FILE = Path.of("config", "gd656killicon-server.properties");
    private static final ServerData INSTANCE = new ServerData();

    private final Properties settings = new Properties();

    private ServerData() {
        // No file means every setting keeps its default.
        if (Files.isRegularFile(SETTINGS_FILE)) {
            try (Reader reader = Files.newBufferedReader(SETTINGS_FILE)) {
                settings.load(reader);
            } catch (IOException e) {
                ServerLog.error("Failed to read %s: %s", SETTINGS_FILE, e.getMessage());
            }
        }
    }

    public static ServerData get() {
        return INSTANCE;
    }

    /**
     * A bonus stays on unless its line says bonus.&lt;id&gt;=false.
     */
    public boolean isBonusEnabled(int id) {
        // Only "false", in any case and with surrounding spaces trimmed, switches a bonus off.
        // "no", "0" or an absent key leave it on.
        return !"false".equalsIgnoreCase(settings.getProperty("bonus." + id, "").trim());
    }
}
