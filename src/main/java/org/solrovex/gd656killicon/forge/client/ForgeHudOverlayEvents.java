/*
 * Forwards every finished GUI overlay render to HudElementManager with the graphics context and
 * partial tick, and flags whether the overlay just drawn was the vanilla chat panel.
 */
package org.solrovex.gd656killicon.forge.client;

import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.solrovex.gd656killicon.client.render.HudElementManager;

public final class ForgeHudOverlayEvents {
    private ForgeHudOverlayEvents() {
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        boolean isChatOverlay = event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id());
        HudElementManager.onRenderGuiOverlay(event.getGuiGraphics(), event.getPartialTick(), isChatOverlay);
    }
}
