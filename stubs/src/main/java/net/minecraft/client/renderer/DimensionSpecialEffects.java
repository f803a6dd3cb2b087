// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** How a dimension's sky looks, and the registry of effects by id. */
public abstract class DimensionSpecialEffects {
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
    private static final DimensionSpecialEffects OVERWORLD = new Overworld();

    private final float cloudLevel;
    private final SkyType skyType;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, DimensionSpecialEffects.SkyType skyType,
            boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.skyType = skyType;
    }

    /** Registers the effects under this id (RegisterDimensionSpecialEffectsEvent). */
    public static void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
        EFFECTS.put(effectsId, effects);
    }

    /** The effects registered under this id, overworld-like ones when none is. */
    public static DimensionSpecialEffects forType(ResourceLocation effectsId) {
        return EFFECTS.getOrDefault(effectsId, OVERWORLD);
    }

    /** getCloudHeight: NaN means no clouds. */
    public float m_108871_() {
        return cloudLevel;
    }

    public SkyType skyType() {
        return skyType;
    }

    /** getBrightnessDependentFogColor */
    public abstract Vec3 m_5927_(Vec3 color, float brightness);

    /** isFoggyAt */
    public abstract boolean m_5781_(int x, int z);

    public static enum SkyType {
        NONE, NORMAL, END;
    }

    /** The default: clouds at 192, a normal sky, fog colour as given, never foggy. */
    private static final class Overworld extends DimensionSpecialEffects {
        Overworld() {
            super(192f, true, SkyType.NORMAL, false, false);
        }

        @Override
        public Vec3 m_5927_(Vec3 color, float brightness) {
            return color;
        }

        @Override
        public boolean m_5781_(int x, int z) {
            return false;
        }
    }
}
