// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;

public abstract class Player extends LivingEntity {
    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }
    public Abilities m_150110_() { return null; }
    public ItemCooldowns m_36335_() { return null; }
    public boolean m_36341_() { return false; }
    public void m_5661_(Component p0, boolean p1) {}
    public void displayClientMessage(Component p0, boolean p1) { m_5661_(p0, p1); }
    public boolean m_7500_() { return false; }
}
