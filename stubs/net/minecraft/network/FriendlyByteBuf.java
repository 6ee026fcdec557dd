// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with its var-int and UTF-8 string codecs.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuffer bytes;

    public FriendlyByteBuf(ByteBuffer bytes) {
        this.bytes = bytes;
    }

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.put((byte) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        bytes.put((byte) value);
    }

    /**
     * Reads any number of bytes; Minecraft's readVarInt throws past five.
     */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = bytes.get();
            value |= (next & 0x7F) << shift;
            if (next >= 0) {
                return value;
            }
        }
    }

    public void m_130070_(String text) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf8.length);
        bytes.put(utf8);
    }

    /**
     * No length limit here; Minecraft's readUtf rejects strings over its maximum.
     */
    public String m_130277_() {
        byte[] utf8 = new byte[m_130242_()];
        bytes.get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    public void writeFloat(float value) {
        bytes.putFloat(value);
    }

    public float readFloat() {
        return bytes.getFloat();
    }
}
