/*
 * Sword with a custom tier and a right-click ranged attack. On the server it fires one
 * CosmicProjectile SLASH from just ahead of the eye and plays two sounds. On both sides it sets a
 * 14-tick cooldown and swings the hand. It implements GodslayerWeapon, an interface with no
 * methods.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The Godslayer: 2.5x boss damage, plus a ranged cosmic bolt on right-click. */
public class StarforgedBladeItem extends SwordItem implements GodslayerWeapon {

    /**
     * An anonymous Tier with no state, so one static instance serves every blade. Its repair
     * ingredient is a single vanilla item.
     */
    public static final Tier COSMIC = new Tier() {
        @Override
        public int m_6609_() {
            return 0;
        }

        @Override
        public float m_6624_() {
            return 14.0f;
        }

        @Override
        public float m_6631_() {
            return 10.0f;
        }

        @Override
        public int m_6604_() {
            return 5;
        }

        @Override
        public int m_6601_() {
            return 25;
        }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(Items.f_42686_);
        }
    };

    public StarforgedBladeItem(Properties props) {
        // 13 and -2.2f are SwordItem's attack damage and attack speed modifiers, used together
        // with COSMIC.
        super(COSMIC, 13, -2.2f, props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The projectile and sounds are created only where f_46443_ is false, so they are not
        // duplicated. The cooldown and swing below run on both sides, so item state and animation
        // match.
        if (!level.f_46443_) {
            Vec3 look = player.m_20154_();
            // Starts 1.2 blocks ahead of the eye and 0.2 lower, with velocity of look times 2.2
            // and 18.0 as the last argument. Compared with the bow's comet, it starts further out
            // and moves faster.
            CosmicProjectile.fire(level, player, CosmicProjectile.SLASH,
                    player.m_146892_().m_82549_(look.m_82490_(1.2)).m_82520_(0.0, -0.2, 0.0),
                    look.m_82490_(2.2), 18.0f);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2f, 0.6f);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 1.5f, 1.4f);
        }
        // The 14-tick cooldown is set on every use on either side, before the result is returned.
        player.m_36335_().m_41524_(this, 14);
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Godslayer: 2.5x damage to bosses").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Right-click: Star Slash (pierces 6 enemies)").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("Unbreakable").m_130940_(ChatFormatting.GRAY));
    }
}
