// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys.shapes;

public abstract class VoxelShape {
    public boolean m_83281_() { return false; }
}
