// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
    public MobEffectInstance(MobEffect p0, int p1, int p2) {
    }
    public MobEffectInstance(MobEffect p0, int p1, int p2, boolean p3, boolean p4) {
    }
    public MobEffectInstance(MobEffect p0, int p1, int p2, boolean p3, boolean p4, boolean p5) {
    }
}
