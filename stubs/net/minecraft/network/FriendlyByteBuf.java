// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a netty ByteBuf wrapper with Minecraft's VarInt/string/enum encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    /** Wraps the given netty buffer; reads and writes go straight to it. */
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** Bytes left to read. */
    public int readableBytes() { return source.readableBytes(); }

    /** Writes a 4-byte big-endian int. */
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    /** Reads a 4-byte int. */
    public int readInt() { return source.readInt(); }
    /** Writes an 8-byte long. */
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    /** Reads an 8-byte long. */
    public long readLong() { return source.readLong(); }
    /** Writes a boolean as one byte. */
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    /** Reads a one-byte boolean. */
    public boolean readBoolean() { return source.readBoolean(); }

    /** writeVarInt: 7 bits per byte, high bit set while more bytes follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt: reads at most 5 bytes. */
    public int m_130242_() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = source.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new RuntimeException("VarInt too big");
    }

    /** writeEnum: the constant's ordinal as a VarInt. */
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    /** readEnum(class): the constant at the read ordinal. */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /** writeUtf(s): string with at most 32767 characters. */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }

    /** writeUtf(s, maxLength): VarInt byte length then UTF-8 bytes; refuses strings longer than maxLength chars. */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        // No check of the encoded byte length here, unlike Minecraft, which refuses more than 3
        // bytes per allowed character.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readUtf(): string with at most 32767 characters. */
    public String m_130277_() { return m_130136_(32767); }

    /** readUtf(maxLength): reads a string written by writeUtf, checking the limits. */
    public String m_130136_(int maxLength) {
        int byteLength = m_130242_();
        if (byteLength > maxLength * 3) throw new RuntimeException("String too long: " + byteLength + " bytes, max " + maxLength * 3);
        if (byteLength < 0) throw new RuntimeException("Negative string length");
        byte[] bytes = new byte[byteLength];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new RuntimeException("String too long: " + s.length() + " characters, max " + maxLength);
        return s;
    }
}
