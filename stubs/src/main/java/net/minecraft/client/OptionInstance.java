// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

public class OptionInstance<T> {
    public T get() { return null; }
    public void set(T p0) {}
}
