// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent m_237113_(String p0) { return null; }
    static MutableComponent literal(String p0) { return m_237113_(p0); }
    static MutableComponent m_237119_() { return null; }
    default String getString() { return null; }
}
