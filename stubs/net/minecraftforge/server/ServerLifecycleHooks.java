// Stand-in for Forge's ServerLifecycleHooks: keeps the running server and posts its starting event.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerStarting(MinecraftServer server) {
        // Forge sets this in handleServerAboutToStart, not here.
        currentServer = server;
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }
}
