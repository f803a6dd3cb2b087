// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

/**
 * An immutable text style: colour, bold and italic (null = not set). Other formats
 * (underline, strikethrough, obfuscated) are accepted and ignored.
 */
public class Style {
    public static final Style EMPTY = new Style(null, null, null);

    @Nullable private final TextColor color;
    @Nullable private final Boolean bold;
    @Nullable private final Boolean italic;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public Style m_131148_(@Nullable TextColor color) { return new Style(color, bold, italic); }
    public Style m_131136_(@Nullable Boolean bold) { return new Style(color, bold, italic); }
    public Style withItalic(@Nullable Boolean italic) { return new Style(color, bold, italic); }

    /** This style with a chat colour or format applied; RESET gives the empty style. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return m_131148_(TextColor.m_131266_(format.getColor()));
        if (format == ChatFormatting.BOLD) return m_131136_(true);
        if (format == ChatFormatting.ITALIC) return withItalic(true);
        return this;
    }

    /** The colour, or null when none is set. */
    @Nullable
    public TextColor getColor() { return color; }

    public boolean isBold() { return Boolean.TRUE.equals(bold); }
    public boolean isItalic() { return Boolean.TRUE.equals(italic); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof Style s && Objects.equals(color, s.color)
                && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic);
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold, italic); }

    @Override
    public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
