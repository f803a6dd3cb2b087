/*
 * Stores the selected StrikeType index in the stack's tag under "Strike". On use, it either cycles
 * that selection while sneaking, or casts a ray from the eye and passes the hit point to
 * ServerStrikeManager. Changes and launches only happen when level.f_46443_ is false. After a
 * launch, a cooldown from Config is applied, limited to 60 ticks when m_7500_ is true. The tooltip
 * reads the same stored selection.
 */
package com.syleren.item;

import com.syleren.Config;
import com.syleren.strike.ServerStrikeManager;
import com.syleren.strike.StrikeType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The orbital command rod: right-click the ground to call a strike. Sneak to switch weapons. */
public class CelestialUplinkItem extends Item {

    private static final String TAG = "Strike";

    public CelestialUplinkItem(Properties props) {
        super(props);
    }

    public static StrikeType getStrike(ItemStack stack) {
        // A stack with no tag reads as index 0; otherwise the stored int goes to
        // StrikeType.byIndex.
        return StrikeType.byIndex(stack.m_41782_() ? stack.m_41783_().m_128451_(TAG) : 0);
    }

    public static void setStrike(ItemStack stack, StrikeType type) {
        // Stores the ordinal, so changing the order of StrikeType changes which weapon existing
        // stacks hold.
        stack.m_41784_().m_128405_(TAG, type.ordinal());
    }

    /** Ray cast used to find the impact point. */
    public static BlockHitResult raycast(Level level, Player player, double range, float partialTick) {
        Vec3 eye = player.m_20299_(partialTick);
        Vec3 look = player.m_20252_(partialTick);
        // The end point is the eye plus the look vector times range. The ray stops at block
        // outlines and at any fluid, so aiming at water targets its surface.
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(look.m_82490_(range)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, player));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (player.m_6144_()) {
            // Message and sound come only from the f_46443_ false side, so they happen once. The
            // pitch rises 0.2 per ordinal, so ordinal 2 plays at 1.8.
            if (!level.f_46443_) {
                StrikeType next = getStrike(stack).next();
                setStrike(stack, next);
                player.m_5661_(Component.m_237113_("◈ " + next.title + " ◈")
                        .m_130938_(s -> s.m_131148_(TextColor.m_131266_(next.color)).m_131136_(true)), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12170_.m_203334_(),
                        SoundSource.PLAYERS, 0.8f, 1.4f + next.ordinal() * 0.2f);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // One strike per player at a time. A busy player gets a failed use and no cooldown.
            if (ServerStrikeManager.isBusy(sp)) {
                sp.m_5661_(Component.m_237113_("Uplink busy: strike in progress")
                        .m_130940_(ChatFormatting.RED), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            int range = Config.MAX_RANGE.get();
            BlockHitResult hit = raycast(level, sp, range, 1.0f);
            // A MISS means the ray reached range without hitting anything. The player is told the
            // range, hears a low-pitched sound, and again no cooldown starts.
            if (hit.m_6662_() == HitResult.Type.MISS) {
                sp.m_5661_(Component.m_237113_("No target within " + range + "m")
                        .m_130940_(ChatFormatting.RED), true);
                level.m_5594_(null, sp.m_20183_(), SoundEvents.f_12209_.m_203334_(), SoundSource.PLAYERS, 1f, 0.5f);
                return InteractionResultHolder.m_19100_(stack);
            }
            ServerStrikeManager.launch(sp, getStrike(stack), hit.m_82450_());
            // Config is in seconds at 20 ticks each, so 5 becomes 100 ticks. Zero or negative
            // skips the cooldown, and when m_7500_ is true it is cut to at most 60.
            int cd = Config.COOLDOWN_SECONDS.get() * 20;
            if (cd > 0) {
                sp.m_36335_().m_41524_(this, sp.m_7500_() ? Math.min(cd, 60) : cd);
            }
        }
        // Also reached on the f_46443_ true side when not sneaking, since the launch block is
        // skipped there.
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Reads the tag the same way getStrike does, so an untagged stack shows the index 0 type.
        StrikeType sel = getStrike(stack);
        tooltip.add(Component.m_237113_("Armed: ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(sel.title).m_130938_(s -> s.m_131148_(TextColor.m_131266_(sel.color)).m_131136_(true))));
        tooltip.add(Component.m_237113_(sel.subtitle).m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("Right-click: call the strike on your target").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Sneak + Right-click: switch weapon").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Destroys terrain permanently").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }
}
