/*
 * Fires CosmicProjectile COMET shots on a fixed tick rhythm while the item is in use, with no
 * ammunition check. The right-click handler starts a use that can last up to 72000 ticks. The
 * per-tick hook counts the ticks used and fires on the server every fourth tick, adding a small
 * random spread to each shot.
 */
package com.syleren.item;

import com.syleren.weapon.CosmicProjectile;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A comet-infused bow: no arrows, rapid homing shots, hits harder on bosses. */
public class CometBowItem extends Item {

    public CometBowItem(Properties props) {
        super(props);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The per-tick hook gets elapsed ticks by subtracting the remaining count from this value,
        // so the two have to stay in step.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starting the use here is what drives the per-tick hook below.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    // Fires a comet every 4 ticks while the bow is held drawn
    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // With remaining at 71996, used is 4 and the first shot fires. Later shots fire at 8, 12
        // and so on.
        int used = m_8105_(stack) - remaining;
        // The f_46443_ true side, other ticks and non-player users all return early, so
        // projectiles are only created where f_46443_ is false.
        if (level.f_46443_ || used < 4 || used % 4 != 0 || !(user instanceof Player p)) {
            return;
        }
        Vec3 look = p.m_20154_();
        // Each axis gets its own random offset scaled by 0.03, then the vector is normalised,
        // which spreads shots slightly around the look direction.
        Vec3 dir = look.m_82520_(p.m_217043_().m_188583_() * 0.03, p.m_217043_().m_188583_() * 0.03,
                        p.m_217043_().m_188583_() * 0.03).m_82541_();
        // Spawns 1 block ahead of the eye and 0.15 lower, with velocity twice the spread
        // direction. It passes 11.0 as the last argument, the 11 damage the tooltip states.
        CosmicProjectile.fire(level, p, CosmicProjectile.COMET,
                p.m_146892_().m_82549_(dir.m_82490_(1.0)).m_82520_(0.0, -0.15, 0.0), dir.m_82490_(2.0), 11.0f);
        level.m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), SoundEvents.f_11932_,
                SoundSource.PLAYERS, 1f, 1.4f + p.m_217043_().m_188501_() * 0.3f);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Hold right-click: rapid-fire homing comets")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("11 damage each, 2.5x to bosses. No arrows needed.")
                .m_130940_(ChatFormatting.GRAY));
    }
}
