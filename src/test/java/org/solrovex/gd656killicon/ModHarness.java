/*
 * start loads the mod through ExampleLaunch and captures the loader it installed in ServerBridge.
 * It then installs a wrapper that appends "uuid:id" to SENT before forwarding each send, and only
 * after that fires server starting. SENT is shared and never cleared, so records persist across
 * tests, and fresh players with random UUIDs keep them apart.
 */
package org.solrovex.gd656killicon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import example.ExampleLaunch;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.solrovex.gd656killicon.server.bridge.ServerBridge;

// Starts the mod through the example host and notes which player each bonus is sent to.
final class ModHarness {
    private static final List<String> SENT = new CopyOnWriteArrayList<>();

    static void start(boolean conquestLoaded) {
        ExampleLaunch.loadMods(conquestLoaded);
        ServerBridge.Loader forge = ServerBridge.loader();
        ServerBridge.install(new ServerBridge.Loader() {
            public boolean isModLoaded(String modId) {
                return forge.isModLoaded(modId);
            }

            public MinecraftServer getCurrentServer() {
                return forge.getCurrentServer();
            }

            public void sendBonus(ServerPlayer player, int id, float multiplier, String extra) {
                SENT.add(player.m_20148_() + ":" + id);
                forge.sendBonus(player, id, multiplier, extra);
            }
        });
        ServerLifecycleHooks.handleServerStarting(ExampleLaunch.SERVER);
    }

    static List<String> bonusesOf(ServerPlayer player) {
        // A UUID's text is 36 characters long, so substring(37) drops it and the colon: an entry
        // ending ":53" yields "53".
        return SENT.stream().filter(sent -> sent.startsWith(player.m_20148_() + ":")).map(sent -> sent.substring(37)).toList();
    }
}
