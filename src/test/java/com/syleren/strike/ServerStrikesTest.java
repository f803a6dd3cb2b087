/*
 * Runs every strike type end to end on the server: each case starts a fresh Host, puts the player
 * far off and an armor stand near the target, starts the strike with /celestialstrike and ticks
 * the server. Results are read from the world: census lists block types that differ from the flat
 * layers, falling blocks and lightning are collected on each tick, and the stand's health and
 * height are watched. Other tests turn off terrain damage, vary POWER, and queue CarveJobs through
 * ServerStrikeManager.addJob to check how they share the per-tick block budget. restore resets the
 * three Config values the tests change.
 */
package com.syleren.strike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.Config;
import host.Host;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J6: the nine strike timelines on the server, as /celestialstrike starts them and server ticks run them. */
class ServerStrikesTest {
    /** Blocks each strike leaves behind that the flat world never had. */
    private static final Map<StrikeType, Block[]> MARKS = Map.of(
            StrikeType.HELIOS, new Block[] {Blocks.LAVA, Blocks.FIRE, Blocks.f_50450_},
            StrikeType.STARFALL, new Block[] {Blocks.f_50134_, Blocks.FIRE},
            StrikeType.EVENT_HORIZON, new Block[] {Blocks.f_50505_},
            StrikeType.MOONFALL, new Block[] {Blocks.f_50259_, Blocks.f_152497_, Blocks.FIRE},
            StrikeType.CORONA, new Block[] {Blocks.f_50701_, Blocks.FIRE},
            StrikeType.KESSLER, new Block[] {Blocks.f_50075_, Blocks.FIRE},
            StrikeType.SUPERNOVA, new Block[] {Blocks.f_220861_, Blocks.f_50546_, Blocks.FIRE},
            StrikeType.LEVIATHAN, new Block[] {Blocks.f_220855_},
            StrikeType.HARBINGER, new Block[] {Blocks.f_50701_, Blocks.f_50546_, Blocks.FIRE});
    /** The strikes that draw bodies up before they land. */
    private static final Set<StrikeType> LIFTERS = Set.of(StrikeType.EVENT_HORIZON, StrikeType.MOONFALL, StrikeType.HARBINGER);

    @AfterEach
    void restore() {
        Config.DESTROY_TERRAIN.set(Config.DESTROY_TERRAIN.getDefault());
        Config.POWER.set(Config.POWER.getDefault());
        Config.BLOCKS_PER_TICK.set(Config.BLOCKS_PER_TICK.getDefault());
    }

    private static void serverTicks(Host h, int n) {
        for (int i = 0; i < n; i++) h.hostServer().tick();
    }

    /** A host with the player far off and an armor stand next to the target at (0.5, 64, 0.5). */
    private static LivingEntity standNearTarget(Host h) {
        // 150 blocks off keeps the player away from the target, so the stand is the only body near
        // it.
        h.player().m_7678_(0.5, 64, -150.5, 0, 0);
        LivingEntity stand = EntityType.ARMOR_STAND.m_20615_(h.overworld());
        // (3.5, 64, 3.5) is about 4.2 blocks from the target at (0.5, 64, 0.5).
        stand.m_7678_(3.5, 64, 3.5, 0, 0);
        h.overworld().m_7967_(stand);
        return stand;
    }

    @Test
    void everyTypeCarvesPlacesThrowsAndHurts() {
        for (StrikeType type : StrikeType.values()) {
            Host h = Host.start();
            ServerLevel level = h.overworld();
            LivingEntity stand = standNearTarget(h);
            assertEquals(1, h.command("/celestialstrike " + type.id + " 0 64 0"), type.id);
            Set<Integer> thrown = new HashSet<>();
            boolean lightning = false;
            // Starts at the stand's height of 64; only a rise above 70 counts as a lift.
            double liftedTo = 64;
            // age runs 0 to lifetime inclusive, so lifetime + 1 ticks.
            for (int age = 0; age <= type.lifetime; age++) {
                h.hostServer().tick();
                for (Entity e : level.allEntities()) {
                    // A set counts each falling block once, however many ticks it stays in the
                    // world.
                    if (e instanceof FallingBlockEntity) thrown.add(e.m_19879_());
                    lightning |= e instanceof LightningBolt;
                }
                // Height counts only while the stand is alive and until 4 ticks before impact, so
                // rises in the last ticks before impact and after it are ignored.
                if (age < type.impactTick - 4 && stand.m_6084_()) liftedTo = Math.max(liftedTo, stand.m_20186_());
            }
            // Scans 100 blocks around the target, y 0 to 109.
            Set<Block> found = census(level, 100);
            for (Block b : MARKS.get(type)) assertTrue(found.contains(b), type.id + " leaves " + b);
            assertTrue(level.m_8055_(new BlockPos(0, 63, 0)) != Blocks.GRASS_BLOCK.m_49966_(), type.id + " hits its target");
            assertFalse(thrown.isEmpty(), type.id + " throws falling blocks");
            assertTrue(stand.m_21223_() < 20, type.id + " hurts the stand by its target");
            // Must hold exactly for the three lifters and fail for every other type.
            assertEquals(LIFTERS.contains(type), liftedTo > 70, type.id + " lifts before impact: " + liftedTo);
            // Only Corona may produce lightning.
            assertEquals(type == StrikeType.CORONA, lightning, type.id + " storm");
        }
    }

    @Test
    void withoutTerrainDestructionNoBlockChangesButDamageStill() {
        Config.DESTROY_TERRAIN.set(false);
        for (StrikeType type : StrikeType.values()) {
            Host h = Host.start();
            LivingEntity stand = standNearTarget(h);
            h.command("/celestialstrike " + type.id + " 0 64 0");
            serverTicks(h, type.lifetime + 1);
            // With DESTROY_TERRAIN off, not a single block in the level may change.
            assertEquals(0, h.overworld().blockChanges(), type.id + " changes no block");
            assertTrue(stand.m_21223_() < 20, type.id + " still hurts");
        }
    }

    @Test
    void powerScalesTheRadius() {
        // Runs Helios twice, with POWER 0.5 then 1.5, and records the shaft depth at (0, 0) as
        // Host.SURFACE minus the height there, plus the block at (20, 63, 0).
        int[] depth = new int[2];
        BlockState[] at20 = new BlockState[2];
        double[] powers = {0.5, 1.5};
        for (int i = 0; i < 2; i++) {
            Config.POWER.set(powers[i]);
            Host h = Host.start();
            standNearTarget(h);
            h.command("/celestialstrike helios_lance 0 64 0");
            serverTicks(h, StrikeType.HELIOS.impactTick + 20);
            depth[i] = Host.SURFACE - h.overworld().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
            at20[i] = h.overworld().m_8055_(new BlockPos(20, 63, 0));
        }
        // Tripling POWER must give more than 2.5 times the depth.
        assertTrue(depth[0] > 15 && depth[1] > 2.5 * depth[0], "shaft depths " + depth[0] + ", " + depth[1]);
        assertEquals(Blocks.GRASS_BLOCK.m_49966_(), at20[0], "20 blocks out is beyond the small crater");
        assertTrue(at20[1].m_60795_(), "and inside the big one");
    }

    @Test
    void carveJobsShareTheBlockBudget() {
        Config.BLOCKS_PER_TICK.set(1000);
        Host h = Host.start();
        int[] carved = new int[8];
        ServerStrikeManager.addJob(ball(h.overworld(), 0, carved));
        ServerStrikeManager.addJob(ball(h.overworld(), 1, carved));
        h.hostServer().tick();
        // Two jobs split 1000 evenly, 500 each.
        assertEquals(500, carved[0], "two jobs split the budget");
        assertEquals(500, carved[1]);
        for (int i = 2; i < 8; i++) ServerStrikeManager.addJob(ball(h.overworld(), i, carved));
        h.hostServer().tick();
        // On the second tick, 1000 / 8 = 125 would fall below the floor of 250, so every job takes
        // 250: the first two reach 500 + 250 = 750.
        for (int i = 0; i < 8; i++) assertEquals(i < 2 ? 750 : 250, carved[i], "eight jobs get at least 250 each");
        // 1000 + 8 × 250 = 3000 changes, so with eight jobs the floor lets a tick go past the 1000
        // budget.
        assertEquals(1000 + 8 * 250, h.overworld().blockChanges());
    }

    /** A stone ball of radius 11 hollowed out, at x = 40 * i; counts its carved blocks in carved[i]. */
    private static CarveJob ball(ServerLevel level, int i, int[] carved) {
        // A radius-11 ball holds about 5575 blocks and even half of it over 2700, more than the
        // 750 any job carves here, so no job finishes during the test; centres 40 apart keep the
        // balls from overlapping.
        return new CarveJob(level, new BlockPos(40 * i, 0, 0), 12, (dx, dy, dz) -> Math.sqrt(dx * dx + dy * dy + dz * dz) - 11, 0,
                new CarveJob.Palette() {
                    @Override
                    public BlockState inside(RandomSource r, int dx, int dy, int dz, double sd, BlockState old) {
                        carved[i]++;
                        return Blocks.AIR.m_49966_();
                    }

                    @Override
                    public BlockState lining(RandomSource r, int dx, int dy, int dz, double sd, BlockState old) {
                        // Returns null for the lining, so the expected counts come from inside
                        // blocks only.
                        return null;
                    }
                }, 1L, 0);
    }

    /** Every block type found within r of the target that the flat world did not generate there. */
    private static Set<Block> census(ServerLevel level, int r) {
        Set<Block> found = new HashSet<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                for (int y = 0; y < 110; y++) {
                    Block b = level.m_8055_(pos.m_122178_(x, y, z)).getBlock();
                    // The expected flat layers: stone below 61, dirt at 61 and 62, grass at 63,
                    // air above.
                    if (b != (y < 61 ? Blocks.STONE : y < 63 ? Blocks.DIRT : y == 63 ? Blocks.GRASS_BLOCK : Blocks.AIR)) found.add(b);
                }
            }
        }
        return found;
    }
}
