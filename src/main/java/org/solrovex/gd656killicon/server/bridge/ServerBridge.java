/*
 * Holds the single loader implementation that common server code calls for mod checks, the running
 * server and bonus delivery. install replaces it, and loader returns it, which is null until the
 * first install.
 */
package org.solrovex.gd656killicon.server.bridge;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The mod loader's services as common server code sees them. The loader's mod class installs its
 * implementation when it is constructed.
 */
public final class ServerBridge {
    /**
     * Volatile, so an install on one thread is seen by readers on another.
     */
    private static volatile Loader loader;

    private ServerBridge() {
    }

    public static Loader loader() {
        return loader;
    }

    public static void install(Loader implementation) {
        loader = implementation;
    }

    public interface Loader {
        boolean isModLoaded(String modId);

        MinecraftServer getCurrentServer();

        /** Sends one granted bonus to that player's client. */
        void sendBonus(ServerPlayer player, int id, float multiplier, String extra);
    }
}
