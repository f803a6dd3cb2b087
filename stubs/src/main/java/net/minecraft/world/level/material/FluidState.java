// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState LAVA = new FluidState(true);
    public static final FluidState WATER = new FluidState(true);

    private final boolean fluid;

    private FluidState(boolean fluid) {
        this.fluid = fluid;
    }

    public boolean m_76178_() {
        return !fluid;
    }

    public boolean isEmpty() {
        return m_76178_();
    }
}
