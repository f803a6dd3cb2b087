/*
 * Acts as a boss-summoning item whose boolean flag picks Nemesis or Paradox. On the server it
 * refuses on Peaceful difficulty, finds a surface point 16 blocks ahead, needs open sky at that
 * point and at the player, and refuses while a CosmicBoss or a ritual hazard is within 160 blocks.
 * It then starts the ritual through NemesisHazard.ritual, plays a sound, messages nearby players,
 * uses up one sigil and sets the cooldown.
 */
package com.syleren.item;

import com.syleren.boss.CosmicBoss;
import com.syleren.boss.NemesisHazard;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Right-click under open sky to summon a boss 16 blocks ahead of the player.
 * 10-second cooldown.
 */
public class SummonSigilItem extends Item {

    /**
     * Chooses the displayed name, the ritual variant, the sound pitch, the broadcast message and
     * the tooltip.
     */
    private final boolean paradox; // false = Nemesis, true = Paradox

    public SummonSigilItem(Properties props, boolean paradox) {
        super(props);
        this.paradox = paradox;
    }

    @Override public boolean m_5812_(ItemStack stack) { return true; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On a non-server level the stack comes back unchanged with no checks, so all validation
        // and spawning happen server-side only.
        if (!(level instanceof ServerLevel sl)) return InteractionResultHolder.m_19090_(stack);
        String name = paradox ? "Paradox" : "Nemesis";
        if (sl.m_46791_() == Difficulty.PEACEFUL) {
            player.m_5661_(Component.m_237113_(name + " will not answer on Peaceful difficulty.")
                .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // 16 blocks out in the facing direction, landing on the surface column
        Vec3 dir = player.m_20154_();
        // The y part is dropped so that looking up or down still places the target at a horizontal
        // distance of 16.
        Vec3 flat = new Vec3(dir.f_82479_, 0, dir.f_82481_);
        // Looking straight up gives dir (0,1,0), so flat is (0,0,0) with squared length 0 below
        // 1.0E-4, and the code falls back to +Z instead of normalizing a zero vector.
        flat = flat.m_82556_() < 1.0E-4 ? new Vec3(0, 0, 1) : flat.m_82541_();
        Vec3 target = player.m_20182_().m_82549_(flat.m_82490_(16.0));
        int tx = Mth.m_14107_(target.f_82479_), tz = Mth.m_14107_(target.f_82481_);
        // The height comes from the MOTION_BLOCKING_NO_LEAVES heightmap, so the boss lands on the
        // surface of that column whatever height the player is at.
        BlockPos pos = new BlockPos(tx, sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tx, tz), tz);

        // Both the landing block and the player's own block must pass the sky check; either
        // failing refuses the summon.
        if (!sl.m_45527_(pos) || !sl.m_45527_(player.m_20183_())) {
            player.m_5661_(Component.m_237113_(name + " can only be summoned under open sky.")
                .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // The one-block box at pos grows by 160 on every side, giving a 321-block cube to search.
        AABB check = new AABB(pos).m_82400_(160);
        // Any living boss or pending ritual of either kind blocks both sigils, whichever variant
        // this one is.
        if (!sl.m_45976_(CosmicBoss.class, check).isEmpty()
            || !sl.m_6443_(NemesisHazard.class, check,
                    h -> h.type() == NemesisHazard.RITUAL || h.type() == NemesisHazard.PARADOX_RITUAL).isEmpty()) {
            player.m_5661_(Component.m_237113_("A boss is already here.")
                .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        NemesisHazard.ritual(sl, Vec3.m_82539_(pos), paradox);
        sl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11860_,
            SoundSource.PLAYERS, 1.5F,
            paradox ? 0.4F : 0.6F);
        Component msg = paradox
            ? Component.m_237113_("Reality fractures... every world is watching.").m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC)
            : Component.m_237113_("The sky darkens... something answers the sigil.").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC);
        // 14400 is 120 squared, so every player within 120 blocks of the user, the user included,
        // gets the message.
        for (Player p : sl.m_6907_())
            if (p.m_20280_(player) < 14400.0) p.m_5661_(msg, true);
        // The stack shrinks by one only when that ability flag is false.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        player.m_36335_().m_41524_(this, 200); // ~10 seconds, no spam
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        if (paradox) {
            tooltip.add(Component.m_237113_("Summons Paradox, Arbiter of the Multiverse").m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237113_("Use under open sky. Four realities. Bring your best.").m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237113_("Summons Nemesis, the Fallen Star").m_130940_(ChatFormatting.GOLD));
            tooltip.add(Component.m_237113_("Use under open sky. Four phases. Bring friends.").m_130940_(ChatFormatting.GRAY));
        }
    }
}
