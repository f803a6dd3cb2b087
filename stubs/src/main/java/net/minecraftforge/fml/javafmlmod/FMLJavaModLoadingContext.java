// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** Hands the mod its mod bus while the host constructs the @Mod class. */
public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static IEventBus modBus;

    /** The host calls this with the mod bus before constructing the @Mod class. */
    public static void begin(IEventBus bus) {
        modBus = bus;
    }

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** Throws IllegalStateException when no loading has begun. */
    public IEventBus getModEventBus() {
        if (modBus == null) {
            throw new IllegalStateException("No mod is loading: call FMLJavaModLoadingContext.begin(bus) first");
        }
        return modBus;
    }
}
