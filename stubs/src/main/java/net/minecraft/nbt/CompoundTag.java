// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.nbt;

import java.util.UUID;

public class CompoundTag implements Tag {
    public CompoundTag() {
    }
    public Tag m_128365_(String p0, Tag p1) { return null; }
    public CompoundTag m_128469_(String p0) { return null; }
    public void m_128405_(String p0, int p1) {}
    public int m_128451_(String p0) { return 0; }
    public void m_128347_(String p0, double p1) {}
    public double m_128459_(String p0) { return 0.0; }
    public void m_128356_(String p0, long p1) {}
    public long m_128454_(String p0) { return 0; }
    public void m_128362_(String p0, UUID p1) {}
    public boolean m_128403_(String p0) { return false; }
    public UUID m_128342_(String p0) { return null; }
    public boolean m_128441_(String p0) { return false; }
}
