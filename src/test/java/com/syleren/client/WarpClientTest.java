/*
 * Follows a warp on the client using helpers shared with HyperwarpBeaconTest: summon brings the
 * ship through its gate, while board and click choose a destination. The first test counts frame
 * vertices, reads the Director's WarpCinematic and checks HyperwarpOverlay.active() at fixed tick
 * counts after the click. The second places the player in the Mars and Moon levels with m_8999_,
 * then warps with cutscenes off.
 */
package com.syleren.client;

import static com.syleren.warp.HyperwarpBeaconTest.board;
import static com.syleren.warp.HyperwarpBeaconTest.click;
import static com.syleren.warp.HyperwarpBeaconTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderStats;
import com.syleren.Config;
import com.syleren.client.cinema.Director;
import com.syleren.client.warp.HyperwarpOverlay;
import com.syleren.client.warp.MoonEffects;
import com.syleren.client.warp.WarpCinematic;
import com.syleren.warp.Destination;
import host.Host;
import org.junit.jupiter.api.Test;

/** J25: ship and gate visuals, the launch and arrival cinematics, the hyperwarp overlay, the lunar sky. */
class WarpClientTest {
    /**
     * Resets before the frame so each call returns that frame's vertices alone.
     */
    private static int frameVertices(Host h) {
        RenderStats.reset();
        h.hostClient().frame(0.5F);
        return RenderStats.vertices;
    }

    @Test
    void visualsCinematicsAndOverlayAcrossAWarp() {
        Host h = Host.start();
        assertEquals(0, frameVertices(h));
        summon(h);
        h.tick();
        // The gate draws one tick after summon; 20 ticks later more vertices show the ship.
        int gate = frameVertices(h);
        assertTrue(gate > 0, "the arrival gate opens");
        h.tick(20);
        assertTrue(frameVertices(h) > gate, "the ship drops out of it");
        h.tick(89);
        board(h);

        click(h, "THE MOON");
        RenderStats.reset();
        // After 30 + 35 ticks the overlay is still off; it turns on at the 66th tick after the
        // click.
        h.tick(30);
        WarpCinematic launch = assertInstanceOf(WarpCinematic.class, Director.visual());
        assertTrue(RenderStats.STRINGS.contains("Course locked: the Moon."));
        h.tick(35);
        assertFalse(HyperwarpOverlay.active());
        h.tick();
        assertTrue(HyperwarpOverlay.active(), "the tunnel from launch tick 66");
        assertTrue(frameVertices(h) > 1000);

        // 29 more ticks, 95 after the click, put the client in the Moon level with a different
        // WarpCinematic instance.
        h.tick(14 + 15);
        assertEquals(Destination.MOON.key, h.client().level.m_46472_());
        assertNotSame(launch, assertInstanceOf(WarpCinematic.class, Director.visual()), "the arrival cinematic");
        // The overlay is still on 10 ticks after arrival and off by 25.
        h.tick(10);
        assertTrue(HyperwarpOverlay.active(), "fading out after the release");
        h.tick(15);
        assertFalse(HyperwarpOverlay.active());
        RenderStats.reset();
        h.tick(100);
        assertTrue(RenderStats.STRINGS.contains("T H E   M O O N"), "the arrival title card");
    }

    @Test
    void lunarSkyAndNoCinematicWithCutscenesOff() {
        Host h = Host.start();
        h.player().m_8999_(h.server().m_129880_(Destination.MARS.key), 0.5, 60, 0.5, 0, 0);
        h.tick(5);
        // The Mars level draws nothing, while the Moon level uses MoonEffects and draws its sky.
        assertEquals(0, frameVertices(h));
        h.player().m_8999_(h.server().m_129880_(Destination.MOON.key), 0.5, 60, 0.5, 0, 0);
        h.tick(5);
        assertInstanceOf(MoonEffects.class, h.client().level.m_104583_());
        assertTrue(frameVertices(h) > 0, "the lunar sky");

        // Saves the current value rather than the default, and the finally puts it back.
        boolean cutscenes = Config.CUTSCENES.get();
        Config.CUTSCENES.set(false);
        try {
            board(h);
            click(h, "THE OVERWORLD");
            // At the same 66 ticks the overlay runs even though the Director never became active.
            h.tick(66);
            assertFalse(Director.isActive());
            assertTrue(HyperwarpOverlay.active());
        } finally {
            Config.CUTSCENES.set(cutscenes);
        }
    }
}
