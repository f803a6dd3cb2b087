/*
 * Tests that CarveJob spreads its work over budgeted steps: a sphere of radius 4.5 around (0, 20,
 * 0) is carved with a palette that returns one fixed block for the inside and another for the
 * lining band. The loop calls step(40) until it returns true, checking each step's block changes
 * against the budget, then reads blocks at set distances along +X.
 */
package com.syleren.strike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class CarveJobTest {
    /**
     * Ignores all its inputs and returns one fixed state each for inside and lining, so results
     * can be checked by block type alone.
     */
    private static final CarveJob.Palette HOLLOW = new CarveJob.Palette() {
        @Override
        public BlockState inside(RandomSource r, int dx, int dy, int dz, double sd, BlockState old) {
            return Blocks.f_50016_.m_49966_();
        }

        @Override
        public BlockState lining(RandomSource r, int dx, int dy, int dz, double sd, BlockState old) {
            return Blocks.f_50080_.m_49966_();
        }
    };

    @Test
    void carvesTheShapeWithinItsBudgetAndEnds() {
        ServerLevel level = Host.start().overworld();
        BlockPos c = new BlockPos(0, 20, 0);
        // Bedrock placed 2 blocks from the centre, well inside the shape.
        level.m_46597_(c.m_7918_(2, 0, 0), Blocks.BEDROCK.m_49966_());
        // The shape function is distance minus 4.5, negative inside: at dx 2 it is −2.5, inside;
        // at dx 5 it is 0.5, in the lined band; at dx 7 it is 2.5, left as stone.
        CarveJob job = new CarveJob(level, c, 8, (dx, dy, dz) -> Math.sqrt(dx * dx + dy * dy + dz * dz) - 4.5, 1.0, HOLLOW, 9L, 0);
        int steps = 0;
        boolean done = false;
        while (!done) {
            long before = level.blockChanges();
            done = job.step(40);
            assertTrue(level.blockChanges() - before <= 40, "one step changes no more blocks than its budget");
            // Capping at 100 steps turns a job that never finishes into a test failure.
            assertTrue(++steps < 100, "the job ends");
        }
        assertTrue(steps > 5, "the carving is spread over several steps");
        assertTrue(level.m_46859_(c));
        // 4 blocks below the centre is inside the 4.5 sphere.
        assertTrue(level.m_46859_(c.m_7918_(0, -4, 0)));
        assertTrue(level.m_8055_(c.m_7918_(2, 0, 0)).is(Blocks.BEDROCK), "an unbreakable block stays");
        assertTrue(level.m_8055_(c.m_7918_(5, 0, 0)).is(Blocks.f_50080_), "the band outside the shape is lined");
        assertEquals(Blocks.STONE.m_49966_(), level.m_8055_(c.m_7918_(7, 0, 0)));
    }
}
