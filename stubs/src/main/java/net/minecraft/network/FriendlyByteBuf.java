/* Stand-in for Minecraft (FriendlyByteBuf), written for this project. */
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    public FriendlyByteBuf m_130130_(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) out.write(v & 0x7F | 0x80);
        out.write(v);
        return this;
    }

    public int m_130242_() {
        // Once reading starts, later writes stay unseen, unlike Minecraft's buffer.
        if (in == null) in = ByteBuffer.wrap(out.toByteArray());
        int v = 0;
        // Minecraft rejects VarInts longer than five bytes.
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) v |= ((b = in.get()) & 0x7F) << shift;
        return v;
    }

    public FriendlyByteBuf m_130087_(byte[] bytes) { m_130130_(bytes.length); out.writeBytes(bytes); return this; }

    public byte[] m_130101_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        byte[] bytes = new byte[n];
        in.get(bytes);
        return bytes;
    }
}
