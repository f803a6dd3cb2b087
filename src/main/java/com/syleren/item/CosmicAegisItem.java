/*
 * While in a player's inventory, reapplies a fixed set of five effects every tenth game tick on
 * the server. An extra 40-tick effect is added whenever the player's f_19789_ is above 3. The
 * inventory tick hook does the timing and give builds each instance with the same duration and
 * flags.
 */
package com.syleren.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Passive armor: carry it anywhere in your inventory. */
public class CosmicAegisItem extends Item {

    public CosmicAegisItem(Properties props) {
        super(props);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Client levels and holders that are not players return early, so effects are only applied
        // on the server, to players.
        if (level.f_46443_ || !(entity instanceof Player p)) {
            return;
        }
        // Refreshes every 10 ticks. Each effect lasts 72 ticks, so it never lapses while the item
        // is carried, and Regeneration III, which heals when its ticks left are a multiple of 12,
        // heals once in every refresh.
        if (level.m_46467_() % 10L != 0L) {
            return;
        }
        // Amplifiers are zero-based: 2 gives level III and 1 gives level II, as the tooltip lists.
        give(p, MobEffects.f_19606_, 2);
        give(p, MobEffects.f_19605_, 2);
        give(p, MobEffects.f_19600_, 1);
        give(p, MobEffects.f_19607_, 0);
        give(p, MobEffects.f_19596_, 0);
        // Checked only on the ten-tick rhythm, so the 40-tick effect is renewed each refresh while
        // the value stays above 3.0.
        if (p.f_19789_ > 3.0f) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, true, false, true));
        }
    }

    private static void give(Player p, MobEffect effect, int amplifier) {
        // Each of the five fixed effects is built here with the same 72-tick duration and the
        // flags true, false, true.
        p.m_7292_(new MobEffectInstance(effect, 72, amplifier, true, false, true));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Keep it anywhere in your inventory:").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Resistance III, Regeneration III, Strength II,").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("Speed, Fire Resistance, and Slow Falling when you fall")
                .m_130940_(ChatFormatting.AQUA));
    }
}
