// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;

/** A piece of styled text with appended siblings. */
public interface Component extends Message {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
    static MutableComponent literal(String text) { return m_237113_(text); }
    static MutableComponent m_237119_() { return new MutableComponent(""); }

    /** The plain text of this component followed by that of its siblings. */
    @Override
    String getString();

    Style getStyle();

    List<Component> getSiblings();
}
