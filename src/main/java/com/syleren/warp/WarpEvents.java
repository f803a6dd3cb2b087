/*
 * Keeps living entities and starship riders in line with per-dimension rules on the Forge event
 * bus. Each living tick rescales the gravity attribute by the multiplier from
 * Destination.gravityIn, and falls are shortened by the same multiplier. Riders of an active
 * StarshipEntity cannot dismount, and attacks on them are cancelled. mountLater queues a player
 * and ship in the static PENDING map, and onServerTick drains that map once the ship can be found.
 */
package com.syleren.warp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syleren", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WarpEvents {
    private WarpEvents() {}

    /**
     * A fixed id lets each tick find, compare and replace the one gravity modifier this class
     * owns, so modifiers never stack.
     */
    private static final UUID GRAVITY_ID = UUID.fromString("6b1f0c3e-2d4a-4f55-9b8e-5a7c1d2e3f40");

    /**
     * The counter sits in a one-element array so onServerTick can increment it in place even
     * though the record itself is immutable.
     */
    private record PendingMount(UUID ship, int[] ticks) {}

    private static final Map<UUID, PendingMount> PENDING = new HashMap<>();

    public static void mountLater(ServerPlayer player, StarshipEntity ship) {
        // Keyed by player UUID, so a second call for the same player replaces the earlier request
        // and resets its counter to 0.
        PENDING.put(player.m_20148_(), new PendingMount(ship.m_20148_(), new int[]{0}));
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        AttributeInstance gravity = e.m_21051_(ForgeMod.ENTITY_GRAVITY.get());
        if (gravity == null) {
            return;
        }
        double g = Destination.gravityIn(e.m_9236_().m_46472_());
        AttributeModifier have = gravity.m_22111_(GRAVITY_ID);
        // A multiplier of 0.999 or more counts as normal gravity: any leftover modifier is dropped
        // and none is added.
        if (g >= 0.999) {
            if (have != null) {
                gravity.m_22120_(GRAVITY_ID);
            }
            return;
        }
        // MULTIPLY_TOTAL scales the total by (1 + amount). For g = 0.38, amount = -0.62, so
        // gravity ends at 0.38 of its value.
        double amount = g - 1.0;
        // If the existing modifier already carries this amount, nothing changes, so the attribute
        // is not rebuilt on every tick.
        if (have != null && Math.abs(have.m_22218_() - amount) < 1.0e-6) {
            return;
        }
        if (have != null) {
            gravity.m_22120_(GRAVITY_ID);
        }
        gravity.m_22118_(new AttributeModifier(
                GRAVITY_ID, "Planetary gravity", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        double g = Destination.gravityIn(event.getEntity().m_9236_().m_46472_());
        if (g < 0.999) {
            // The fall distance scales by the same multiplier: a 10-block fall at g = 0.38 counts
            // as 3.8.
            event.setDistance((float) (event.getDistance() * g));
        }
    }

    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        if (!event.isDismounting() || !(event.getEntityBeingMounted() instanceof StarshipEntity ship)) {
            return;
        }
        Entity rider = event.getEntityMounting();
        // The dismount goes through if the ship is releasing, idle or fails m_213877_, or if the
        // rider fails m_6084_. A ServerPlayer that passes m_9232_ is also let off.
        if (ship.m_213877_() || ship.releasing() || ship.state() == StarshipEntity.IDLE
                || !rider.m_6084_()) {
            return;
        }
        if (rider instanceof ServerPlayer sp && sp.m_9232_()) {
            return;
        }
        // Cancelling the dismount keeps the rider seated while the ship is in any non-idle state.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        if (!(event.getEntity().m_20202_() instanceof StarshipEntity ship)) {
            return;
        }
        // Attacks on riders of an idle ship, and damage sources in the f_268738_ tag, still go
        // through. All other attacks on a rider are cancelled.
        if (ship.state() == StarshipEntity.IDLE
                || event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        var it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            var en = it.next();
            PendingMount pm = en.getValue();
            // Counts END-phase server ticks since mountLater. The entry is dropped once the count
            // passes 200 or the player can no longer be found.
            int ticks = ++pm.ticks()[0];
            ServerPlayer p = server.m_6846_().m_11259_(en.getKey());
            if (p == null || ticks > 200) {
                it.remove();
                continue;
            }
            // Wait a couple of ticks before trying to mount
            if (ticks < 2) {
                continue;
            }
            // The ship is looked up by UUID in the player's current level. If it is not there yet,
            // or fails m_6084_, the entry waits and retries on the next tick.
            Entity e = p.m_284548_().m_8791_(pm.ship());
            if (e instanceof StarshipEntity ship && ship.m_6084_()) {
                p.m_7998_(ship, true);
                it.remove();
            }
        }
    }
}
