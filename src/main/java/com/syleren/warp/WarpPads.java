/*
 * Picks and prepares landing and pad positions for warps, and stores per-player return pads and a
 * ship UUID in the player's persistent NBT. landing chooses x and z in this order: a saved pad, a
 * fixed rule for two particular level keys, or the pilot's position scaled between dimension
 * types. It then finds a floor on the surface heightmap, or with caveFloor when the level type's
 * roof flag is set. open and clear judge whether a spot is a solid floor with a 5x5x4 clear box
 * above it. When no spot is found, platform carves one out.
 */
package com.syleren.warp;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class WarpPads {
    private WarpPads() {}

    private static final String PERSISTED = "PlayerPersisted";
    private static final String TAG = "SyleRenWarp";

    // Fetches (and writes back) the mod's compound inside the player's persisted data
    private static CompoundTag data(Player p) {
        CompoundTag root = p.getPersistentData();
        CompoundTag persisted = root.m_128469_(PERSISTED);
        // Putting each child back attaches it when the lookup produced a fresh tag, so later
        // writes to t land in the player's data.
        root.m_128365_(PERSISTED, persisted);
        CompoundTag t = persisted.m_128469_(TAG);
        persisted.m_128365_(TAG, t);
        return t;
    }

    public static void saveReturn(Player p, ResourceKey<Level> dim, BlockPos pos) {
        // One entry per dimension, under a key of "pad_" plus the level key's id, holding the
        // position packed into a long. loadReturn unpacks it with the same key.
        data(p).m_128356_("pad_" + dim.m_135782_(), pos.m_121878_());
    }

    public static @Nullable BlockPos loadReturn(Player p, ResourceKey<Level> dim) {
        CompoundTag t = data(p);
        String key = "pad_" + dim.m_135782_();
        return t.m_128441_(key) ? BlockPos.m_122022_(t.m_128454_(key)) : null;
    }

    public static void setShip(Player p, UUID ship) {
        data(p).m_128362_("ship", ship);
    }

    public static @Nullable UUID ship(Player p) {
        CompoundTag t = data(p);
        return t.m_128403_("ship") ? t.m_128342_("ship") : null;
    }

    public static BlockPos landing(ServerLevel level, Player pilot, ServerLevel from) {
        BlockPos stored = loadReturn(pilot, level.m_46472_());
        int x;
        int z;
        Integer hintY = null;

        // A saved pad gives x, z and a y hint. The later cave scan and fallback platform use the
        // hint, while the heightmap branch ignores it.
        if (stored != null) {
            x = stored.m_123341_();
            z = stored.m_123343_();
            hintY = stored.m_123342_();
        } else if (level.m_46472_() == Level.f_46428_) {
            BlockPos sp = level.m_220360_();
            x = sp.m_123341_();
            z = sp.m_123343_();
        } else if (level.m_46472_() == Level.f_46430_) {
            // This level key always gets a platform built at (100, 49, 0), without scanning
            // terrain.
            return platform(level, 100, 49, 0);
        } else {
            // Other levels scale the pilot's coordinates by the factor between the two dimension
            // types, clamped to ±2.9e7. A factor of 0.125 maps x = 1000 to 125.
            double scale = DimensionType.m_63908_(from.m_6042_(), level.m_6042_());
            x = Mth.m_14107_(Mth.m_14008_(pilot.m_20185_() * scale, -2.9E07, 2.9E07));
            z = Mth.m_14107_(Mth.m_14008_(pilot.m_20189_() * scale, -2.9E07, 2.9E07));
        }

        // The target chunk is loaded first so that the heightmap and block reads below see real
        // terrain.
        level.m_6325_(x >> 4, z >> 4);

        if (level.m_6042_().f_63856_()) {
            return caveFloor(level, x, z, hintY);
        }
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A height of at most min build height + 1 means the column has no blocks, so a platform
        // is built at the hint y, or at 64.
        if (y <= level.m_141937_() + 1) {
            return platform(level, x, hintY != null ? hintY : 64, z);
        }
        return new BlockPos(x, y, z);
    }

    private static BlockPos caveFloor(ServerLevel level, int x, int z, @Nullable Integer hintY) {
        // The scan starts 8 below the level's top, but no higher than 118. With min 0 and height
        // 256 that is min(248, 118) = 118, and a hint of 40 lowers it to 46.
        int top = Math.min(level.m_141937_() + level.m_143344_() - 8, 118);
        int from = hintY != null ? Math.min(top, hintY + 6) : top;
        // The centre column is tried first, then four columns 8 blocks out, then four diagonals 16
        // out, each scanned top-down. The first open spot wins.
        int[][] offsets = {{0, 0}, {8, 0}, {-8, 0}, {0, 8}, {0, -8}, {16, 16}, {-16, 16}, {16, -16}, {-16, -16}};
        for (int[] o : offsets) {
            // Addition binds before the shift, so this loads the chunk of the offset column, not
            // of x.
            level.m_6325_(x + o[0] >> 4, z + o[1] >> 4);
            for (int y = from; y > level.m_141937_() + 8; y--) {
                BlockPos p = new BlockPos(x + o[0], y, z + o[1]);
                if (open(level, p, 2, 4)) {
                    return p;
                }
            }
        }
        // If none of the nine columns yields a spot above min + 8, a platform is carved at y 70.
        return platform(level, x, 70, z);
    }

    private static boolean open(Level level, BlockPos p, int half, int height) {
        BlockPos below = p.m_7495_();
        BlockState floor = level.m_8055_(below);
        // The floor block must be outside the f_13035_ tag and must pass the face check for its
        // upward face.
        if (floor.m_204336_(BlockTags.f_13035_)
                || !floor.m_60783_(level, below, Direction.UP)) {
            return false;
        }
        // Checking the centre column first rejects most blocked spots before the full box scan.
        // That scan covers (2*half+1)² × height blocks, 5×5×4 = 100 for the callers here.
        for (int dy = 0; dy < height; dy++) {
            if (!clear(level, p.m_6630_(dy))) {
                return false;
            }
        }
        for (int dy = 0; dy < height; dy++) {
            for (int dx = -half; dx <= half; dx++) {
                for (int dz = -half; dz <= half; dz++) {
                    if (!clear(level, p.m_7918_(dx, dy, dz))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean clear(Level level, BlockPos p) {
        BlockState s = level.m_8055_(p);
        // A position counts as clear only when it has an empty collision shape and holds no fluid.
        return s.m_60812_(level, p).m_83281_() && s.m_60819_().m_76178_();
    }

    /**
     * Existing blocks are overwritten: a 7x7 floor of f_50080_ goes at y-1, and the 7x7x5 volume
     * from y upward is set to f_50016_. The centre at y is returned.
     */
    private static BlockPos platform(ServerLevel level, int x, int y, int z) {
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                level.m_46597_(new BlockPos(x + dx, y - 1, z + dz), Blocks.f_50080_.m_49966_());
                for (int dy = 0; dy < 5; dy++) {
                    level.m_46597_(new BlockPos(x + dx, y + dy, z + dz), Blocks.f_50016_.m_49966_());
                }
            }
        }
        return new BlockPos(x, y, z);
    }

    public static @Nullable BlockPos summonPad(ServerLevel level, Player player) {
        Vec3 look = player.m_20154_();
        Vec3 fwd = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // The look vector is flattened to the horizontal. When the player looks almost straight up
        // or down, the squared length falls under 1e-4 and +z is used instead.
        fwd = fwd.m_82556_() < 1.0e-4 ? new Vec3(0.0, 0.0, 1.0) : fwd.m_82541_();
        // right is fwd turned a quarter turn about the vertical axis, so s shifts candidates
        // sideways.
        Vec3 right = new Vec3(-fwd.f_82481_, 0.0, fwd.f_82479_);
        boolean roof = level.m_6042_().f_63856_();
        int py = Mth.m_14107_(player.m_20186_());

        // Six distances times five side offsets give 30 columns. Each is scanned from 5 above to
        // 10 below the player's block y.
        for (double d : new double[]{8.0, 6.0, 10.0, 4.0, 12.0, 14.0}) {
            for (double s : new double[]{0.0, 3.0, -3.0, 6.0, -6.0}) {
                Vec3 c = player.m_20182_().m_82549_(fwd.m_82490_(d)).m_82549_(right.m_82490_(s));
                int x = Mth.m_14107_(c.f_82479_);
                int z = Mth.m_14107_(c.f_82481_);
                for (int y = py + 5; y >= py - 10; y--) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (open(level, p, 2, 4)) {
                        if (roof || level.m_45527_(p.m_6630_(4))) {
                            return p;
                        }
                        // Only the highest open spot in a column is considered. If it fails the
                        // sky check at 4 blocks up (skipped when the level has a roof), the rest
                        // of that column is abandoned.
                        break;
                    }
                }
            }
        }
        return null;
    }
}
