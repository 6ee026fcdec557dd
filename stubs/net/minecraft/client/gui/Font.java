// Stand-in for Minecraft's Font: only passed to drawString.
package net.minecraft.client.gui;

public class Font {
}
