// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.brigadier;

/** A text message. */
public interface Message {
    String getString();
}
