/*
 * Carries one granted bonus from server to client as an id, a float and a string. decode must read
 * them in the same order encode writes them. handle passes the decoded values straight to
 * HudElementManager.addBonus.
 */
package org.solrovex.gd656killicon.forge;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.solrovex.gd656killicon.client.render.HudElementManager;

/**
 * One granted bonus, sent from the server to the client of the player it was granted to.
 */
public record BonusMessage(int id, float multiplier, String extra) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeFloat(multiplier);
        buf.m_130070_(extra);
    }

    public static BonusMessage decode(FriendlyByteBuf buf) {
        return new BonusMessage(buf.m_130242_(), buf.readFloat(), buf.m_130277_());
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // Arrives on the network thread; the HUD is only touched on the client's main thread.
        context.get().enqueueWork(() -> HudElementManager.addBonus(id, multiplier, extra));
        context.get().setPacketHandled(true);
    }
}
