/*
 * Keeps the server's running strikes and queued carve jobs in two static lists that every method
 * here shares. launch builds a StrikeData with seeded meteor layouts, records it as a ServerStrike
 * and sends it to players near the target. At the end of each server tick, finished strikes are
 * dropped and carve jobs are stepped under a block budget. While a caster's strike is still young,
 * isBusy reports true and attacks on that caster are cancelled. Stopping the server empties both
 * lists, but nextId keeps counting.
 */
package com.syleren.strike;

import com.syleren.Config;
import com.syleren.network.ModNetwork;
import com.syleren.network.StrikePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Tracks active strikes server-side, runs deferred carve jobs and protects casters while their strikes play.
 */
public final class ServerStrikeManager {
    private ServerStrikeManager() {
    }

    private static final List<ServerStrike> STRIKES = new ArrayList<>();
    private static final List<CarveJob> JOBS = new ArrayList<>();
    /**
     * Strike ids start at 1 and grow by one per launch; the counter is not reset when the server
     * stops.
     */
    private static int nextId = 1;

    public static void addJob(CarveJob job) {
        JOBS.add(job);
    }

    /** True while an earlier strike from this player is still in its cutscene (prevents stacking). */
    public static boolean isBusy(Player p) {
        for (ServerStrike s : STRIKES) {
            // Only strikes younger than their type's cutsceneEnd count, so a caster may launch
            // again once that tick has passed, even while the earlier strike keeps running.
            if (p.m_20148_().equals(s.caster) && s.age < s.data.type.cutsceneEnd) return true;
        }
        return false;
    }

    public static void launch(ServerPlayer caster, StrikeType type, Vec3 target) {
        ServerLevel level = caster.m_284548_();
        float power = Config.POWER.get().floatValue();
        // One random seed drives every layout below and is sent with the data, so clients can
        // rebuild the same seeded paths.
        long seed = RandomSource.m_216327_().m_188505_();
        List<StrikeData.Meteor> meteors = new ArrayList<>();
        if (type == StrikeType.STARFALL) {
            RandomSource r = RandomSource.m_216335_(seed);
            double spread = 24.0 * power;
            // The meteor at index 7 is the finale: it lands close to the target, its radius grows
            // by 1.6x and it impacts after a separate gap.
            int last = 7;
            for (int i = 0; i < StrikeType.STARFALL_METEORS; i++) {
                boolean finale = i == last;
                double x = target.f_82479_, z = target.f_82481_;
                // Meteor 0 lands exactly on the target. Others scatter at a random angle, between
                // 0.35 and 1.0 of spread, with the square root biasing them outward; the finale
                // stays within 0.18 of spread. Example: at power 1 spread is 24, so ordinary
                // meteors land 8.4 to 24 blocks away.
                if (i > 0) {
                    double ang = r.m_188500_() * Math.PI * 2;
                    double d = spread * (finale ? 0.18 * r.m_188500_() : 0.35 + 0.65 * Math.sqrt(r.m_188500_()));
                    x += Math.cos(ang) * d;
                    z += Math.sin(ang) * d;
                }
                double y = i == 0 ? target.f_82480_ : WorldFx.groundY(level, x, z);
                float radius = (float) ((7.0 + r.m_188500_() * 4.5) * power);
                if (finale) radius *= 1.6f;
                // Ordinary meteors impact STARFALL_INTERVAL ticks apart, starting at
                // STARFALL_FIRST_IMPACT. The finale takes index 6's slot (last - 1) and adds
                // STARFALL_FINALE_GAP.
                int tick = finale ? StrikeType.STARFALL_FIRST_IMPACT + (last - 1) * StrikeType.STARFALL_INTERVAL + StrikeType.STARFALL_FINALE_GAP : StrikeType.STARFALL_FIRST_IMPACT + i * StrikeType.STARFALL_INTERVAL;
                int fall = finale ? StrikeType.STARFALL_FINALE_FALL : StrikeType.STARFALL_FALL_TICKS;
                meteors.add(new StrikeData.Meteor(new Vec3(x, y, z), radius, tick, fall));
            }
        }
        if (type == StrikeType.MOONFALL) {
            // XOR-ing the seed with a per-type constant gives moonfall and kessler their own
            // random streams from the same seed.
            RandomSource r = RandomSource.m_216335_(seed ^ 0x3001L);
            for (int i = 0; i < StrikeType.MOON_FRAGMENTS; i++) {
                double ang = r.m_188500_() * Math.PI * 2;
                double d = (28.0 + r.m_188500_() * 45.0) * power;
                double x = target.f_82479_ + Math.cos(ang) * d, z = target.f_82481_ + Math.sin(ang) * d;
                int tick = StrikeType.MOON_FIRST_FRAGMENT + i * StrikeType.MOON_FRAGMENT_INTERVAL;
                float radius = (float) ((5.0 + r.m_188500_() * 4.0) * power);
                // fallTicks is tick minus MOON_BREAKUP, so every fragment's fallStart equals
                // MOON_BREAKUP and all fragments start falling together.
                meteors.add(new StrikeData.Meteor(new Vec3(x, WorldFx.groundY(level, x, z), z), radius, tick, tick - StrikeType.MOON_BREAKUP));
            }
        }
        if (type == StrikeType.KESSLER) {
            RandomSource r = RandomSource.m_216335_(seed ^ 0x4E55L);
            int first = 222, last = type.impactTick - 6;
            for (int i = 0; i < StrikeType.KESSLER_DEBRIS; i++) {
                double ang = r.m_188500_() * Math.PI * 2;
                double d = (14.0 + r.m_188500_() * 66.0) * power;
                double x = target.f_82479_ + Math.cos(ang) * d, z = target.f_82481_ + Math.sin(ang) * d;
                // Debris impacts are spread evenly from tick 222 to six ticks before the strike's
                // impact, and each is jittered forward by up to 0.6 of a slot. Example: if last
                // were 322 with 10 debris, index 3 would land between ticks 252 and 258.
                int tick = first + (int) ((last - first) * (i + r.m_188500_() * 0.6) / StrikeType.KESSLER_DEBRIS);
                float radius = (float) ((2.4 + r.m_188500_() * 2.2) * power);
                meteors.add(new StrikeData.Meteor(new Vec3(x, WorldFx.groundY(level, x, z), z), radius, tick, 70));
            }
        }
        double hx = target.f_82479_ - caster.m_20185_(), hz = target.f_82481_ - caster.m_20189_();
        // When the target is within about 0.01 blocks of the caster horizontally, atan2 gives no
        // useful direction. The heading then falls back to a caster angle in degrees plus 90,
        // converted to radians.
        float heading = (hx * hx + hz * hz) < 1.0e-4 ? (caster.m_146908_() + 90) * (float) Math.PI / 180f : (float) Math.atan2(hz, hx);
        StrikeData data = new StrikeData(nextId++, type, target, power, seed, caster.m_19879_(), meteors, heading);
        STRIKES.add(ServerStrike.create(data, level, caster.m_20148_()));
        // Players within at least 640 blocks of the target receive the packet. If the
        // caster-to-target distance plus 96 is larger, that wider range is used, so a far-aiming
        // caster is still included.
        double range = Math.max(10.0 * 64, caster.m_20182_().m_82554_(target) + 96);
        ModNetwork.CHANNEL.send(PacketDistributor.NEAR.with(PacketDistributor.TargetPoint.p(target.f_82479_, target.f_82480_, target.f_82481_, range, level.m_46472_())),
            new StrikePacket(data));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        // ServerStrike.tick returns true once a strike is done, and that removes it.
        STRIKES.removeIf(ServerStrike::tick);
        if (!JOBS.isEmpty()) {
            int budget = Config.BLOCKS_PER_TICK.get();
            // The configured budget is split evenly across jobs, but each job gets at least 250
            // per tick, so the total can exceed the budget. Example: a budget of 2000 gives 500
            // each to 4 jobs, but 250 each (not 200) to 10 jobs. Jobs whose step returns true are
            // removed.
            int per = Math.max(250, budget / JOBS.size());
            JOBS.removeIf(job -> job.step(per));
        }
    }

    /** Cancels attacks on a caster until shortly after their strike's cutscene ends. */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!Config.PROTECT_CASTER.get()) return;
        // Only players on the server side are considered.
        if (!(event.getEntity() instanceof Player p) || p.m_9236_().f_46443_) return;
        for (ServerStrike s : STRIKES) {
            // Protection lasts 40 ticks past cutsceneEnd, longer than the window isBusy checks.
            if (p.m_20148_().equals(s.caster) && s.age < s.data.type.cutsceneEnd + 40) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        STRIKES.clear();
        JOBS.clear();
    }
}
