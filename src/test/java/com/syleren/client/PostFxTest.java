/*
 * Measures the post pass as the difference between RenderStats counters. A listener at the end of
 * each level stage saves the vertex and draw totals. A listener at the end of RenderGuiEvent.Pre
 * subtracts them, leaving only what was drawn after the last level stage. flashing() builds a Host
 * with a live flash. The tests compare the shader path, one quad with uniforms filled from
 * PostFx.P, against the fallback used when POST_EFFECTS is off, and check how FLASH_INTENSITY
 * scales the flash. All three config values are reset after each test.
 */
package com.syleren.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.systems.RenderStats;
import com.syleren.Config;
import com.syleren.client.fx.PostFx;
import host.Host;
import java.util.List;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J12: the post pass in RenderGuiEvent.Pre: the shader with postEffects on, the flash/darken fallback with it off. */
class PostFxTest {
    private static int levelDone, drawsDone, guiVertices, guiDraws;

    /** Counts what the GUI pre pass drew: everything after the last level stage up to the end of RenderGuiEvent.Pre. */
    @BeforeAll
    static void watchTheGuiPass() {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderLevelStageEvent.class, e -> {
            // Overwritten at every stage, so when the GUI event fires these hold the totals as of
            // the last stage.
            levelDone = RenderStats.vertices;
            drawsDone = RenderStats.drawCalls;
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiEvent.Pre.class, e -> {
            guiVertices = RenderStats.vertices - levelDone;
            guiDraws = RenderStats.drawCalls - drawsDone;
        });
    }

    @AfterEach
    void restore() {
        Config.CUTSCENES.set(Config.CUTSCENES.getDefault());
        Config.POST_EFFECTS.set(Config.POST_EFFECTS.getDefault());
        Config.FLASH_INTENSITY.set(Config.FLASH_INTENSITY.getDefault());
    }

    /** A host whose Event Horizon, seen from 13 blocks, flashes on its 75th tick. */
    private static Host flashing() {
        // With cutscenes off the camera stays at the player, so the flash is judged from the
        // player's position.
        Config.CUTSCENES.set(false);
        Host h = Host.start();
        h.command("/celestialstrike event_horizon 10 64 10");
        h.tick(75);
        // Guards the premise: the flash is live at tick 75, otherwise later checks would pass on a
        // quiet frame.
        assertTrue(PostFx.P.flash > 0.01F);
        return h;
    }

    @Test
    void flashFrameTakesTheShaderPathOrTheFallback() {
        Host h = flashing();
        assertEquals(4, guiVertices, "one clip-space quad");
        assertEquals(1, guiDraws);
        AbstractUniform flash = PostFx.shader.getUniform("Flash");
        // The Flash uniform carries the flash colour in its first three values and the strength in
        // the fourth.
        assertArrayEquals(new float[] {PostFx.P.flashR, PostFx.P.flashG, PostFx.P.flashB, PostFx.P.flash}, flash.values());
        for (String u : List.of("OutSize", "Time", "Aberration", "RadialBlur", "Shock", "Shock2", "Lens", "Swirl", "Heat",
                "Flash", "Grade", "Tint", "Flare", "FlareColor", "Grain", "Bloom", "Exposure", "Look")) {
            assertNotNull(PostFx.shader.getUniform(u), u + " is declared by the shader");
        }

        Config.POST_EFFECTS.set(false);
        float[] before = flash.values();
        h.hostClient().frame(0.5F);
        // The fallback draws 6 vertices, against the shader path's 4, and the Flash uniform values
        // read before this frame must still match after it.
        assertEquals(6, guiVertices, "the fallback's fullscreen flash");
        assertArrayEquals(before, flash.values(), "the shader is left alone");
    }

    @Test
    void quietFrameTakesNoPassAndTheFlashFollowsItsIntensity() {
        Host h = Host.start();
        h.tick();
        // With no strike active a tick adds nothing between the last level stage and the GUI
        // event.
        assertEquals(0, guiVertices + guiDraws);

        h = flashing();
        float full = PostFx.P.flash;
        // The scale is applied when a frame is drawn, not on a tick. For example, a full flash of
        // 0.8 becomes 0.4 at intensity 0.5.
        Config.FLASH_INTENSITY.set(0.5);
        h.hostClient().frame(0.5F);
        assertEquals(full / 2, PostFx.P.flash, 1e-6F);
        Config.FLASH_INTENSITY.set(0.0);
        // With the intensity at zero and no darkening to draw, the fallback adds no vertices at
        // all.
        Config.POST_EFFECTS.set(false);
        h.hostClient().frame(0.5F);
        assertEquals(0, guiVertices, "no flash, no darkening: the fallback draws nothing");
    }
}
