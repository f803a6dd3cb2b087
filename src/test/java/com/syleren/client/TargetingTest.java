/*
 * Checks the HUD strings and preview ring drawn while the uplink is held, with cutscenes off.
 * Three cases are covered: aimed down at the ground, aimed up at nothing, and just after firing.
 * The expected distance is worked out from the eye height and the 10-degree pitch, and the ring is
 * measured with StrikeVisualsTest.frameVertices.
 */
package com.syleren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderStats;
import com.syleren.Config;
import com.syleren.SyleRen;
import com.syleren.item.CelestialUplinkItem;
import com.syleren.strike.StrikeType;
import host.Host;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J11: the targeting aid while the uplink is held: preview ring, HUD title and distance, NO TARGET, RECHARGING. */
class TargetingTest {
    @AfterEach
    void restore() {
        Config.CUTSCENES.set(Config.CUTSCENES.getDefault());
    }

    @Test
    void heldUplinkShowsTheArmedStrikeItsRangeAndItsRing() {
        Config.CUTSCENES.set(false);
        Host h = Host.start();
        ItemStack uplink = new ItemStack(SyleRen.CELESTIAL_UPLINK.get());
        CelestialUplinkItem.setStrike(uplink, StrikeType.SUPERNOVA);
        h.player().setItemInHand(InteractionHand.MAIN_HAND, uplink);
        h.player().m_7678_(0.5, Host.SURFACE, 0.5, 0, 10);
        // The first tick applies the pose. The reset and second tick then leave STRINGS holding
        // one tick's HUD, which is compared as an exact list.
        h.tick();
        RenderStats.reset();
        h.tick();
        Vec3 eye = h.player().m_146892_();
        // Ray length along a 10-degree downward look is the eye's height above the ground over sin
        // 10°. An eye 1.62 blocks up gives about 9.33 m, of which about 9.19 is horizontal along
        // z.
        double dist = (eye.f_82480_ - Host.SURFACE) / Math.sin(Math.toRadians(10));
        Vec3 hit = new Vec3(0.5, Host.SURFACE, 0.5 + dist * Math.cos(Math.toRadians(10)));
        // %.0f rounds the distance, so 9.33 shows as 9m; no other strings may be present.
        assertEquals(List.of("\u25c8 SUPERNOVA \u25c8", String.format("%.0fm  //  RMB FIRE  //  SNEAK+RMB SWITCH", dist)),
                RenderStats.STRINGS);
        float r = StrikeType.SUPERNOVA.previewRadius(Config.POWER.get().floatValue());
        // At least 100 vertices near ground level must lie between 0.95 and 1.1 times the preview
        // radius from the computed hit point.
        assertTrue(StrikeVisualsTest.frameVertices(h).stream().filter(p -> Math.abs(p.f_82480_ - hit.f_82480_) < 0.5)
                .mapToDouble(p -> Math.hypot(p.f_82479_ - hit.f_82479_, p.f_82481_ - hit.f_82481_))
                .filter(d -> d > r * 0.95 && d < r * 1.1).count() > 100, "preview ring around the aim point");

        // A pitch of -30 looks upward, so nothing is hit and the HUD shows NO TARGET with no ring.
        h.player().m_7678_(0.5, Host.SURFACE, 0.5, 0, -30);
        h.tick();
        RenderStats.reset();
        h.tick();
        assertEquals(List.of("\u25c8 SUPERNOVA \u25c8", "NO TARGET"), RenderStats.STRINGS);
        assertTrue(StrikeVisualsTest.frameVertices(h).isEmpty(), "no ring on a miss");

        // The ground aim is restored before firing, so 28 ticks later the last string is the
        // recharge at 10% and NO TARGET is absent.
        h.player().m_7678_(0.5, Host.SURFACE, 0.5, 0, 10);
        h.use(InteractionHand.MAIN_HAND);
        RenderStats.reset();
        h.tick(28);
        assertEquals("RECHARGING 10%", RenderStats.STRINGS.get(RenderStats.STRINGS.size() - 1));
        assertFalse(RenderStats.STRINGS.contains("NO TARGET"));
    }
}
