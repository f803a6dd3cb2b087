// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

/** How detailed a tooltip is asked to be; the stand-in only has the normal one. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
        @Override
        public String toString() { return "NORMAL"; }
    };
}
