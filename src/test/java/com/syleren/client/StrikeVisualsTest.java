/*
 * Plays every StrikeType in a fresh Host and checks the visual against the type's impactTick and
 * lifetime. It also checks the Harbinger core's height under its hull with the vignette window,
 * and the shake and delayed-sound helpers. frameVertices, also used by TargetingTest, records each
 * vertex drawn in one frame and maps it back to world coordinates. The assertions can then measure
 * distances in blocks from an impact or aim point.
 */
package com.syleren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderStats;
import com.syleren.Config;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Sfx;
import com.syleren.client.fx.Shake;
import com.syleren.client.visual.StrikeVisual;
import com.syleren.strike.StrikeType;
import host.Host;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.Camera;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J9: the nine strike visuals through the client's ticks and frames; the window() and drawLights mends; shake and delayed sounds. */
class StrikeVisualsTest {
    @AfterEach
    void restore() {
        Config.CUTSCENES.set(Config.CUTSCENES.getDefault());
    }

    /** Renders one more frame and gives the world position of every vertex it drew (Vfx draws camera-relative through the view). */
    static List<Vec3> frameVertices(Host h) {
        // Recording is on only around this single frame, so positions from ticks or earlier frames
        // are not mixed in.
        RenderStats.POSITIONS.clear();
        RenderStats.recordPositions = true;
        h.hostClient().frame(0.5F);
        RenderStats.recordPositions = false;
        // invert() works in place, so the copy keeps FrameState.VIEW unchanged. The inverse turns
        // view-space positions into camera-relative ones, and adding FrameState.cam makes them
        // world positions.
        Matrix4f toWorld = new Matrix4f(FrameState.VIEW).invert();
        return RenderStats.POSITIONS.stream().map(p -> toWorld.transformPosition(new Vector3f(p)))
                .map(p -> FrameState.cam.m_82520_(p.x, p.y, p.z)).collect(Collectors.toList());
    }

    @Test
    void eachVisualPlaysToItsLifetimeThroughTheClient() {
        for (StrikeType type : StrikeType.values()) {
            Host h = Host.start();
            h.command("/celestialstrike " + type.id + " 10 64 10");
            StrikeVisual v = ClientStrikes.ACTIVE.get(0);
            RenderStats.reset();
            // At impactTick + 3 ticks, more than 100 vertices must lie within the strike's radius
            // of the target.
            h.tick(type.impactTick + 3);
            Vec3 impact = v.data.target;
            assertTrue(frameVertices(h).stream().filter(p -> p.m_82554_(impact) < v.data.radius()).count() > 100,
                    type.id + " draws around its impact");
            // Together with the earlier ticks this reaches exactly lifetime ticks, and the visual
            // must still be present. One tick later it must be gone, so a lifetime of 200 retires
            // the visual on tick 201.
            h.tick(type.lifetime - type.impactTick - 3);
            assertSame(v, ClientStrikes.ACTIVE.get(0), type.id + " lives through its lifetime");
            h.tick();
            assertTrue(ClientStrikes.ACTIVE.isEmpty(), type.id + " is retired after its lifetime");
            // STRINGS has gathered since the reset before impact, so the lock-on text and end card
            // may appear at any point in the run.
            assertTrue(RenderStats.STRINGS.contains("LOCKED"), type.id + " lock-on HUD");
            assertTrue(RenderStats.STRINGS.contains("STRIKE CONFIRMED"), type.id + " end card");
        }
    }

    @Test
    void harbingerCoreSitsUnderItsShipAndItsWindowsClose() {
        Config.CUTSCENES.set(false);
        Host h = Host.start();
        // Watched from 160 blocks off, so a core drawn at its absolute position would land 160 blocks off the axis.
        h.player().m_7678_(-100, Host.SURFACE, 0.5, -90, 0);
        h.command("/celestialstrike harbinger 60 64 0");
        h.tick(150);
        List<Vec3> axis = frameVertices(h).stream()
                .filter(p -> Math.hypot(p.f_82479_ - 60.5, p.f_82481_ - 0.5) < 0.5 && p.f_82480_ > 100).toList();
        double hullTop = axis.stream().mapToDouble(p -> p.f_82480_).max().orElseThrow();
        // The profile's top is 26 above the ship's centre and the core glows 14 below it.
        assertTrue(axis.stream().anyMatch(p -> Math.abs(p.f_82480_ - (hullTop - 40)) < 0.5), "weapon core under the hull");
        // The vignette is set 300 ticks after launch and cleared by 445.
        h.tick(150);
        assertTrue(PostFx.P.vignette > 0, "unease vignette while the ship hangs there");
        h.tick(145);
        assertEquals(0, PostFx.P.vignette, "no vignette after the window's span (JUMP - 4)");
    }

    @Test
    void shakeDecaysAndDistantSoundsArriveLate() {
        Host h = Host.start();
        Camera camera = h.client().f_91063_.m_109153_();
        // One tick takes trauma from 1 to 0.935; 40 more reach exactly zero, and the camera's yaw
        // returns to 0 with it.
        Shake.add(1F);
        h.tick();
        assertEquals(0.935F, Shake.level(), 1e-6F);
        assertNotEquals(0F, camera.getYRot(), "trauma turns the view");
        h.tick(40);
        assertEquals(0F, Shake.level());
        assertEquals(0F, camera.getYRot());

        SoundManager sounds = h.client().m_91106_();
        int played = sounds.played().size();
        Vec3 eye = camera.m_90583_();
        // Both sounds are queued in the same instant, 100 and 10 blocks straight ahead of the eye.
        // The near one plays at once; the far one has not played after 4 ticks and plays on the
        // 5th.
        Sfx.delayedAt(SoundEvents.f_11913_, eye.m_82520_(0, 0, 100), 1, 1);
        Sfx.delayedAt(SoundEvents.f_11913_, eye.m_82520_(0, 0, 10), 1, 1);
        assertEquals(played + 1, sounds.played().size(), "within 17 blocks a sound plays at once");
        h.tick(4);
        assertEquals(played + 1, sounds.played().size());
        h.tick();
        assertEquals(played + 2, sounds.played().size(), "100 blocks away it arrives 5 ticks late");
    }
}
