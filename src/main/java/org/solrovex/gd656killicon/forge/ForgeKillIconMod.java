/*
 * Forge constructs this entry class. The constructor opens the mod's channel, registers the bonus
 * message on it, installs itself as the ServerBridge loader and subscribes to server events, all
 * before any server event can fire. Server start initialises the conquest integration, and the end
 * of every server tick advances it. Bonuses granted through ServerCore come back to sendBonus
 * through ServerBridge, and sendBonus ships each as a BonusMessage to that player's client.
 */
package org.solrovex.gd656killicon.forge;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.solrovex.gd656killicon.forge.client.ForgeHudOverlayEvents;
import org.solrovex.gd656killicon.server.bridge.ServerBridge;
import org.solrovex.gd656killicon.server.logic.integration.MysteryConquestIntegration;

/**
 * Forge's entry point. It is also the loader that common server code reaches through ServerBridge.
 */
@Mod(ForgeKillIconMod.MOD_ID)
public final class ForgeKillIconMod implements ServerBridge.Loader {
    public static final String MOD_ID = "gd656killicon";
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both predicates accept only the exact string "1", so a peer announcing any other protocol
     * version is refused.
     */
    private final SimpleChannel channel = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MOD_ID, "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals
    );

    public ForgeKillIconMod() {
        // Index 0 identifies BonusMessage on this channel, so any further message type needs a
        // different index.
        channel.registerMessage(0, BonusMessage.class, BonusMessage::encode, BonusMessage::decode, BonusMessage::handle);
        ServerBridge.install(this);
        MinecraftForge.EVENT_BUS.register(this);
        // The HUD hook loads client-only classes, so a dedicated server never registers it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.register(ForgeHudOverlayEvents.class);
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        MysteryConquestIntegration.get().init();
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs after the world has ticked, so the conquest mod's progress for this tick is in.
        if (event.phase == TickEvent.Phase.END) {
            MysteryConquestIntegration.get().tick();
        }
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public MinecraftServer getCurrentServer() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    @Override
    public void sendBonus(ServerPlayer player, int id, float multiplier, String extra) {
        // PLAYER targets only the given player's connection, so no other client sees the bonus.
        channel.send(PacketDistributor.PLAYER.with(() -> player), new BonusMessage(id, multiplier, extra));
    }
}
