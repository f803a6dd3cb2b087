// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft;

import javax.annotation.Nullable;

/** Chat colours (with their RGB) and text formats (without). */
public enum ChatFormatting {
    BLACK(0x000000),
    DARK_BLUE(0x0000AA),
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    OBFUSCATED(null),
    BOLD(null),
    STRIKETHROUGH(null),
    UNDERLINE(null),
    ITALIC(null),
    RESET(null);

    @Nullable
    private final Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    /** The RGB colour, or null for a format such as BOLD. */
    @Nullable
    public Integer getColor() { return color; }

    public boolean isColor() { return color != null; }
}
