// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.effect;

/** A status effect kind; each one is a single constant of {@link MobEffects}, compared by identity. */
public class MobEffect {
    private final String name;
    private final MobEffectCategory category;

    public MobEffect(String name, MobEffectCategory category) {
        this.name = name;
        this.category = category;
    }

    public String getName() { return name; }

    public MobEffectCategory getCategory() { return category; }

    @Override
    public String toString() { return name; }
}
