// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The game's sounds the mod plays; each is named after its field (the stand-in plays nothing). */
public class SoundEvents {
    private static SoundEvent sound(String name) {
        // Each sound's id here is its own field name under the minecraft namespace, not the game's
        // real sound id. Code that looks sounds up, or compares them, by id will not see the
        // values the game uses.
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }

    public static final SoundEvent f_11665_ = sound("f_11665_");
    public static final SoundEvent f_11668_ = sound("f_11668_");
    public static final Holder.Reference<SoundEvent> f_11689_ = new Holder.Reference<>(sound("f_11689_"));
    public static final SoundEvent f_11700_ = sound("f_11700_");
    public static final SoundEvent f_11701_ = sound("f_11701_");
    public static final SoundEvent f_11702_ = sound("f_11702_");
    public static final SoundEvent f_11705_ = sound("f_11705_");
    public static final SoundEvent f_11736_ = sound("f_11736_");
    public static final SoundEvent f_11737_ = sound("f_11737_");
    public static final SoundEvent f_11738_ = sound("f_11738_");
    public static final SoundEvent f_11739_ = sound("f_11739_");
    public static final SoundEvent f_11767_ = sound("f_11767_");
    public static final SoundEvent f_11824_ = sound("f_11824_");
    public static final SoundEvent f_11852_ = sound("f_11852_");
    public static final SoundEvent f_11858_ = sound("f_11858_");
    public static final SoundEvent f_11860_ = sound("f_11860_");
    public static final SoundEvent f_11862_ = sound("f_11862_");
    public static final SoundEvent f_11868_ = sound("f_11868_");
    public static final SoundEvent f_11874_ = sound("f_11874_");
    public static final SoundEvent f_11880_ = sound("f_11880_");
    public static final SoundEvent f_11886_ = sound("f_11886_");
    public static final SoundEvent f_11894_ = sound("f_11894_");
    public static final SoundEvent f_11913_ = sound("f_11913_");
    public static final SoundEvent GENERIC_EXPLODE = f_11913_;
    public static final SoundEvent f_11923_ = sound("f_11923_");
    public static final SoundEvent f_11928_ = sound("f_11928_");
    public static final SoundEvent f_11930_ = sound("f_11930_");
    public static final SoundEvent f_11932_ = sound("f_11932_");
    public static final SoundEvent f_11937_ = sound("f_11937_");
    public static final SoundEvent f_11983_ = sound("f_11983_");
    public static final SoundEvent f_11998_ = sound("f_11998_");
    public static final SoundEvent f_12001_ = sound("f_12001_");
    public static final SoundEvent f_12030_ = sound("f_12030_");
    public static final SoundEvent f_12032_ = sound("f_12032_");
    public static final SoundEvent f_12055_ = sound("f_12055_");
    public static final SoundEvent f_12058_ = sound("f_12058_");
    public static final SoundEvent f_12089_ = sound("f_12089_");
    public static final SoundEvent f_12090_ = sound("f_12090_");
    public static final Holder.Reference<SoundEvent> f_12170_ = new Holder.Reference<>(sound("f_12170_"));
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(sound("f_12209_"));
    public static final Holder.Reference<SoundEvent> f_12215_ = new Holder.Reference<>(sound("f_12215_"));
    public static final Holder.Reference<SoundEvent> f_12216_ = new Holder.Reference<>(sound("f_12216_"));
    public static final SoundEvent f_12275_ = sound("f_12275_");
    public static final SoundEvent f_12286_ = sound("f_12286_");
    public static final SoundEvent f_12287_ = sound("f_12287_");
    public static final SoundEvent f_12288_ = sound("f_12288_");
    public static final SoundEvent f_12311_ = sound("f_12311_");
    public static final SoundEvent f_12312_ = sound("f_12312_");
    public static final SoundEvent f_12317_ = sound("f_12317_");
    public static final SoundEvent f_12326_ = sound("f_12326_");
    public static final SoundEvent f_12363_ = sound("f_12363_");
    public static final SoundEvent f_12376_ = sound("f_12376_");
    public static final Holder.Reference<SoundEvent> f_12377_ = new Holder.Reference<>(sound("f_12377_"));
    public static final SoundEvent f_12417_ = sound("f_12417_");
    public static final SoundEvent f_12554_ = sound("f_12554_");
    public static final SoundEvent f_12558_ = sound("f_12558_");
    public static final SoundEvent f_12563_ = sound("f_12563_");
    public static final SoundEvent f_144050_ = sound("f_144050_");
    public static final SoundEvent f_144242_ = sound("f_144242_");
    public static final SoundEvent f_144243_ = sound("f_144243_");
    public static final SoundEvent f_215762_ = sound("f_215762_");
    public static final SoundEvent f_215769_ = sound("f_215769_");
    public static final SoundEvent f_215771_ = sound("f_215771_");
    public static final SoundEvent f_215772_ = sound("f_215772_");
    public static final SoundEvent f_215779_ = sound("f_215779_");
    public static final SoundEvent f_215780_ = sound("f_215780_");
    public static final SoundEvent f_215781_ = sound("f_215781_");
    public static final SoundEvent f_276532_ = sound("f_276532_");
}
