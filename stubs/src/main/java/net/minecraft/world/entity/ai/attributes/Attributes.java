// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = null;
    public static final Attribute f_22277_ = null;
    public static final Attribute f_22278_ = null;
    public static final Attribute f_22279_ = null;
    public static final Attribute f_22280_ = null;
    public static final Attribute f_22284_ = null;
    public static final Attribute f_22285_ = null;
}
