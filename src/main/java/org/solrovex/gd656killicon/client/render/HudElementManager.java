/*
 * Keeps the text of each bonus this client is sent, stamped with its arrival time, and draws the
 * ones no older than three seconds as a white column in the top-left corner. addBonus builds a
 * line and appends it. Each render pass first drops expired lines, then draws the rest in arrival
 * order, one LINE_HEIGHT apart from y 4.
 */
package org.solrovex.gd656killicon.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Keeps the bonuses this client received and draws one line for each while it is fresh.
 */
public final class HudElementManager {
    private static final long DISPLAY_MS = 3_000L;
    private static final int LINE_HEIGHT = 10;
    // Added by the network handler's queued work and read while rendering, both on the main thread.
    private static final List<ShownBonus> BONUSES = new ArrayList<>();

    private HudElementManager() {
    }

    public static void addBonus(int id, float multiplier, String extra) {
        String label = switch (id) {
            case 53 -> "Capture progress";
            case 54 -> "Point neutralized";
            case 55 -> "Point captured";
            default -> "Bonus " + id;
        };
        // For id 55, multiplier 1.0 and an empty extra, this gives "Point captured x1.0"; an
        // unknown id 7 with 2.5 and "foo" gives "Bonus 7 x2.5 foo". A null extra throws here.
        String text = label + " x" + multiplier + (extra.isEmpty() ? "" : " " + extra);
        BONUSES.add(new ShownBonus(text, System.currentTimeMillis()));
    }

    public static void onRenderGuiOverlay(GuiGraphics guiGraphics, float partialTick, boolean isChatOverlay) {
        // The event fires after every overlay; drawing on the chat pass alone draws each line once a frame.
        if (!isChatOverlay) {
            return;
        }
        long now = System.currentTimeMillis();
        // The test is strictly greater, so a line exactly 3000 ms old still draws. Pruning here is
        // the only thing that removes entries from the list.
        BONUSES.removeIf(bonus -> now - bonus.receivedAt() > DISPLAY_MS);
        Font font = Minecraft.m_91087_().f_91062_;
        int y = 4;
        for (ShownBonus bonus : BONUSES) {
            guiGraphics.m_280488_(font, bonus.text(), 4, y, 0xFFFFFF);
            y += LINE_HEIGHT;
        }
    }

    private record ShownBonus(String text, long receivedAt) {
    }
}
