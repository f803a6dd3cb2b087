// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.material;

public class FluidState {
    public boolean m_76178_() { return false; }
    public boolean isEmpty() { return m_76178_(); }
}
