// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    public S getSource() { return null; }
}
