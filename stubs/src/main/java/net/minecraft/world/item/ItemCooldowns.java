// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

public class ItemCooldowns {
    public void m_41524_(Item p0, int p1) {}
    public boolean m_41519_(Item p0) { return false; }
    public float m_41521_(Item p0, float p1) { return 0.0F; }
}
