// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** A kind of number a living entity has (max health, speed, ...); compared by identity. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public String getDescriptionId() { return descriptionId; }

    /** The base value an entity gets when its attribute set names no other. */
    public double getDefaultValue() { return defaultValue; }

    @Override
    public String toString() { return descriptionId; }
}
