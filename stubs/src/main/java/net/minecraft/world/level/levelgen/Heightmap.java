// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public static enum Types {
        /** Any block that is not air. */
        WORLD_SURFACE(s -> !s.m_60795_()),
        /** Blocks that stop motion; fluids do not count. */
        OCEAN_FLOOR(Types::blocksMotion),
        /** Blocks that stop motion, and fluids. */
        MOTION_BLOCKING(s -> blocksMotion(s) || !s.m_60819_().m_76178_()),
        /** As MOTION_BLOCKING, without leaves. */
        MOTION_BLOCKING_NO_LEAVES(s -> (blocksMotion(s) || !s.m_60819_().m_76178_()) && !s.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        /** Whether this heightmap stops at the block. */
        public boolean counts(BlockState state) {
            return counts.test(state);
        }

        private static boolean blocksMotion(BlockState s) {
            Block.Kind k = s.getBlock().kind();
            return k != Block.Kind.AIR && k != Block.Kind.FLUID && k != Block.Kind.FIRE;
        }
    }
}
