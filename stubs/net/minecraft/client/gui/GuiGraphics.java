// Stand-in for Minecraft's GuiGraphics: prints each string it draws and keeps it in drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Records the text rather than rendering it.
     */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(text);
        System.out.printf("HUD draws \"%s\" at (%d, %d)%n", text, x, y);
        return x + 6 * text.length();
    }
}
