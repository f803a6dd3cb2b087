// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    public MutableComponent m_130940_(ChatFormatting p0) { return null; }
    public MutableComponent withStyle(ChatFormatting p0) { return m_130940_(p0); }
    public MutableComponent m_130944_(ChatFormatting... p0) { return null; }
    public MutableComponent m_130938_(UnaryOperator<Style> p0) { return null; }
    public MutableComponent m_7220_(Component p0) { return null; }
}
