// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.chat;

/** An RGB text colour, equal by value. */
public class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor m_131266_(int rgb) { return new TextColor(rgb & 0xFFFFFF); }

    /** The colour as 0xRRGGBB. */
    public int getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() { return value; }

    @Override
    public String toString() { return String.format("#%06X", value); }
}
