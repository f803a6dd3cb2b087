// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T> {
    public T requires(Predicate<S> p0) { return null; }
    public T then(ArgumentBuilder<S, ?> p0) { return null; }
    public T executes(Command<S> p0) { return null; }
}
