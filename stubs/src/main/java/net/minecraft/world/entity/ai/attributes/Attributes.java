// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** The game's attributes. */
public class Attributes {
    /** MAX_HEALTH. */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0);
    /** FOLLOW_RANGE. */
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0);
    /** KNOCKBACK_RESISTANCE. */
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0);
    /** MOVEMENT_SPEED. */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
    /** FLYING_SPEED. */
    public static final Attribute f_22280_ = new Attribute("attribute.name.generic.flying_speed", 0.4);
    /** ARMOR. */
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0);
    /** ARMOR_TOUGHNESS. */
    public static final Attribute f_22285_ = new Attribute("attribute.name.generic.armor_toughness", 0.0);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attribute.name.generic.attack_damage", 2.0);
}
