/*
 * Checks two StarshipEntity rules through the player's attack and hurt calls: a sneaking attack on
 * a parked ship with no rider sends it off, and a rider takes no ordinary damage while the ship is
 * not IDLE. Ship states and the ARRIVE_END and LAUNCH_END tick counts come from StarshipEntity,
 * and ships lists what is left in the level.
 */
package com.syleren.warp;

import static com.syleren.warp.HyperwarpBeaconTest.board;
import static com.syleren.warp.HyperwarpBeaconTest.click;
import static com.syleren.warp.HyperwarpBeaconTest.ships;
import static com.syleren.warp.HyperwarpBeaconTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import org.junit.jupiter.api.Test;

/** J26: a sneak-attack sends a parked empty ship away. J27: riders are not hurt while the ship flies. */
class ShipRulesTest {
    @Test
    void sneakAttackSendsAParkedEmptyShipAway() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        StarshipEntity ship = summon(h);
        p.setShiftKeyDown(true);
        // attack returns false while the ship descends, when the attacker is not sneaking, or with
        // a rider aboard; only with all three cleared does it return true.
        assertFalse(p.attack(ship), "not while it lands");
        h.tick(StarshipEntity.ARRIVE_END);
        p.setShiftKeyDown(false);
        assertFalse(p.attack(ship), "a plain hit does nothing");
        ArmorStand rider = EntityType.ARMOR_STAND.m_20615_(h.overworld());
        h.overworld().m_7967_(rider);
        rider.m_20329_(ship);
        p.setShiftKeyDown(true);
        assertFalse(p.attack(ship), "not with someone aboard");
        // The armour stand leaves before the real attack so the ship is empty and still IDLE.
        rider.m_8127_();
        assertEquals(StarshipEntity.IDLE, ship.state());

        assertTrue(p.attack(ship));
        assertEquals(StarshipEntity.LAUNCH, ship.state());
        // The ship is still present one tick before LAUNCH_END and is removed on that tick.
        h.tick(StarshipEntity.LAUNCH_END - 1);
        assertEquals(List.of(ship), ships(h.overworld()));
        h.tick();
        assertTrue(ship.m_213877_());
        assertEquals(List.of(), ships(h.overworld()), "flown off without a destination");
    }

    @Test
    void ridersAreUnhurtWhileTheShipIsNotIdle() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        DamageSources damage = h.overworld().m_269111_();
        board(h);
        // Parked with the player aboard, 2 damage applies and health drops from 20 to 18.
        assertTrue(p.m_6469_(damage.generic(), 2), "parked: hurt as usual");
        assertEquals(18, p.m_21223_(), 1e-6);
        click(h, "THE NETHER");
        // Thirty ticks after choosing THE NETHER the ship is in LAUNCH, well before the jump, and
        // both generic and player-attack damage are refused with health still 18.
        h.tick(30);
        assertFalse(p.m_6469_(damage.generic(), 5));
        assertFalse(p.m_6469_(damage.playerAttack(p), 5));
        assertEquals(18, p.m_21223_(), 1e-6);
        // fellOutOfWorld gets through: 18 minus 4 leaves 14.
        assertTrue(p.m_6469_(damage.fellOutOfWorld(), 4), "damage that bypasses invulnerability lands");
        assertEquals(14, p.m_21223_(), 1e-6);
    }
}
