// Stand-in for Forge's RenderGuiOverlayEvent: posted after each HUD overlay draws.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public static class Post extends RenderGuiOverlayEvent {
        private final GuiGraphics guiGraphics;
        private final float partialTick;
        private final NamedGuiOverlay overlay;

        /**
         * Forge's constructor also takes the game window; this stub has none and no getWindow.
         */
        public Post(GuiGraphics guiGraphics, float partialTick, NamedGuiOverlay overlay) {
            this.guiGraphics = guiGraphics;
            this.partialTick = partialTick;
            this.overlay = overlay;
        }

        public GuiGraphics getGuiGraphics() {
            return guiGraphics;
        }

        public float getPartialTick() {
            return partialTick;
        }

        public NamedGuiOverlay getOverlay() {
            return overlay;
        }
    }
}
