/*
 * Tests the caster's cutscene from the client. Listeners added once, at LOWEST priority and with
 * receiveCanceled true, run after all other listeners and also see canceled events. They record
 * whether the hand and HUD overlay events were canceled, and what result the local player's name
 * tag received. The first test fires Harbinger by command and checks the camera entity, the
 * player's input, the letterbox strings and the cloud setting. It then presses SKIP and counts the
 * ticks until the camera is back. The second test lets Event Horizon run to its cutsceneEnd and
 * checks that a cloud setting changed during the show survives.
 */
package com.syleren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderStats;
import com.syleren.Config;
import com.syleren.client.cinema.CameraEntity;
import com.syleren.client.cinema.Director;
import com.syleren.strike.StrikeType;
import host.Host;
import net.minecraft.client.CameraType;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J10: the caster's cutscene, its SKIP key and the return of the camera; the cloud restore. */
class DirectorTest {
    private static boolean handHidden, hudHidden;
    private static Event.Result ownTag;

    @BeforeAll
    static void watchTheFrame() {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderHandEvent.class, e -> handHidden = e.isCanceled());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiOverlayEvent.Pre.class, e -> hudHidden = e.isCanceled());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderNameTagEvent.class, e -> {
            // Only events for the local player update ownTag, so it keeps its last value across
            // other entities' tags.
            if (e.getEntity() == Minecraft.m_91087_().f_91074_) ownTag = e.getResult();
        });
    }

    @AfterEach
    void restore() {
        // Tests change this global setting, and it must not leak into other test classes.
        Config.CUTSCENES.set(Config.CUTSCENES.getDefault());
    }

    @Test
    void castersCutsceneTakesTheCameraUntilSkipped() {
        Host h = Host.start();
        Minecraft mc = h.client();
        LocalPlayer me = mc.f_91074_;
        // A third-person camera and nonzero values in the two held input fields are set first, so
        // the cutscene can be seen zeroing the player's input and later restoring the camera type.
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        h.hostClient().held.f_108567_ = 1F;
        h.hostClient().held.f_108572_ = true;
        h.command("/celestialstrike harbinger 10 64 10");
        RenderStats.reset();
        // At 45 ticks into the strike the cutscene owns the camera.
        h.tick(45);
        assertTrue(mc.m_91288_() instanceof CameraEntity);
        assertEquals(0F, me.input.f_108567_);
        assertFalse(me.input.f_108572_);
        assertTrue(handHidden && hudHidden);
        assertEquals(Event.Result.DENY, ownTag);
        assertTrue(RenderStats.STRINGS.contains("[Backspace] SKIP"), "skip hint in the letterbox");
        assertTrue(RenderStats.STRINGS.contains("// UPLINK"), "caption speaker");
        assertTrue(RenderStats.STRINGS.stream().anyMatch(s -> s.startsWith("CA//UPLINK  HARBINGER")), "timecode");
        assertEquals(CloudStatus.OFF, mc.options.cloudStatus().get(), "Harbinger clears the sky");

        // Nine ticks after SKIP the Director is still blending; on the tenth tick it ends and the
        // player is the camera again.
        h.hostClient().press(ClientSetup.SKIP);
        h.tick(9);
        assertTrue(Director.isActive(), "the skip blends back over 10 ticks");
        h.tick();
        assertFalse(Director.isActive());
        assertSame(me, mc.m_91288_());
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
        assertFalse(hudHidden);
        // Clouds come back one tick after the camera does, not on the same tick.
        h.tick();
        assertEquals(CloudStatus.FANCY, mc.options.cloudStatus().get(), "clouds restored on the next tick");
        // SKIP ends only the cutscene; the strike's visual stays in ClientStrikes.ACTIVE.
        assertEquals(1, ClientStrikes.ACTIVE.size(), "the strike plays on");

        Config.CUTSCENES.set(false);
        h = Host.start();
        h.command("/celestialstrike harbinger 10 64 10");
        // The camera is checked on every one of the 60 ticks, not just at the end, so a brief
        // takeover would also fail.
        for (int i = 0; i < 60; i++) {
            h.tick();
            assertSame(h.client().f_91074_, h.client().m_91288_());
        }
    }

    @Test
    void showEndsBackAtTheEyeAndLeavesALaterCloudChoice() {
        Host h = Host.start();
        Minecraft mc = h.client();
        h.command("/celestialstrike event_horizon 10 64 10");
        int end = StrikeType.EVENT_HORIZON.cutsceneEnd;
        // One tick before cutsceneEnd the camera is less than 1 block from the player's eye, so
        // the final handover makes no visible jump.
        h.tick(end - 1);
        assertTrue(Director.isActive());
        assertTrue(Director.current().pos.m_82554_(mc.f_91074_.m_146892_()) < 1, "the return ends at the eye");
        h.tick();
        assertFalse(Director.isActive());
        assertSame(mc.f_91074_, mc.m_91288_());

        h = Host.start();
        mc = h.client();
        h.command("/celestialstrike harbinger 10 64 10");
        h.tick(45);
        assertEquals(CloudStatus.OFF, mc.options.cloudStatus().get());
        // FAST is chosen while Harbinger holds clouds OFF. SKIP plus 11 ticks covers the 10-tick
        // blend and the restore tick, and the restore must leave this later choice in place.
        mc.options.cloudStatus().set(CloudStatus.FAST);
        h.hostClient().press(ClientSetup.SKIP);
        h.tick(11);
        assertFalse(Director.isActive());
        assertEquals(CloudStatus.FAST, mc.options.cloudStatus().get(), "a choice made during the show stays");
    }
}
