/*
 * Works on the server when player.m_20159_() is false. It finds a landing pad with WarpPads, sends
 * the player's previous Starship away if nobody is aboard, and spawns a new StarshipEntity on the
 * pad in its DESCEND state. The new ship is then recorded as the player's ship. WarpPads holds the
 * link from player to ship, so the old UUID has to be read before setShip overwrites it. When no
 * pad is found, the message wording depends on a flag of the dimension type and no cooldown is
 * set.
 */
package com.syleren.item;

import com.syleren.boss.ModEntities;
import com.syleren.warp.StarshipEntity;
import com.syleren.warp.WarpPads;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Calls your docked Starship down next to you. Board it (right click) for hyperwarp navigation. */
public class HyperwarpBeaconItem extends Item {

    public HyperwarpBeaconItem(Properties props) {
        super(props);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Returns early on client levels, so the ship is spawned once, by the server.
        if (!(level instanceof ServerLevel sl)) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (player.m_20159_()) {
            return InteractionResultHolder.m_19100_(stack);
        }

        BlockPos pad = WarpPads.summonPad(sl, player);
        // Without a pad the use stops before any ship is touched, so an existing ship stays where
        // it is.
        if (pad == null) {
            player.m_5661_(Component.m_237113_(sl.m_6042_().f_63856_()
                    ? "The ship needs a big open space in front of you to land."
                    : "The ship needs open sky in front of you to land.")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Send the previous ship away unless someone is aboard
        UUID old = WarpPads.ship(player);
        // The UUID is looked up in this level only. If the result is not a StarshipEntity, for
        // example null, nothing is sent away, but the record is still replaced below.
        if (old != null) {
            Entity e = sl.m_8791_(old);
            if (e instanceof StarshipEntity s && !s.m_20160_()) {
                s.depart();
            }
        }

        StarshipEntity ship = ModEntities.STARSHIP.get().m_20615_(sl);
        // A null from the entity type ends the use without recording a new ship.
        if (ship == null) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Centred on the pad block by adding 0.5 on x and z, and turned to the player's m_146908_
        // value plus 90.
        ship.m_7678_(pad.m_123341_() + 0.5, pad.m_123342_(), pad.m_123343_() + 0.5, player.m_146908_() + 90f, 0f);
        ship.setOwner(player.m_20148_());
        // Owner is set before the entity is added to the level, the DESCEND state after it, and
        // the UUID is only recorded once the ship has been added.
        sl.m_7967_(ship);
        ship.setState(StarshipEntity.DESCEND);
        WarpPads.setShip(player, ship.m_20148_());

        sl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11739_,
                SoundSource.PLAYERS, 1.2f, 1.4f);
        player.m_5661_(Component.m_237113_("Starship inbound. Right-click it to board.")
                .m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC), true);
        // The 60-tick cooldown applies only on success; every failure path above returns before
        // it.
        player.m_36335_().m_41524_(this, 60);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Calls your starship down from orbit").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("Board it to warp to the Moon, Mars, the Nether or the End")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Sneak-punch a parked ship to send it away").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
