/*
 * Drives strikes on the server: create picks a subclass from data.type, and tick passes the
 * current age to onTick, then advances age and reports whether the type's lifetime has passed.
 * Subclasses act only at chosen ages, such as an impact tick or a window before detonation,
 * calling WorldFx for blasts, debris and fire and queueing crater shapes as CarveJob instances
 * through ServerStrikeManager.addJob. The destroy and caster-protection settings come from Config
 * once per strike, and the random source is seeded from data.seed, so a strike's rolls follow a
 * fixed sequence for that seed.
 */
package com.syleren.strike;

import com.syleren.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class ServerStrike
{
    public final StrikeData data;
    public final ServerLevel level;
    @Nullable
    public final UUID caster;
    protected final RandomSource random;
    protected final boolean destroy;
    protected final boolean protectCaster;
    public int age;

    protected ServerStrike(StrikeData data, ServerLevel level, @Nullable UUID caster)
    {
        this.data = data;
        this.level = level;
        this.caster = caster;
        this.random = RandomSource.create(data.seed);
        // Both settings are read once here, so a config change leaves running strikes as they are.
        this.destroy = Config.DESTROY_TERRAIN.get();
        this.protectCaster = Config.PROTECT_CASTER.get();
    }

    public static ServerStrike create(StrikeData data, ServerLevel level, @Nullable UUID caster)
    {
        return switch (data.type)
        {
            case HELIOS -> new Helios(data, level, caster);
            case STARFALL -> new Starfall(data, level, caster);
            case EVENT_HORIZON -> new Horizon(data, level, caster);
            case MOONFALL -> new MoonfallStrike(data, level, caster);
            case CORONA -> new CoronaStrike(data, level, caster);
            case KESSLER -> new KesslerStrike(data, level, caster);
            case SUPERNOVA -> new SupernovaStrike(data, level, caster);
            case LEVIATHAN -> new LeviathanStrike(data, level, caster);
            case HARBINGER -> new HarbingerStrike(data, level, caster);
        };
    }

    @Nullable
    protected Entity casterEntity()
    {
        // Resolved by UUID on each call; null when there is no caster or it is not found in this
        // level.
        return this.caster == null ? null : this.level.getEntity(this.caster);
    }

    /**
     * @return true when the strike is finished and should be discarded.
     */
    public boolean tick()
    {
        this.onTick(this.age);
        this.age++;
        // onTick sees ages 0 through lifetime inclusive: with lifetime 100 it runs 101 times and
        // the call at age 100 returns true.
        return this.age > this.data.type.lifetime;
    }

    /**
     * Server tick of the strike: drives its effects for the given age.
     */
    protected abstract void onTick(int age);

    protected void boom(Vec3 at, float volume, float pitch)
    {
        this.level.playSound(null, at.x, at.y, at.z,
                SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, volume, pitch);
    }

    static final class Helios extends ServerStrike
    {
        Helios(StrikeData d, ServerLevel l, @Nullable UUID c) { super(d, l, c); }

        @Override
        protected void onTick(int age)
        {
            final Vec3 t = this.data.target;
            final float R = this.data.radius();
            final int impact = this.data.type.impactTick;

            if (age == impact)
            {
                // Impact tick only: blast out to 1.6R with 90 damage per unit of power; debris and
                // the crater follow only when destroy is set.
                WorldFx.blast(this.level, t, R * 1.6, 90 * this.data.power, 3.2, 12, this.casterEntity(), this.protectCaster);
                this.boom(t, 30, 0.45F);

                if (this.destroy)
                {
                    WorldFx.debris(this.level, t, R * 0.35, R * 0.95,
                            (int) (30 + 20 * this.data.power), 1.1 + 0.25 * this.data.power, this.random);
                    this.carveCrater(t, R);
                }
            }

            // Burn every living entity in the column above the impact point.
            if (age > impact && age < StrikeType.HELIOS_BEAM_END && age % 3 == 0)
            {
                // The burning column reaches at least 3 blocks out and runs from 2R below the target
                // to 300 above it, hitting every third tick until age 419.
                double r = Math.max(3.0, R * 0.32);
                AABB col = new AABB(t.x - r, t.y - R * 2, t.z - r, t.x + r, t.y + 300, t.z + r);

                for (Entity e : this.level.getEntities((Entity) null, col, candidate -> candidate instanceof LivingEntity))
                {
                    if (WorldFx.isProtected(e, this.caster, this.protectCaster))
                    {
                        continue;
                    }

                    // With power 1 each hit is 14 lava damage plus 8 seconds of fire, every third
                    // tick.
                    e.hurt(this.level.damageSources().lava(), 14 * this.data.power);
                    e.setSecondsOnFire(8);
                }
            }

            if (age == StrikeType.HELIOS_BEAM_END && this.destroy)
            {
                // When the beam ends, fire is scattered between 0.9R and 1.5R with a count of 80
                // per unit of power.
                WorldFx.ignite(this.level, t, R * 0.9, R * 1.5, (int) (80 * this.data.power), this.random);
            }
        }

        private void carveCrater(Vec3 t, float R)
        {
            final double D = R * 0.55;
            final double S = Math.max(2.5, R * 0.28);
            final double SD = R * 1.9;
            final Noise n = new Noise(this.data.seed);

            // Each term is negative inside its solid and zero on its surface, and min joins bowl
            // and shaft, so the shape's negative region is their union.
            CarveJob.Shape shape = (x, y, z) -> {
                double horizSq = x * x + z * z;
                double bowl;

                if (y < 0)
                {
                    // Below ground: an ellipsoid of radius R and depth D = 0.55R, scaled by D so
                    // the value is near a block distance; R = 10 gives a 5.5-deep bowl.
                    bowl = (Math.sqrt(horizSq / (R * R) + (y * y) / (D * D)) - 1.0) * D;
                }
                else
                {
                    // Above ground: radius 0.95R horizontally, and the 1.8 factor on y cuts its
                    // height to 0.95R / sqrt(1.8), about 0.71R.
                    bowl = Math.sqrt(horizSq + y * y * 1.8) - R * 0.95;
                }

                // A cylinder of radius S from y = -SD to y = 2, intersected through max; R = 10
                // gives radius 2.8 reaching 19 blocks down.
                double shaft = Math.max(Math.sqrt(horizSq) - S, Math.max(-(y + SD), y - 2));
                // Noise at 0.18 times the block coordinates roughens the surface by up to about
                // 1.6 blocks.
                double jag = n.sample(x * 0.18, y * 0.18, z * 0.18) * 1.6;
                return Math.min(bowl, shaft) + jag;
            };

            BlockPos c = BlockPos.containing(t);
            // SD = 1.9R, so for positive R the reach is SD + 4, 23 blocks when R = 10.
            int maxR = (int) Math.ceil(Math.max(R + 4, SD + 4));

            CarveJob job = new CarveJob(this.level, c, maxR, shape, 1.8, new CarveJob.Palette()
            {
                @Override
                public BlockState inside(RandomSource r, int x, int y, int z, double sd, BlockState old)
                {
                    // Lava goes in the lowest 2.5 blocks of the shaft, within its radius and where
                    // sd is above -1.5.
                    if (y < -SD + 2.5 && sd > -1.5 && x * x + z * z < S * S)
                    {
                        return WorldFx.LAVA;
                    }

                    return WorldFx.AIR;
                }

                @Override
                public BlockState lining(RandomSource r, int x, int y, int z, double sd, BlockState old)
                {
                    // Above y = 1, 60% of lining calls return null instead of a molten block.
                    if (y > 1 && r.nextFloat() < 0.6F)
                    {
                        return null;
                    }

                    return WorldFx.pick(r, WorldFx.MOLTEN, WorldFx.MOLTEN_W);
                }
            }, this.data.seed, 0);

            ServerStrikeManager.addJob(job);
        }
    }

    static final class Starfall extends ServerStrike
    {
        Starfall(StrikeData d, ServerLevel l, @Nullable UUID c) { super(d, l, c); }

        @Override
        protected void onTick(int age)
        {
            // Each meteor acts on the tick equal to its impactTick; several can land on one tick.
            for (int i = 0; i < this.data.meteors.size(); i++)
            {
                StrikeData.Meteor m = this.data.meteors.get(i);

                if (age == m.impactTick())
                {
                    this.impact(m, i);
                }
            }
        }

        private void impact(StrikeData.Meteor m, int index)
        {
            final Vec3 p = m.impact();
            final float r = m.radius();

            // Blast and sound happen even with destroy off; pitch varies from 0.55 to 0.75.
            WorldFx.blast(this.level, p, r * 1.9, 55 * this.data.power, 2.4, 10, this.casterEntity(), this.protectCaster);
            this.boom(p, 24, 0.55F + this.random.nextFloat() * 0.2F);

            if (!this.destroy)
            {
                return;
            }

            WorldFx.debris(this.level, p, r * 0.3, r * 0.9, 12, 0.9, this.random);

            final double D = r * 0.5;
            // seed + index * 31 gives each meteor its own noise, while the job below takes seed +
            // index.
            final Noise n = new Noise(this.data.seed + index * 31L);
            Vec3 dir = this.data.meteorDir();
            // The crater is shifted horizontally by a quarter radius times the meteor direction.
            final double ox = dir.x * r * 0.25;
            final double oz = dir.z * r * 0.25;

            CarveJob.Shape shape = (x, y, z) -> {
                // Shifting by (ox, oz) moves the bowl: r = 4 with dir (1, 0, 0) moves it one block
                // along x.
                double xx = x - ox;
                double zz = z - oz;
                double horizSq = xx * xx + zz * zz;
                double bowl;

                if (y < 0)
                {
                    // Below ground an ellipsoid of radius r and depth D = 0.5r; above, radius
                    // 0.85r squashed by 2.2 on y.
                    bowl = (Math.sqrt(horizSq / (r * r) + (y * y) / (D * D)) - 1.0) * D;
                }
                else
                {
                    bowl = Math.sqrt(horizSq + y * y * 2.2) - r * 0.85;
                }

                // Noise at a quarter of block coordinates roughens the surface by about 1.3
                // blocks.
                return bowl + n.sample(x * 0.25, y * 0.25, z * 0.25) * 1.3;
            };

            BlockPos c = BlockPos.containing(p);

            CarveJob job = new CarveJob(this.level, c, (int) Math.ceil(r + 5), shape, 1.6, new CarveJob.Palette()
            {
                @Override
                public BlockState inside(RandomSource rnd, int x, int y, int z, double sd, BlockState old)
                {
                    // The meteor core: a blob buried in the crater floor.
                    double cy = y + D - 1.5;

                    // Centred at y = 1.5 - D and shifted like the bowl, with horizontal radius
                    // sqrt(4.2), about 2.05; for r = 4 the centre is at y = -0.5.
                    if ((x - ox) * (x - ox) + cy * cy * 1.4 + (z - oz) * (z - oz) < 4.2)
                    {
                        return WorldFx.pick(rnd, WorldFx.METEORITE_CORE, WorldFx.METEORITE_CORE_W);
                    }

                    return WorldFx.AIR;
                }

                @Override
                public BlockState lining(RandomSource rnd, int x, int y, int z, double sd, BlockState old)
                {
                    // Above y = 0 half of lining calls return null instead of meteor blocks.
                    if (y > 0 && rnd.nextFloat() < 0.5F)
                    {
                        return null;
                    }

                    return WorldFx.pick(rnd, WorldFx.METEOR, WorldFx.METEOR_W);
                }
            }, this.data.seed + index, 0).onComplete(
                    () -> WorldFx.ignite(this.level, p, r * 0.6, r * 1.6, 18, this.random));

            // The job carries the ignite callback passed to onComplete rather than igniting now;
            // that callback draws on the strike's shared random.
            ServerStrikeManager.addJob(job);
        }
    }

    /**
     * Event Horizon: the singularity pulls in nearby entities, rips terrain up
     * into falling-block debris that orbits it, crushes a small radius, then at
     * the detonation tick blasts the target and the singularity and carves a
     * spherical void.
     */
    static final class Horizon extends ServerStrike
    {
        /**
         * Falling blocks spawned by ripBlocks; steerDebris drops dead or swallowed ones and the
         * detonation discards the rest.
         */
        private final List<FallingBlockEntity> debris = new ArrayList<>();

        Horizon(StrikeData d, ServerLevel l, @Nullable UUID c) { super(d, l, c); }

        @Override
        protected void onTick(int age)
        {
            Vec3 center = this.data.horizonCenter();
            final float R = this.data.radius();
            final int det = this.data.type.impactTick;
            // size scales the pull, how many blocks are ripped and the swallow radius.
            float size = StrikeType.horizonSize(age);

            if (age >= StrikeType.HORIZON_FORM_END && age < det)
            {
                // Before collapse pull grows with size, 0.8 at size 0.5; from HORIZON_COLLAPSE to
                // detonation it is fixed at 2.2.
                float pull = age >= StrikeType.HORIZON_COLLAPSE ? 2.2F : 0.35F + 0.9F * size;

                // Entities are pulled within 2.2R of the singularity, while blocks are ripped
                // around the target.
                this.pullEntities(center, R * 2.2, pull);

                if (this.destroy && age < StrikeType.HORIZON_COLLAPSE)
                {
                    this.ripBlocks(center, R, age);
                }

                this.steerDebris(center, pull, size);
            }

            if (age == det)
            {
                // Remove the orbiting debris, then blast the target and the singularity.
                for (FallingBlockEntity fb : this.debris)
                {
                    fb.discard();
                }

                this.debris.clear();

                // The wide blast centres on the target and the smaller one on the singularity; the
                // sphere is carved at the target.
                WorldFx.blast(this.level, this.data.target, R * 1.9, 120 * this.data.power, 4.0, 0, this.casterEntity(), this.protectCaster);
                WorldFx.blast(this.level, center, R * 1.2, 60 * this.data.power, 3.0, 0, this.casterEntity(), this.protectCaster);
                this.boom(center, 34, 0.4F);

                if (this.destroy)
                {
                    this.carveSphere(R);
                }
            }
        }

        private void pullEntities(Vec3 c, double range, float strength)
        {
            AABB box = new AABB(c, c).inflate(range);

            for (Entity e : this.level.getEntities((Entity) null, box,
                    candidate -> (candidate instanceof LivingEntity || candidate instanceof ItemEntity) && candidate.isAlive()))
            {
                if (WorldFx.isProtected(e, this.caster, this.protectCaster))
                {
                    continue;
                }

                Vec3 d = c.subtract(e.position());
                double dist = d.length();

                // Entities closer than 0.5 are skipped, avoiding a near-zero divisor.
                if (dist > range || dist < 0.5)
                {
                    continue;
                }

                // f falls from 1 at the centre to 0 at range: range 22, dist 11 and strength 2.2
                // scale the step by 0.06 + 0.22 * 0.5 * 2.2 = 0.302.
                double f = 1.0 - dist / range;
                Vec3 dir = d.scale(1.0 / dist);
                // swirl is a horizontal perpendicular to dir, 0.35 as long, so pulled entities
                // spiral inward.
                Vec3 swirl = new Vec3(-dir.z, 0.0, dir.x).scale(0.35);
                Vec3 add = dir.add(swirl).scale(0.06 + 0.22 * f * strength);

                // Damping by 0.9 first means a steady step settles the velocity near ten times
                // that step instead of growing.
                e.setDeltaMovement(e.getDeltaMovement().scale(0.9).add(add));
                // Resetting fallDistance spares entities fall damage from being flung.
                e.fallDistance = 0.0F;
                e.hurtMarked = true;

                // this.age equals the age given to onTick, as tick increments it afterwards, so
                // this damage lands every fifth tick within 3.5 blocks.
                if (dist < 3.5 && this.age % 5 == 0 && e instanceof LivingEntity)
                {
                    e.hurt(this.level.damageSources().magic(), 6 * this.data.power);
                }
            }
        }

        private void ripBlocks(Vec3 c, float R, int age)
        {
            // The cap is checked before a batch, so the list can pass 220 by up to one batch.
            if (this.debris.size() > 220)
            {
                return;
            }

            // The number of blocks ripped up grows with the horizon's size.
            int count = 1 + (int) (StrikeType.horizonSize(age) * 4 * Math.min(2.0F, this.data.power));

            for (int i = 0; i < count; i++)
            {
                double ang = this.random.nextDouble() * Math.PI * 2;
                // Square-rooting the random value spreads picks evenly over the area of the disc
                // of radius 1.4R around the target.
                double dist = Math.sqrt(this.random.nextDouble()) * R * 1.4;
                int x = Mth.floor(this.data.target.x + Math.cos(ang) * dist);
                int z = Mth.floor(this.data.target.z + Math.sin(ang) * dist);
                // Heightmap minus one is the top motion-blocking block, ignoring leaves.
                int y = this.level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                BlockPos pos = new BlockPos(x, y, z);
                BlockState st = this.level.getBlockState(pos);

                if (!WorldFx.isDebrisCandidate(this.level, pos, st))
                {
                    continue;
                }

                FallingBlockEntity fb = FallingBlockEntity.fall(this.level, pos, st);
                // dropItem off, no gravity, and a launch of 0.35 to 0.65 upward so the block rises
                // until steered.
                fb.dropItem = false;
                fb.setNoGravity(true);
                fb.setDeltaMovement(0.0, 0.35 + this.random.nextDouble() * 0.3, 0.0);
                fb.hurtMarked = true;
                this.debris.add(fb);
            }
        }

        private void steerDebris(Vec3 c, float pull, float size)
        {
            // Blocks nearer than eat are discarded; it grows from 1.2 with size, 2.7 at size 0.5.
            double eat = 1.2 + size * 3.0;

            for (Iterator<FallingBlockEntity> it = this.debris.iterator(); it.hasNext();)
            {
                FallingBlockEntity fb = it.next();

                if (!fb.isAlive())
                {
                    it.remove();
                    continue;
                }

                fb.time = 1; // don't time out into items mid-orbit
                Vec3 d = c.subtract(fb.position());
                double dist = d.length();

                if (dist < eat) // swallowed by the void
                {
                    fb.discard();
                    it.remove();
                    continue;
                }

                Vec3 dir = d.scale(1.0 / dist);
                Vec3 tangent = new Vec3(-dir.z, 0.0, dir.x);
                // Speed rises near the centre: pull 0.8 at dist 10 gives 0.25 + 0.44 + 0.5 = 1.19.
                double speed = 0.25 + pull * 0.55 + 6.0 / (dist + 2.0);
                Vec3 v = dir.scale(speed).add(tangent.scale(speed * 0.9)).add(0.0, 0.05, 0.0);

                // Keeping 55% of the old velocity and adding 45% of v smooths the orbit; the
                // tangent at 0.9 of speed keeps blocks circling as dir draws them in, with 0.05 of
                // lift.
                fb.setDeltaMovement(fb.getDeltaMovement().scale(0.55).add(v.scale(0.45)));
                fb.hurtMarked = true;
            }
        }

        private void carveSphere(float R)
        {
            // Signed distance to a sphere of radius R around the target: negative inside, zero on
            // its surface.
            CarveJob.Shape shape = (x, y, z) -> Math.sqrt(x * x + y * y + z * z) - R;
            BlockPos c = BlockPos.containing(this.data.target);

            CarveJob job = new CarveJob(this.level, c, (int) Math.ceil(R + 3), shape, 1.5, new CarveJob.Palette()
            {
                @Override
                public BlockState inside(RandomSource r, int x, int y, int z, double sd, BlockState old)
                {
                    return WorldFx.AIR;
                }

                @Override
                public BlockState lining(RandomSource r, int x, int y, int z, double sd, BlockState old)
                {
                    return WorldFx.pick(r, WorldFx.VOID, WorldFx.VOID_W);
                }
            }, this.data.seed, 0);

            ServerStrikeManager.addJob(job);
        }
    }

}
