// Stand-in for Forge's VanillaGuiOverlay: two of the game's own overlays.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR,
    CHAT_PANEL;

    public ResourceLocation id() {
        return new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));
    }

    public NamedGuiOverlay type() {
        return new NamedGuiOverlay(id());
    }
}
