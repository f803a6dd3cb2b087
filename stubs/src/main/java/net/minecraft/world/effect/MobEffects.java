// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.effect;

/** The effects the mod gives. */
public class MobEffects {
    /** SLOW_FALLING. */
    public static final MobEffect f_19591_ = new MobEffect("slow_falling", MobEffectCategory.BENEFICIAL);
    /** MOVEMENT_SPEED. */
    public static final MobEffect f_19596_ = new MobEffect("speed", MobEffectCategory.BENEFICIAL);
    /** DAMAGE_BOOST (strength). */
    public static final MobEffect f_19600_ = new MobEffect("strength", MobEffectCategory.BENEFICIAL);
    /** REGENERATION. */
    public static final MobEffect f_19605_ = new MobEffect("regeneration", MobEffectCategory.BENEFICIAL);
    /** DAMAGE_RESISTANCE. */
    public static final MobEffect f_19606_ = new MobEffect("resistance", MobEffectCategory.BENEFICIAL);
    /** FIRE_RESISTANCE. */
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance", MobEffectCategory.BENEFICIAL);
    /** GLOWING. */
    public static final MobEffect f_19619_ = new MobEffect("glowing", MobEffectCategory.NEUTRAL);
    /** LEVITATION. */
    public static final MobEffect f_19620_ = new MobEffect("levitation", MobEffectCategory.HARMFUL);
}
