// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/** Wraps a real netty buffer; adds the game's VarInt on top of its plain byte methods. */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public FriendlyByteBuf() {
        this(Unpooled.buffer());
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new RuntimeException("VarInt too big");
        }
    }

    public ByteBuf writeByte(int v) { return buf.writeByte(v); }
    public byte readByte() { return buf.readByte(); }
    public ByteBuf writeDouble(double v) { return buf.writeDouble(v); }
    public double readDouble() { return buf.readDouble(); }
    public ByteBuf writeFloat(float v) { return buf.writeFloat(v); }
    public float readFloat() { return buf.readFloat(); }
    public ByteBuf writeLong(long v) { return buf.writeLong(v); }
    public long readLong() { return buf.readLong(); }
    public int readableBytes() { return buf.readableBytes(); }
}
