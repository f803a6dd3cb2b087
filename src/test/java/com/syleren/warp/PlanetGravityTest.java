/*
 * Checks that being on the Moon or Mars scales the player's ENTITY_GRAVITY attribute and fall
 * damage, and that the Overworld restores both. The fall helper drops the player 20 blocks in a
 * given level, ticks until landing and returns the health lost; the attribute is read after each
 * fall.
 */
package com.syleren.warp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.Test;

/** J24: the Moon's and Mars's gravity modifier and scaled fall damage; none elsewhere. */
class PlanetGravityTest {
    /** Drops the player 20 blocks onto the level's ground; the health it lost. */
    private static float fall(Host h, ServerLevel level, int ground) {
        ServerPlayer p = h.player();
        p.setHealth(20);
        p.m_8999_(level, 0.5, ground + 20, 0.5, 0, 0);
        int i = 0;
        // Ticks at least once and stops on landing or after 400 ticks; the assert below then fails
        // a fall that never landed.
        do h.tick(); while (++i < 400 && !p.m_20096_());
        assertTrue(p.m_20096_());
        assertEquals(ground, p.m_20186_(), 1e-6);
        return 20 - p.m_21223_();
    }

    @Test
    void lowGravityAndSoftFallsOnMoonAndMarsOnly() {
        Host h = Host.start();
        AttributeInstance gravity = h.player().m_21051_(ForgeMod.ENTITY_GRAVITY.get());
        double normal = gravity.getValue();
        // Fall damage is the distance less the usual 3 blocks, rounded up: Moon 3.4 gives 1, Mars
        // 7.6 gives 5, and a plain 20-block fall gives 17.
        assertEquals(1.0, fall(h, h.server().m_129880_(Destination.MOON.key), 60), "20 blocks at 0.17 g count as 3.4");
        assertEquals(normal * 0.17, gravity.getValue(), 1e-9);
        assertEquals(5.0, fall(h, h.server().m_129880_(Destination.MARS.key), 60), "20 blocks at 0.38 g count as 7.6");
        assertEquals(normal * 0.38, gravity.getValue(), 1e-9);
        // Overworld ground here is 64, while the Moon and Mars grounds are at 60.
        assertEquals(17.0, fall(h, h.overworld(), 64));
        assertEquals(normal, gravity.getValue(), 1e-9, "the modifier is dropped at home");
    }
}
