// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = null;
    public static final Block f_49991_ = null;
    public static final Block f_49994_ = null;
    public static final Block f_50058_ = null;
    public static final Block f_50075_ = null;
    public static final Block f_50080_ = null;
    public static final Block f_50134_ = null;
    public static final Block f_50137_ = null;
    public static final Block f_50148_ = null;
    public static final Block f_50183_ = null;
    public static final Block f_50210_ = null;
    public static final Block f_50215_ = null;
    public static final Block f_50228_ = null;
    public static final Block f_50259_ = null;
    public static final Block f_50334_ = null;
    public static final Block f_50377_ = null;
    public static final Block f_50450_ = null;
    public static final Block f_50498_ = null;
    public static final Block f_50505_ = null;
    public static final Block f_50546_ = null;
    public static final Block f_50701_ = null;
    public static final Block f_50706_ = null;
    public static final Block f_50722_ = null;
    public static final Block f_50723_ = null;
    public static final Block f_50730_ = null;
    public static final Block f_152490_ = null;
    public static final Block f_152496_ = null;
    public static final Block f_152497_ = null;
    public static final Block f_152498_ = null;
    public static final Block f_152507_ = null;
    public static final Block f_152510_ = null;
    public static final Block f_152550_ = null;
    public static final Block f_152551_ = null;
    public static final Block f_152555_ = null;
    public static final Block f_152597_ = null;
    public static final Block f_152598_ = null;
    public static final Block f_220855_ = null;
    public static final Block f_220857_ = null;
    public static final Block f_220860_ = null;
    public static final Block f_220861_ = null;
}
