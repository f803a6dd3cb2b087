// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.FluidState;

/** The block kinds the mod and the host use. */
public class Blocks {
    /**
     * Only blocks made through of are in this map, keyed by their full id; the game's block
     * registry holds every block.
     */
    private static final Map<String, Block> BY_NAME = new HashMap<>();

    public static final Block f_50016_ = of("air", Block.Kind.AIR, 0F, 0x000000, Set.of(), false, FluidState.EMPTY);
    public static final Block f_49991_ = of("lava", Block.Kind.FLUID, 100F, 0xFF0000, Set.of(), false, FluidState.LAVA);
    public static final Block f_49994_ = of("gravel", Block.Kind.SOLID, 0.6F, 0x8F7F7F, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50058_ = of("glass", Block.Kind.CLEAR, 0.3F, 0x000000, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50075_ = of("iron_block", Block.Kind.SOLID, 5F, 0xA7A7A7, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50080_ = of("obsidian", Block.Kind.SOLID, 50F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50134_ = of("netherrack", Block.Kind.SOLID, 0.4F, 0x700200, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50137_ = of("basalt", Block.Kind.SOLID, 1.25F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50148_ = of("orange_stained_glass", Block.Kind.CLEAR, 0.3F, 0xD87F33, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50183_ = of("iron_bars", Block.Kind.THIN, 5F, 0x000000, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50210_ = of("purple_stained_glass", Block.Kind.CLEAR, 0.3F, 0x7F3FB2, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50215_ = of("black_stained_glass", Block.Kind.CLEAR, 0.3F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50228_ = of("diorite", Block.Kind.SOLID, 1.5F, 0xFFFCF5, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50259_ = of("end_stone", Block.Kind.SOLID, 3F, 0xF7E9A3, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50334_ = of("andesite", Block.Kind.SOLID, 1.5F, 0x707070, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50377_ = of("prismarine", Block.Kind.SOLID, 1.5F, 0x4CB299, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50450_ = of("magma_block", Block.Kind.SOLID, 0.5F, 0x700200, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50498_ = of("light_gray_concrete", Block.Kind.SOLID, 1.8F, 0x999999, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50505_ = of("black_concrete", Block.Kind.SOLID, 1.8F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50546_ = of("coarse_dirt", Block.Kind.SOLID, 0.5F, 0x976D4D, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50701_ = of("shroomlight", Block.Kind.SOLID, 1F, 0x993333, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50706_ = of("gilded_blackstone", Block.Kind.SOLID, 1.5F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50722_ = of("ancient_debris", Block.Kind.SOLID, 30F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50723_ = of("crying_obsidian", Block.Kind.SOLID, 50F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_50730_ = of("blackstone", Block.Kind.SOLID, 1.5F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152490_ = of("amethyst_block", Block.Kind.SOLID, 1.5F, 0x7F3FB2, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152496_ = of("tuff", Block.Kind.SOLID, 1.5F, 0x391D11, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152497_ = of("calcite", Block.Kind.SOLID, 0.75F, 0xD1B1A1, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152498_ = of("tinted_glass", Block.Kind.CLEAR, 0.3F, 0x4C4C4C, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152507_ = of("oxidized_cut_copper", Block.Kind.SOLID, 3F, 0x16A086, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152510_ = of("cut_copper", Block.Kind.SOLID, 3F, 0xD87F33, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152550_ = of("deepslate", Block.Kind.SOLID, 3F, 0x646464, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152551_ = of("cobbled_deepslate", Block.Kind.SOLID, 3.5F, 0x646464, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152555_ = of("polished_deepslate", Block.Kind.SOLID, 3.5F, 0x646464, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152597_ = of("smooth_basalt", Block.Kind.SOLID, 1.25F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_152598_ = of("raw_iron_block", Block.Kind.SOLID, 5F, 0xD8AF93, Set.of(), false, FluidState.EMPTY);
    public static final Block f_220855_ = of("sculk", Block.Kind.SOLID, 0.2F, 0x191919, Set.of(), false, FluidState.EMPTY);
    public static final Block f_220857_ = of("sculk_catalyst", Block.Kind.SOLID, 3F, 0x191919, Set.of(), true, FluidState.EMPTY);
    public static final Block f_220860_ = of("verdant_froglight", Block.Kind.SOLID, 0.3F, 0x7FA7D0, Set.of(), false, FluidState.EMPTY);
    public static final Block f_220861_ = of("pearlescent_froglight", Block.Kind.SOLID, 0.3F, 0xF2B2CC, Set.of(), false, FluidState.EMPTY);

    // Called by the host only, under their plain names.
    public static final Block STONE = of("stone", Block.Kind.SOLID, 1.5F, 0x707070, Set.of(), false, FluidState.EMPTY);
    public static final Block DIRT = of("dirt", Block.Kind.SOLID, 0.5F, 0x976D4D, Set.of(), false, FluidState.EMPTY);
    public static final Block GRASS_BLOCK = of("grass_block", Block.Kind.SOLID, 0.6F, 0x7FB238, Set.of(), false, FluidState.EMPTY);
    public static final Block BEDROCK = of("bedrock", Block.Kind.SOLID, -1F, 0x707070, Set.of(), false, FluidState.EMPTY);
    public static final Block WATER = of("water", Block.Kind.FLUID, 100F, 0x4040FF, Set.of(), false, FluidState.WATER);
    /**
     * Tags are fixed here, and only oak log and oak leaves carry one. In the game most blocks
     * listed here get tags from data; stone, for one, is tagged as mineable with a pickaxe.
     */
    public static final Block OAK_LOG = of("oak_log", Block.Kind.SOLID, 2F, 0x8F7748, Set.of(BlockTags.LOGS), false, FluidState.EMPTY);
    public static final Block OAK_LEAVES = of("oak_leaves", Block.Kind.LEAVES, 0.2F, 0x007C00, Set.of(BlockTags.f_13035_), false, FluidState.EMPTY);
    public static final Block FIRE = of("fire", Block.Kind.FIRE, 0F, 0xFF0000, Set.of(), false, FluidState.EMPTY);
    public static final Block AIR = f_50016_;
    public static final Block LAVA = f_49991_;

    private static Block of(String name, Block.Kind kind, float destroySpeed, int rgb, Set<TagKey<Block>> tags, boolean blockEntity, FluidState fluid) {
        Block block = new Block("minecraft:" + name, kind, destroySpeed, rgb, tags, blockEntity, fluid);
        BY_NAME.put("minecraft:" + name, block);
        return block;
    }

    /** The block by its id, e.g. "minecraft:stone", or null. */
    public static Block byName(String id) {
        // An unknown id gives null here; looking up an unknown id in the game's block registry
        // gives air instead.
        return BY_NAME.get(id);
    }
}
