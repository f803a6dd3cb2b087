// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    public ServerBossEvent(Component p0, BossEvent.BossBarColor p1, BossEvent.BossBarOverlay p2) {
    }
    public void m_142711_(float p0) {}
    public void m_6456_(Component p0) {}
    public void m_6451_(BossEvent.BossBarColor p0) {}
    public BossEvent m_7003_(boolean p0) { return null; }
    public void m_6543_(ServerPlayer p0) {}
    public void m_6539_(ServerPlayer p0) {}
}
