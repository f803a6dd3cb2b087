// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    public static <T> InteractionResultHolder<T> m_19090_(T p0) { return null; }
    public static <T> InteractionResultHolder<T> m_19096_(T p0) { return null; }
    public static <T> InteractionResultHolder<T> m_19100_(T p0) { return null; }
    public static <T> InteractionResultHolder<T> m_19092_(T p0, boolean p1) { return null; }
}
