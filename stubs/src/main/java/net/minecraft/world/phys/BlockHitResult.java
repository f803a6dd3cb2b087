// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A ray cast result against blocks: the block, the face hit, or a miss. */
public class BlockHitResult extends HitResult {
    private final boolean miss;
    private final Direction face;
    private final BlockPos pos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction face, BlockPos pos, boolean inside) {
        this(false, location, face, pos, inside);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction face, BlockPos pos, boolean inside) {
        super(location);
        this.miss = miss;
        this.face = face;
        this.pos = pos;
        this.inside = inside;
    }

    /** A result of type MISS at the end of the ray. */
    public static BlockHitResult miss(Vec3 location, Direction face, BlockPos pos) {
        return new BlockHitResult(true, location, face, pos, false);
    }

    @Override
    public HitResult.Type m_6662_() { return miss ? HitResult.Type.MISS : HitResult.Type.BLOCK; }

    public BlockPos m_82425_() { return pos; }
    public Direction getDirection() { return face; }
    public boolean isInside() { return inside; }
}
