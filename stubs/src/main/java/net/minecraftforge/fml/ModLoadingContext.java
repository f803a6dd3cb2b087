// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Records the configs the mod registers while it loads. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<ModConfig.Type, ModConfig> configs = new LinkedHashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** One config per type: registering a type again replaces its spec. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(type, new ModConfig(type, spec));
    }

    /** The registered configs, in the order their types were first registered. */
    public List<ModConfig> getConfigs() {
        return new ArrayList<>(configs.values());
    }
}
