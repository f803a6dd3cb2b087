// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

/** A block kind with the few properties the world needs; each has exactly one state. */
public class Block {
    /** How a block fills its cell. */
    public enum Kind {
        /** Nothing at all. */
        AIR,
        /** A full opaque cube. */
        SOLID,
        /** A full cube that is not opaque (glass). */
        CLEAR,
        /** Leaves: a full cube, not opaque. */
        LEAVES,
        /** Collides but has no sturdy faces (bars). */
        THIN,
        /** A fluid: no collision, a fluid state. */
        FLUID,
        /** Fire: no collision, replaceable, needs a sturdy block below. */
        FIRE
    }

    private final String name;
    final Kind kind;
    final float destroySpeed;
    final MapColor mapColor;
    final Set<TagKey<Block>> tags;
    final boolean blockEntity;
    final FluidState fluid;
    private final BlockState defaultState;

    public Block(String name, Kind kind, float destroySpeed, int rgb, Set<TagKey<Block>> tags, boolean blockEntity, FluidState fluid) {
        this.name = name;
        this.kind = kind;
        this.destroySpeed = destroySpeed;
        this.mapColor = new MapColor(rgb);
        this.tags = tags;
        this.blockEntity = blockEntity;
        this.fluid = fluid;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public Kind kind() {
        return kind;
    }

    public float destroySpeed() {
        return destroySpeed;
    }

    public MapColor mapColor() {
        return mapColor;
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    public boolean hasBlockEntity() {
        return blockEntity;
    }

    public FluidState fluid() {
        return fluid;
    }

    @Override
    public String toString() {
        return "Block{" + name + "}";
    }
}
