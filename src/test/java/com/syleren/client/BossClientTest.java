/*
 * Checks the bosses from the client side while a Host runs server and client ticks and frames.
 * Three probes are used: the reel title read from Director.visual(), looping themes found in the
 * client's list of played sounds, and vertex counts from RenderStats. Each measurement resets
 * RenderStats just before the tick or frame it is about, so the count covers that step alone. The
 * helpers return snapshots, and the tests compare them across a known number of ticks.
 */
package com.syleren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderStats;
import com.syleren.Config;
import com.syleren.ModSounds;
import com.syleren.SyleRen;
import com.syleren.boss.ModEntities;
import com.syleren.boss.NemesisHazard;
import com.syleren.boss.ParadoxEntity;
import com.syleren.boss.StarboltEntity;
import com.syleren.client.cinema.Director;
import com.syleren.weapon.CosmicProjectile;
import host.Host;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J20: the bosses on the client: their visuals, their music and their cinematics. */
class BossClientTest {
    /**
     * Null when the Director holds no visual, so the same helper can assert a named reel and the
     * end of one.
     */
    private static String reel() {
        return Director.visual() == null ? null : Director.visual().reelTitle();
    }

    /** The last looping sound the client started with this event, or null. */
    private static TickableSoundInstance theme(SoundEvent event) {
        // found is overwritten on each match, so when several sounds share the event the latest in
        // played order wins; matches that are not tickable are skipped.
        TickableSoundInstance found = null;
        for (SoundInstance s : Minecraft.m_91087_().m_91106_().played()) {
            if (s.getEvent() == event && s instanceof TickableSoundInstance t) found = t;
        }
        return found;
    }

    /**
     * A running total, so it only means something as the difference between two readings.
     */
    private static int musicStops() {
        return Minecraft.m_91087_().m_91397_().stopCount();
    }

    @Test
    void ritualPlaysTheIntroTheThemeAndItsVisuals() {
        Host h = Host.start();
        h.tick();
        // Reset after the first tick so this frame counts only what is drawn before any sigil is
        // used; zero is expected.
        RenderStats.reset();
        h.hostClient().frame(0.5F);
        assertEquals(0, RenderStats.vertices, "nothing of the boss yet");
        h.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SyleRen.NEMESIS_SIGIL.get()));
        h.use(InteractionHand.MAIN_HAND);
        // Taken before the ritual's first tick, so the check after the next 151 ticks sees only
        // stops made during the intro.
        int stops = musicStops();
        RenderStats.reset();
        h.tick();
        assertEquals("NEMESIS  //  ARRIVAL", reel());
        assertTrue(RenderStats.vertices > 0, "the ritual is drawn");
        TickableSoundInstance theme = theme(ModSounds.NEMESIS_THEME.get());
        assertTrue(theme != null && !theme.m_7801_(), "the Nemesis theme plays");
        assertNull(theme(ModSounds.PARADOX_THEME.get()));
        h.tick(150);
        // More than 100 new stops in 151 ticks means the music is stopped on most ticks, not once
        // at the start.
        assertTrue(musicStops() > stops + 100, "the game's music is kept silent");
        RenderStats.reset();
        h.tick();
        // 152 ticks after the sigil was used, vertices are still drawn, now by the boss rather
        // than the ritual.
        assertTrue(RenderStats.vertices > 0, "the boss is drawn, the ritual gone");
        h.tick(100);
        // The reel is gone 253 ticks after use.
        assertNull(reel(), "the intro is over");
    }

    @Test
    void phaseAndDeathReelsThenTheThemeFades() {
        Host h = Host.start();
        ServerLevel w = h.overworld();
        ParadoxEntity boss = ModEntities.PARADOX.get().m_20615_(w);
        boss.m_6034_(0.5, 72, 12.5);
        w.m_7967_(boss);
        h.tick();
        // A boss placed directly in the level, with no ritual, still starts its theme on the first
        // tick.
        TickableSoundInstance theme = theme(ModSounds.PARADOX_THEME.get());
        assertTrue(theme != null && !theme.m_7801_(), "the Paradox theme plays");
        // Two very large hits are dealt: the first is expected to open the PHASE II reel two ticks
        // later, the second, a genericKill, the FINALE reel.
        boss.m_6469_(w.m_269111_().magic(), 1.0E5F);
        h.tick(2);
        assertEquals("PARADOX  //  PHASE II", reel());
        h.tick(110);
        assertNull(reel());
        boss.m_6469_(w.m_269111_().genericKill(), 1.0E5F);
        h.tick(2);
        assertEquals("PARADOX  //  FINALE", reel());
        h.tick(200);
        // The same instance captured at the start is checked, so this tests that theme's fade
        // rather than some later sound.
        assertTrue(theme.m_7801_(), "the theme faded out");
        int stops = musicStops();
        h.tick();
        // Once the theme has faded, a further tick adds no stops, so the music suppression has
        // ended.
        assertEquals(stops, musicStops(), "the game's music may play again");
    }

    @Test
    void noReelWithCutscenesOff() {
        Host h = Host.start();
        // Config.CUTSCENES is global and outlives the Host; the finally puts it back even if an
        // assertion fails.
        Config.CUTSCENES.set(false);
        try {
            h.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SyleRen.PARADOX_SIGIL.get()));
            h.use(InteractionHand.MAIN_HAND);
            h.tick(3);
            assertNull(reel());
            assertFalse(Director.isActive());
            assertTrue(theme(ModSounds.PARADOX_THEME.get()) != null, "the music plays all the same");
        } finally {
            Config.CUTSCENES.set(true);
        }
    }

    @Test
    void boltsHazardsAndProjectilesAreDrawnNearTheCamera() {
        Host h = Host.start();
        ServerLevel w = h.overworld();
        Entity owner = h.player();
        // Three spawners take a position; each runs at 300 blocks beyond the base point and then
        // at the base point itself, so only distance changes between the two frames.
        List<Consumer<Vec3>> makers = List.of(
                at -> StarboltEntity.shoot(w, owner, null, at, Vec3.f_82478_, 0xFFFFFF, 5, 0),
                at -> NemesisHazard.meteor(w, at, 40, 3.5F, 10, owner),
                at -> CosmicProjectile.fire(w, h.player(), CosmicProjectile.COMET, at, Vec3.f_82478_, 1));
        for (Consumer<Vec3> make : makers) {
            for (double far : new double[] {300, 0}) {
                make.accept(new Vec3(0.5, 70, 12.5 + far));
                RenderStats.reset();
                h.tick();
                // Vertices must appear exactly when the offset is 0, so the far placement must
                // draw nothing.
                assertEquals(far == 0, RenderStats.vertices > 0, make + " at " + far);
                // Every entity but the owner gets m_146870_ and one more tick, because the next
                // round's far placement expects zero vertices and nothing from this round may
                // still be drawn.
                for (Entity e : w.allEntities()) if (e != owner) e.m_146870_();
                h.tick();
            }
        }
    }
}
