/*
 * Checks the summon sigils end to end. The Nemesis test uses a sigil and checks the cost,
 * cooldown, action-bar message and the ritual hazard. It then ticks the ritual 150 times and
 * records the ages of its visual-only lightning, the push at 110, the boss and titles at 120, and
 * the ritual's end at 150. Last come the intro immunity and the cooldown. The Paradox test goes
 * through each refusal and then a creative use. titles and all are shared with the other boss
 * tests.
 */
package com.syleren.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import host.Host;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J17: the Summon Sigils, their refusals, and the ritual that brings the boss. */
class SummonSigilTest {
    /**
     * Box of 600 by 600 blocks, from y −64 to 320, that all() searches; entities outside it are
     * not found.
     */
    static final AABB WORLD = new AABB(-300, -64, -300, 300, 320, 300);

    /** Titles and subtitles the player was sent, in order. */
    static List<String> titles(ServerPlayer p) {
        List<String> out = new ArrayList<>();
        // Walks the sent packets in send order and collects both title and subtitle text.
        for (Packet<?> packet : p.f_8906_.sent) {
            if (packet instanceof ClientboundSetTitleTextPacket t) out.add(t.getText().getString());
            if (packet instanceof ClientboundSetSubtitleTextPacket s) out.add(s.getText().getString());
        }
        return out;
    }

    static <T> List<T> all(ServerLevel level, Class<T> type) {
        return level.m_45976_(type, WORLD);
    }

    @Test
    void nemesisSigilRitualSummonsTheBoss() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        ServerLevel w = h.overworld();
        Item sigil = SyleRen.NEMESIS_SIGIL.get();
        // Two sigils, so one use can be seen to cost exactly one.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(sigil, 2));
        assertNotNull(h.use(InteractionHand.MAIN_HAND));
        assertEquals(1, p.m_21205_().getCount(), "one sigil used");
        assertTrue(p.m_36335_().m_41519_(sigil));
        assertEquals("The sky darkens... something answers the sigil.", p.actionBar.get(0).getString());
        NemesisHazard ritual = all(w, NemesisHazard.class).get(0);
        assertEquals(NemesisHazard.RITUAL, ritual.type());
        assertEquals(new Vec3(0.5, 64, 16.5), ritual.m_20182_(), "16 blocks ahead, on the ground");
        // A second use during the cooldown leaves both the stack and the single ritual unchanged.
        h.use(InteractionHand.MAIN_HAND);
        assertEquals(1, p.m_21205_().getCount(), "the cooldown blocks a second use");
        assertEquals(1, all(w, NemesisHazard.class).size());

        p.m_6034_(0.5, 64, 10.5); // inside the ring, 6 blocks from its centre
        List<Integer> bolts = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        NemesisEntity boss = null;
        // Each pass also checks that the ritual's own counter matches, so age is the ritual's age.
        for (int age = 1; age <= 150; age++) {
            h.tick();
            assertEquals(age, ritual.f_19797_);
            for (LightningBolt b : all(w, LightningBolt.class)) {
                // A bolt is recorded only at the age it first appears, keyed on m_19879_.
                if (seen.add(b.m_19879_())) bolts.add(age);
                assertTrue(b.isVisualOnly());
            }
            if (age == 110) {
                // The player stands at z 10.5, on the low side of the centre at 16.5, and is
                // pushed 1.4 in −z and 0.6 up. It is then moved back out of the ring for the rest
                // of the ritual.
                assertEquals(new Vec3(0, 0.6, -1.4), p.m_20184_(), "the impact pushes the player out of the ring");
                p.m_6034_(0.5, 64, 0.5);
                p.m_20256_(Vec3.f_82478_);
            }
            List<NemesisEntity> bosses = all(w, NemesisEntity.class);
            // No boss exists before age 120, and exactly one exists from then on.
            assertEquals(age >= 120 ? 1 : 0, bosses.size(), "the boss appears at 120, age " + age);
            if (age == 120) {
                boss = bosses.get(0);
                // The boss appears 1.5 above the ritual's centre.
                assertEquals(new Vec3(0.5, 65.5, 16.5), boss.m_20182_());
                assertEquals(List.of("The Fallen Star", "NEMESIS"), titles(p));
            }
            assertEquals(age >= 150, ritual.m_213877_(), "the ritual ends at 150");
        }
        // Four lightning strikes, at ages 25, 50, 72 and 92.
        assertEquals(List.of(25, 50, 72, 92), bolts);
        assertEquals(800.0F, boss.m_21223_());
        // The boss appeared at age 120, so it has now lived 30 + 95 = 125 ticks, one short of its
        // 126-tick intro; the next tick ends it.
        h.tick(95);
        assertFalse(boss.m_6469_(w.m_269111_().magic(), 10), "still in its 126-tick intro");
        assertTrue(boss.m_20186_() > 72.0, "it rose out of the ritual");
        h.tick();
        assertTrue(boss.m_6469_(w.m_269111_().magic(), 10), "the intro is over");
        assertEquals(790.0F, boss.m_21223_());
        // Well over 200 ticks have now passed since the use, so the cooldown has run out.
        h.tick(200);
        assertFalse(p.m_36335_().m_41519_(sigil), "200-tick cooldown");
    }

    /**
     * A refusal must leave all three sigils, set no cooldown and place no ritual; the last
     * action-bar message gives the reason.
     */
    private static void refused(Host h, Item sigil, String why) {
        ServerPlayer p = h.player();
        assertNotNull(h.use(InteractionHand.MAIN_HAND));
        assertEquals(why, p.actionBar.get(p.actionBar.size() - 1).getString());
        assertEquals(3, p.m_21205_().getCount(), why);
        assertFalse(p.m_36335_().m_41519_(sigil), why);
        assertTrue(all(h.overworld(), NemesisHazard.class).isEmpty(), why);
    }

    @Test
    void paradoxSigilRefusalsAndCreativeUse() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        ServerLevel w = h.overworld();
        Item sigil = SyleRen.PARADOX_SIGIL.get();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(sigil, 3));

        w.setDifficulty(Difficulty.PEACEFUL);
        refused(h, sigil, "Paradox will not answer on Peaceful difficulty.");
        w.setDifficulty(Difficulty.NORMAL);
        String sky = "Paradox can only be summoned under open sky.";
        // One block over the player's column and one over the landing column, both at y 70; leaves
        // count as a roof too.
        BlockPos roof = new BlockPos(0, 70, 0), canopy = new BlockPos(0, 70, 16);
        w.m_46597_(roof, Blocks.STONE.m_49966_());
        refused(h, sigil, sky);
        w.m_46597_(roof, Blocks.AIR.m_49966_());
        w.m_46597_(canopy, Blocks.OAK_LEAVES.m_49966_());
        refused(h, sigil, sky);
        w.m_46597_(canopy, Blocks.AIR.m_49966_());

        // A Nemesis about 150 blocks from the landing spot is close enough to block the summon.
        NemesisEntity other = ModEntities.NEMESIS.get().m_20615_(w);
        other.m_6034_(150, 70, 16);
        w.m_7967_(other);
        refused(h, sigil, "A boss is already here.");
        other.m_6034_(170, 70, 16); // beyond 160 blocks of the landing spot

        // Creative use keeps the stack but still starts the cooldown.
        p.setCreative(true);
        h.use(InteractionHand.MAIN_HAND);
        assertEquals(3, p.m_21205_().getCount(), "not used up in creative");
        assertTrue(p.m_36335_().m_41519_(sigil));
        NemesisHazard ritual = all(w, NemesisHazard.class).get(0);
        assertEquals(NemesisHazard.PARADOX_RITUAL, ritual.type());
        // With the cooldown cleared, the refusal that follows can only come from the pending
        // ritual.
        p.m_36335_().m_41524_(sigil, 0);
        h.use(InteractionHand.MAIN_HAND);
        assertEquals("A boss is already here.", p.actionBar.get(p.actionBar.size() - 1).getString(), "the ritual counts");

        // Like the Nemesis ritual, 120 ticks bring the boss and its titles.
        h.tick(120);
        assertEquals(1, all(w, ParadoxEntity.class).size());
        assertEquals(List.of("Arbiter of the Multiverse", "PARADOX"), titles(p));
    }
}
