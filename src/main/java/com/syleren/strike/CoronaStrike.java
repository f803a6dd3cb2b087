/*
 * Runs one corona strike from the age given to onTick. A lightning storm starts at tick 180 and
 * lasts until 30 ticks after CORONA_RECONNECT, and from impactTick until then a whip head moves
 * along data.whipGround. Reconnection brings a large blast and a glassed bowl crater, with fires
 * 25 ticks later. Terrain changes go through Craters and WorldFx only when destroy is set, but
 * blasts, scorching and sounds always happen.
 */
package com.syleren.strike;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Corona strike: after impact a fire whip sweeps along its ground path, gouging
 * glassed pits and scorching entities, then ends in a reconnection blast that
 * leaves a glassed crater. A lightning storm rages around it throughout.
 */
final class CoronaStrike extends ServerStrike {

    CoronaStrike(StrikeData data, ServerLevel level, @Nullable UUID caster) {
        super(data, level, caster);
    }

    /**
     * Keeps x and z and replaces y with WorldFx.groundY for that column, so every effect sits on
     * the terrain.
     */
    private Vec3 ground(Vec3 p) {
        return new Vec3(p.f_82479_, WorldFx.groundY(level, p.f_82479_, p.f_82481_), p.f_82481_);
    }

    @Override
    protected void onTick(int age) {
        int impactAt = data.type.impactTick;
        int reconnect = StrikeType.CORONA_RECONNECT;

        // Lightning storm: a few strikes per second across the whole zone
        if (age >= 180 && age < reconnect + 30 && age % 7 == 0) storm(age);

        // Corona whip along its ground path, from impact until reconnection
        if (age >= impactAt && age <= reconnect) {
            // The head moves each tick, so the gouges, fires and scorching below follow the whip's
            // path.
            Vec3 head = ground(data.whipGround(age));
            // Happens once, at impactTick; the first two blast values grow with power, and power 2
            // gives 24 and 80.
            if (age == impactAt) {
                // Initial impact blast
                WorldFx.blast(level, head, 12 + 6f * data.power, 40f * data.power, 2.2, 10, casterEntity(), protectCaster);
                boom(head, 30f, 0.5f);
            }
            // A pit every second tick after impact, sized 3.4 + 1.8 × power (5.2 at power 1);
            // adding age to the seed gives each pit's carve job its own random sequence.
            if (destroy && ((age - impactAt) % 2 == 0)) {
                Craters.gouge(level, head, 3.4 + 1.8 * data.power, data.seed + age,
                    Craters.GLASSED, Craters.GLASSED_W);
            }
            if (destroy && age % 3 == 0) WorldFx.ignite(level, head, 4, 9, 5, random);
            // Scorching runs every whip tick even when destroy is off.
            scorch(head, age);
        }

        // Reconnection: large blast and glassed crater at the whip's final point
        if (age == reconnect) {
            // Uses the same whip point as the last whip tick, so the crater lands where the whip
            // ended.
            Vec3 center = ground(data.whipGround(reconnect));
            float R = data.radius();
            WorldFx.blast(level, center, R * 1.7, 110f * data.power, 3.8, 12, casterEntity(), protectCaster);
            boom(center, 36f, 0.4f);
            level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_215771_, SoundSource.BLOCKS, 24f, 0.5f);
            if (destroy) {
                // Depth is 0.45 × R; with null core arrays and core radius 0 there is no core, and
                // start delay 0 starts carving at once.
                Craters.bowl(level, center, R, 0.45, data.seed, Craters.GLASSED, Craters.GLASSED_W,
                    null, null, 0, 0);
                // The debris count is cut to an int, so power 1.5 gives 40 + 30 = 70.
                WorldFx.debris(level, center, R * 0.3, R * 0.9, (int) (40 + 20 * data.power), 1.3, random);
            }
        }
        // Fires spread around the crater shortly after reconnection
        if (age == reconnect + 25 && destroy) {
            Vec3 center = ground(data.whipGround(reconnect));
            // The fire count is 70 × power cut to an int, e.g. 105 at power 1.5.
            WorldFx.ignite(level, center, data.radius() * 0.8, data.radius() * 1.5, (int) (70 * data.power), random);
        }
    }

    /**
     * Hits living, alive entities in a box reaching r = 7 + 2 × power sideways (9 at power 1) and
     * 30 blocks up and down, skipping the ones WorldFx.isProtected reports.
     */
    private void scorch(Vec3 point, int age) {
        double r = 7f + 2f * data.power;
        AABB box = new AABB(point, point).m_82377_(r, 30, r);
        for (Entity e : level.m_6249_((Entity) null, box, e -> e instanceof LivingEntity le && le.m_6084_())) {
            if (WorldFx.isProtected(e, caster, protectCaster)) continue;
            e.m_20254_(10);
            // Fire is set on every call, but damage of 6 × power comes only when age is a multiple
            // of 4.
            if (age % 4 == 0) e.m_6469_(level.m_269111_().m_269387_(), 6f * data.power);
            Vec3 out = e.m_20182_().m_82546_(point);
            // Clamping the distance to at least 0.5 keeps the sideways push at no more than 0.5
            // per call for an entity right at the point, and avoids dividing by zero.
            double d = Math.max(0.5, out.m_82553_());
            e.m_20256_(e.m_20184_().m_82520_(out.f_82479_ / d * 0.25, 0.12, out.f_82481_ / d * 0.25));
            e.f_19864_ = true;
        }
    }

    private void storm(int age) {
        // Before impact the bolts land around data.target, and after that around the moving whip
        // point.
        Vec3 around = age < data.type.impactTick ? data.target : data.whipGround(age);
        // Each call places one bolt at a random angle and 10 to 70 blocks out, on the
        // MOTION_BLOCKING surface of that column.
        double a = random.m_188500_() * Math.PI * 2, d = 10 + random.m_188500_() * 60;
        double x = around.f_82479_ + Math.cos(a) * d, z = around.f_82481_ + Math.sin(a) * d;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
            Mth.m_14107_(x), Mth.m_14107_(z));
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        // If no bolt entity is created, this tick spawns no lightning.
        if (bolt == null) return;
        bolt.m_6027_(x, y, z);
        bolt.m_20874_(true);
        level.m_7967_(bolt);
    }
}
