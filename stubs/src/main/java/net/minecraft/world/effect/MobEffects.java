// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19591_ = null;
    public static final MobEffect f_19596_ = null;
    public static final MobEffect f_19600_ = null;
    public static final MobEffect f_19605_ = null;
    public static final MobEffect f_19606_ = null;
    public static final MobEffect f_19607_ = null;
    public static final MobEffect f_19619_ = null;
    public static final MobEffect f_19620_ = null;
}
