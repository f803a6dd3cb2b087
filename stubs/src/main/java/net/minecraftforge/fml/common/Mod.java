// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    /** The mod id. */
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    public static @interface EventBusSubscriber {
        String modid() default "";
        Dist[] value() default {};
        Mod.EventBusSubscriber.Bus bus() default Bus.FORGE;
        public static enum Bus {
            FORGE, MOD;
        }
    }
}
