// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269036_(Entity p0, Entity p1) { return null; }
    public DamageSource explosion(Entity p0, Entity p1) { return m_269036_(p0, p1); }
    public DamageSource m_269104_(Entity p0, Entity p1) { return null; }
    public DamageSource m_269333_(LivingEntity p0) { return null; }
    public DamageSource m_269387_() { return null; }
    public DamageSource lava() { return null; }
    public DamageSource magic() { return null; }
}
