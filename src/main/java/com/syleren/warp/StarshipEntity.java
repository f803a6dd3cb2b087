package com.syleren.warp;

import com.syleren.boss.ModEntities;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The rideable starship. A pilot boards an idle ship and launches it: it rises,
 * dashes into a gate and jumps the pilot to another dimension, where a fresh
 * ship holds at the arrival gate and then descends onto the landing pad.
 * All motion and animation are functions of the state and the ticks since
 * that state began.
 */
public class StarshipEntity extends Entity {

    /**
     * These values are synced as plain ints through STATE, so changing a number changes what the
     * client reads.
     */
    public static final int DESCEND = 0;   // arriving ship: wait at the gate (t<14), then the drop
    public static final int IDLE = 1;      // landed, can be boarded
    public static final int LAUNCH = 2;    // spool, rise, dash into the gate, jump
    public static final int HOLD = 3;      // waiting at the arrival gate for the pilot
    public static final int ARRIVE = 4;    // the descent after a HOLD, timed like DESCEND

    // Keyframes in ticks since the state began.
    public static final int SPOOL_END = 12;   // launch: engine spool ends, the rise begins
    public static final int GATE_OPEN = 30;   // launch: the gate starts to open
    // Launch path: hover height, then the gate's distance ahead and height, in blocks.
    public static final double RISE = 16.0;
    public static final double GATE_AHEAD = 48.0;
    public static final double GATE_UP = 26.0;
    public static final int RISE_END = 50;   // launch: hover rise ends
    public static final int DASH_END = 78;   //    dash into the gate ends
    public static final int JUMP = 80;       //    the dimension jump
    public static final int LAUNCH_END = 104; //   the ship is removed
    /**
     * Arrival timeline: ticks 0–14 wait at the gate, 14–100 is the 86-tick drop, 100–110 thrust
     * winds down, and at 110 the ship goes IDLE.
     */
    public static final int EMERGE = 14;     // arrival: the drop begins
    public static final int TOUCHDOWN = 100;  // arrival: thrust winds down from here
    public static final int ARRIVE_END = 110; // arrival: back to IDLE
    // HOLD ends on its own if the pilot never signals ready.
    private static final int HOLD_TIMEOUT = 300; // 15 s

    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(StarshipEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> START =
            SynchedEntityData.m_135353_(StarshipEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DEST =
            SynchedEntityData.m_135353_(StarshipEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(StarshipEntity.class, EntityDataSerializers.f_135041_);

    private boolean releasing; // set while the ship itself dismounts its riders
    private boolean jumped;
    /** Set when the pilot signals ready during HOLD. */
    private boolean pilotReady;

    public StarshipEntity(EntityType<? extends StarshipEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(STATE, IDLE);
        f_19804_.m_135372_(START, 0);
        // A DEST of -1 means no destination: destination() returns null and jump() does nothing.
        f_19804_.m_135372_(DEST, -1);
        f_19804_.m_135372_(OWNER, Optional.empty());
    }

    // ─── state and its time (the animation key) ───

    public int state() { return f_19804_.m_135370_(STATE); }

    public void setState(int s) {
        f_19804_.m_135381_(STATE, s);
        // START is cast the same way as in stateTime, so their difference stays consistent on both
        // sides.
        f_19804_.m_135381_(START, (int) m_9236_().m_46467_());
    }

    public float stateTime(float partial) {
        // Client and server both measure from the synced START. For example, START 1000, game time
        // 1014 and partial 0.5 give 14.5.
        return (int) m_9236_().m_46467_() - f_19804_.m_135370_(START) + partial;
    }

    @Nullable
    public Destination destination() {
        int d = f_19804_.m_135370_(DEST);
        return d < 0 ? null : Destination.byIndex(d);
    }

    public Optional<UUID> owner() { return f_19804_.m_135370_(OWNER); }

    public void setOwner(UUID id) { f_19804_.m_135381_(OWNER, Optional.of(id)); }

    public boolean releasing() { return releasing; }

    // ─── local-space flight path ───

    /** ship-heading in the ground plane */
    public Vec3 forward() {
        float y = m_146908_() * 0.017453292F;
        return new Vec3(-Mth.m_14031_(y), 0, Mth.m_14089_(y));
    }

    public Vec3 side() { Vec3 f = forward(); return new Vec3(-f.f_82481_, 0, f.f_82479_); }

    /** arrival gate height for this dimension */
    public int arriveHeight() {
        return Destination.arriveHeightIn(m_9236_().m_46472_());
    }

    /** arrival gate offset: behind and above the landing point */
    public Vec3 arrivalGate() {
        int h = arriveHeight();
        // With the Overworld height of 48, the gate sits 28.8 blocks behind the landing point and
        // 48 blocks up.
        return forward().m_82490_(-h * 0.6).m_82520_(0, h, 0);
    }

    /** launch gate offset: ahead of and above the ship */
    public Vec3 launchGate() {
        return forward().m_82490_(GATE_AHEAD).m_82520_(0, GATE_UP, 0);
    }

    /** the gate for the current state: the launch gate out, the arrival gate in */
    public Vec3 gateOffset() {
        return state() == LAUNCH ? launchGate() : arrivalGate();
    }

    /** the direction the ship passes through the current gate */
    public Vec3 gateNormal() {
        return state() == LAUNCH
                ? forward()
                : arrivalGate().m_82490_(-1).m_82541_();
    }

    /** ship offset from the entity position at state time t */
    public Vec3 offset(float t) {
        return switch (state()) {
            case DESCEND, ARRIVE -> arrivalOffset(t);
            case LAUNCH -> launchOffset(t);
            case HOLD -> arrivalGate(); // waits at the arrival gate
            default -> Vec3.f_82478_;
        };
    }

    private Vec3 arrivalOffset(float t) {
        Vec3 gate = arrivalGate();
        if (t < EMERGE) return gate; // waits at the gate until the drop begins
        // u runs from 0 at EMERGE to 1 at TOUCHDOWN. For example, t = 57 gives 43/86 = 0.5.
        float u = Mth.m_14036_((t - EMERGE) / (TOUCHDOWN - EMERGE), 0f, 1f);
        float hu = easeOut(Math.min(1f, u / 0.75f)); // lateral closes by 75% of the drop
        // the vertical closes through the whole drop: 90% eased out, the last 10% smoothed in
        float vu = u < 0.75f ? easeOut(u / 0.75f) * 0.9f : 0.9f + 0.1f * smooth((u - 0.75f) / 0.25f);
        // At u = 0.75 the ship is level with the pad but still 10% of the gate height up, which is
        // 4.8 blocks at height 48.
        return new Vec3(gate.f_82479_ * (1 - hu), gate.f_82480_ * (1 - vu), gate.f_82481_ * (1 - hu));
    }

    private Vec3 launchOffset(float t) {
        // 0-12 spool in place; 12-50 hover rise; 50-78 accelerating dash through the launch gate
        if (t < SPOOL_END) return Vec3.f_82478_;
        Vec3 hover = new Vec3(0, RISE, 0);
        if (t < RISE_END) return hover.m_82490_(smooth((t - SPOOL_END) / (RISE_END - SPOOL_END)));
        // The target lies 8 blocks past the gate, so the ship passes through the gate instead of
        // stopping in it.
        Vec3 through = launchGate().m_82549_(forward().m_82490_(8));
        float u = Mth.m_14036_((t - RISE_END) / (DASH_END - RISE_END), 0f, 1f);
        // k starts at 0 and ends at 1, accelerating: u = 0.5 gives 0.25 × 0.65 ≈ 0.16.
        float k = u * u * (0.3f + 0.7f * u);
        return hover.m_165921_(through, k);
    }

    /** ship pitch in degrees at state time t: the arrival levels out over the
     *  drop, the launch tilts slightly while rising and then climbs toward the gate. */
    public float pitch(float t) {
        return switch (state()) {
            // levels out by 80% of the drop
            case DESCEND, ARRIVE, HOLD -> {
                // While holding, u stays 0, so the ship keeps the full -24° pitch.
                float u = state() == HOLD ? 0f
                        : Mth.m_14036_((t - EMERGE) / (TOUCHDOWN - EMERGE), 0f, 1f);
                // Pitch goes from -24° at the start of the drop to 0 at u = 0.8.
                yield -24f * (1f - smooth(Math.min(1f, u / 0.80f)));
            }
            case LAUNCH -> {
                if (t < SPOOL_END) yield 0f;
                if (t < RISE_END) yield 6f * smooth((t - SPOOL_END) / (RISE_END - SPOOL_END));
                // This is atan2(10, 56) converted to degrees, about 10.1°.
                float climb = (float) (Math.atan2(10, 14 + 42) * 57.2957763671875);
                // Pitch moves from the 6° rise tilt to the climb angle over the first 10 ticks of
                // the dash.
                yield Mth.m_14179_(smooth(Mth.m_14036_((t - RISE_END) / 10f, 0f, 1f)), 6f, climb);
            }
            default -> 0f;
        };
    }

    /** true while the ship is not shown: holding, before the drop, and after the dash */
    public boolean hidden(float t) {
        int s = state();
        // The launch ship disappears from tick 76, the same tick the gate-pass sounds play.
        return s == HOLD || ((s == ARRIVE || s == DESCEND) && t < EMERGE) || (s == LAUNCH && t >= DASH_END - 2);
    }

    /** engine thrust level at state time t */
    public float thrust(float t) {
        return switch (state()) {
            // Arrival thrust falls linearly from 0.9 at EMERGE to 0.3 at TOUCHDOWN, then to 0 at
            // ARRIVE_END. It is continuous at tick 100.
            case DESCEND, ARRIVE -> t < EMERGE ? 0f
                    : t < TOUCHDOWN ? 0.9f - 0.6f * (t - EMERGE) / (TOUCHDOWN - EMERGE)
                    : 0.3f * (1f - Mth.m_14036_((t - TOUCHDOWN) / (ARRIVE_END - TOUCHDOWN), 0f, 1f));
            // Launch thrust goes 0.15 → 0.6 over the spool, holds at 0.6 during the rise, then
            // goes 0.6 → 1.0 over the first 10 dash ticks.
            case LAUNCH -> t < SPOOL_END ? 0.15f + 0.45f * t / SPOOL_END
                    : t < RISE_END ? 0.6f
                    : 0.6f + 0.4f * Mth.m_14036_((t - RISE_END) / 10f, 0f, 1f);
            case HOLD -> 0f;
            default -> 0.06f;
        };
    }

    /** landing-gear extension: 1 deployed, 0 folded */
    public float gear(float t) {
        return switch (state()) {
            // On arrival the gear deploys between ticks 68 and 84.
            case DESCEND, ARRIVE -> Mth.m_14036_((t - 68f) / 16f, 0f, 1f);
            // During launch the gear folds between ticks 20 and 32.
            case LAUNCH -> 1f - Mth.m_14036_((t - 20f) / 12f, 0f, 1f); // folds as the drive spools
            case HOLD -> 0f;
            default -> 1f;
        };
    }

    /** gate aperture, 0 shut → 1 open */
    public float gateOpen(float t) {
        return switch (state()) {
            case DESCEND, ARRIVE -> {
                // opens over 12 ticks with an overshoot, closes again from tick 36
                float close = t > 36 ? 1f - Mth.m_14036_((t - 36) / 20f, 0f, 1f) : 1f;
                // backOut overshoots: at u = 0.5 it is about 1.075 before settling at 1.
                yield backOut(Mth.m_14036_(t / 12f, 0f, 1f)) * close;
            }
            case LAUNCH -> {
                if (t < GATE_OPEN) yield 0f;
                // The launch gate shuts between ticks 82 and 98, before the ship is removed at
                // 104.
                var back = t > JUMP + 2 ? 1f - Mth.m_14036_((t - JUMP - 2) / 16f, 0f, 1f) : 1f;
                yield backOut(Mth.m_14036_((t - GATE_OPEN) / 12f, 0f, 1f)) * back;
            }
            default -> 0f;
        };
    }

    /** model-local → world at the current heading and pitch (yaw applied last) */
    public Vec3 toWorld(Vec3 local, float pitch) {
        Vector3f v = new Vector3f((float) local.f_82479_, (float) local.f_82480_, (float) local.f_82481_);
        rotation(pitch).transform(v);
        return new Vec3(v.x, v.y, v.z);
    }

    /** model→world rotation: pitch first (local), then the entity yaw */
    public Quaternionf rotation(float pitch) {
        return new Quaternionf().rotationY(-m_146908_() * 0.017453292F)
                .rotateX(-pitch * 0.017453292F);
    }

    /** the ship's root position this frame */
    public Vec3 shipPos(float partial) {
        return m_20182_().m_82549_(offset(stateTime(partial)));
    }

    /**
     * This is a smoothstep clamped to 0..1: 0.5 maps to 0.5, with zero slope at both ends.
     */
    private static float smooth(float u) {
        u = Mth.m_14036_(u, 0, 1);
        return u * u * (3 - 2 * u);
    }

    /**
     * This is a cubic ease-out clamped to 0..1: 0.5 maps to 0.875.
     */
    private static float easeOut(float u) {
        u = Mth.m_14036_(u, 0, 1);
        return 1 - (1 - u) * (1 - u) * (1 - u);
    }

    /**
     * backOut(0) is 0 and backOut(1) is 1. The input is not clamped here, so callers clamp it.
     */
    private static float backOut(float u) {
        float c = 1.6f, x = u - 1;
        return 1 + (c + 1) * x * x * x + c * x * x;
    }

    // ─── seat and riding ───

    /** pilot seat in model-local space */
    public static final Vec3 SEAT = new Vec3(0, 0.85, 1.15);

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
        if (!m_20363_(passenger)) return;
        // Partial 0 keeps the seat on the tick position. The seat offset turns with the ship's
        // pitch and yaw.
        float t = stateTime(0f);
        Vec3 p = m_20182_().m_82549_(offset(t)).m_82549_(toWorld(SEAT, pitch(t)));
        move.m_20372_(passenger, p.f_82479_, p.f_82480_ + passenger.m_6049_(), p.f_82481_);
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        return m_20197_().isEmpty(); // one pilot
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Boarding: only an idle, empty ship, and not while sneaking.
        if (player.m_36341_() || state() != IDLE || m_20160_()) return InteractionResult.PASS;
        // The client only reports success; the mounting happens on the server.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        return player.m_20329_(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    /** first clear standing spot beside, ahead of or behind the hull */
    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        Vec3 f = forward(), r = side();
        // The spots are tried in this order: both sides at 3.8 blocks, then 5.5 ahead, then 6
        // behind.
        Vec3[] spots = { m_20182_().m_82549_(r.m_82490_(3.8)), m_20182_().m_82549_(r.m_82490_(-3.8)),
                m_20182_().m_82549_(f.m_82490_(5.5)), m_20182_().m_82549_(f.m_82490_(-6.0)) };
        for (Vec3 c : spots) {
            // ground scan: find a solid floor from two blocks above to three below
            BlockPos bp = BlockPos.m_274446_(c);
            // The scan runs top down, so the highest floor at a spot is tried first. The block
            // under p is tested, and p's bottom becomes the standing height.
            for (int dy = 2; dy >= -3; dy--) {
                BlockPos p = bp.m_6630_(dy);
                if (m_9236_().m_8055_(p.m_7495_()).m_60783_(m_9236_(), p.m_7495_(), Direction.UP)) {
                    Vec3 at = new Vec3(c.f_82479_, p.m_123342_(), c.f_82481_);
                    if (m_9236_().m_45756_(passenger, passenger.m_6972_(Pose.STANDING).m_20393_(at)))
                        return at;
                }
            }
        }
        // If no spot fits, the default dismount position is used.
        return super.m_7688_(passenger);
    }

    @Override
    public boolean m_6087_() { return !m_213877_() && state() == IDLE; }

    /** Sneak-attacking an idle, empty ship sends it off without a destination. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The ship ignores every other hit; only the sneaking-player case below returns true.
        if (m_9236_().f_46443_ || m_213877_()) return false;
        if (source.m_7639_() instanceof Player sp && sp.m_6144_()
                && state() == IDLE && !m_20160_()) {
            depart();
            return true;
        }
        return false;
    }

    // ─── launching ───

    /** Launches an idle ship without a destination: it flies off and is removed. */
    public void depart() {
        if (state() != IDLE) return;
        // With no destination, jump() returns early, and the empty ship flies the launch path and
        // is removed at LAUNCH_END.
        f_19804_.m_135381_(DEST, -1); // no destination: no jump
        jumped = false;
        setState(LAUNCH);
    }

    /** Launches toward dest with the pilot aboard; false if the ship can't go there. */
    public boolean launch(ServerPlayer pilot, Destination dest) {
        // A launch is refused while not idle, and also when the destination is the ship's current
        // dimension.
        if (state() != IDLE || !m_20363_(pilot) || dest.key.equals(m_9236_().m_46472_())) return false;
        // destination level not present on this server
        if (pilot.f_8924_.m_129880_(dest.key) == null) {
            pilot.m_5661_(Component.m_237113_(
                            dest.title + " is unreachable from here.")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        f_19804_.m_135381_(DEST, dest.ordinal());
        // jumped limits each launch to a single jump.
        jumped = false;
        setState(LAUNCH);
        return true;
    }

    /** The pilot signals ready: the HOLD ends on the next tick. */
    public void pilotReady(ServerPlayer pilot) {
        // The flag is consumed and cleared by the HOLD branch of the next server tick.
        if (state() == HOLD && m_20363_(pilot)) pilotReady = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        int s = state();
        float t = stateTime(0f);
        // The client only spawns effects; every state change happens on the server.
        if (m_9236_().f_46443_) { clientEffects(s, t); return; }

        // The one-shot sounds fire on the single tick where ti equals their keyframe.
        int ti = (int) t;
        switch (s) {
            case ARRIVE, DESCEND -> {
                Vec3 gate = m_20182_().m_82549_(arrivalGate()); // world position of the arrival gate
                if (ti == 1) sound(gate, SoundEvents.f_11860_, 1.6f, 1.5f);
                if (ti == EMERGE) {
                    sound(gate, SoundEvents.f_215771_, 2.5f, 1.5f);
                    sound(gate, SoundEvents.f_11930_, 3.0f, 0.5f);
                }
                if (ti == 40) sound(shipPos(0f), SoundEvents.f_11886_, 1.2f, 1.6f);
                if (ti == 98) {
                    sound(m_20182_(), SoundEvents.f_11668_, 0.5f, 0.6f);
                    sound(m_20182_(), SoundEvents.f_12311_, 1.0f, 0.5f);
                }
                // setState also resets START, so IDLE's own time starts at 0.
                if (t >= ARRIVE_END) setState(IDLE);
            }
            case LAUNCH -> {
                if (ti == 1) sound(m_20182_(), SoundEvents.f_11736_, 2.0f, 0.6f);
                if (ti == SPOOL_END) {
                    sound(m_20182_(), SoundEvents.f_11932_, 3.0f, 0.5f);
                    sound(m_20182_(), SoundEvents.f_11913_, 0.6f, 1.6f);
                }
                if (ti == GATE_OPEN) sound(m_20182_().m_82549_(launchGate()), SoundEvents.f_11860_, 2.0f, 1.3f);
                if (ti == RISE_END) sound(shipPos(0f), SoundEvents.f_11930_, 3.0f, 0.6f);
                if (ti == DASH_END - 2) {
                    sound(m_20182_().m_82549_(launchGate()), SoundEvents.f_215771_, 3.0f, 1.3f);
                    sound(m_20182_().m_82549_(launchGate()), SoundEvents.f_11852_, 2.0f, 0.5f);
                }
                // The >= test together with the jumped flag makes the jump happen exactly once,
                // even if tick 80 itself is never seen.
                if (t >= JUMP && !jumped) {
                    jumped = true;
                    jump();
                }
                if (t >= LAUNCH_END) {
                    // drop anyone still aboard and remove the ship
                    releasing = true;
                    // releasing() reads true only during this call.
                    m_20153_();
                    releasing = false;
                    m_146870_();
                }
            }
            case HOLD -> {
                // start the descent once the pilot is ready, or after the timeout
                if (pilotReady || t >= HOLD_TIMEOUT) {
                    pilotReady = false;
                    setState(ARRIVE);
                }
            }
            default -> { /* IDLE: nothing to do */ }
        }
    }

    private void sound(Vec3 at, SoundEvent ev, float volume, float pitch) {
        m_9236_().m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ev, SoundSource.NEUTRAL, volume, pitch);
    }

    /** Spawns a new ship holding at the destination's landing pad, moves the
     *  pilot there and mounts them on it. */
    private void jump() {
        Destination dest = destination();
        // With no destination or no ServerPlayer as the first passenger, nothing jumps, and the
        // ship is still removed at LAUNCH_END.
        if (dest == null || !(m_146895_() instanceof ServerPlayer pilot)) return;
        ServerLevel target = pilot.f_8924_.m_129880_(dest.key);
        if (target == null) return;

        ServerLevel from = (ServerLevel) m_9236_();
        // The return point is the launching ship's block position, saved before the pilot leaves.
        WarpPads.saveReturn(pilot, from.m_46472_(), m_20183_());

        BlockPos pad = WarpPads.landing(target, pilot, from);

        StarshipEntity ship = ModEntities.STARSHIP.get().m_20615_(target);
        if (ship == null) return;
        // The pilot is dismounted with releasing set, before the teleport.
        releasing = true;
        pilot.m_8127_();
        releasing = false;
        ship.m_7678_(pad.m_123341_() + 0.5, pad.m_123342_(), pad.m_123343_() + 0.5,
                m_146908_(), 0f);
        ship.setOwner(pilot.m_20148_());
        // The destination is kept on the new ship.
        ship.f_19804_.m_135381_(DEST, dest.ordinal());
        target.m_7967_(ship);
        // setState is called on the new ship, so START uses the target level's clock, which that
        // ship's stateTime reads.
        ship.setState(HOLD);
        WarpPads.setShip(pilot, ship.m_20148_());
        // The pilot lands one block above the pad, while the ship holds at its arrival gate
        // offset.
        pilot.m_8999_(target, pad.m_123341_() + 0.5, pad.m_123342_() + 1, pad.m_123343_() + 0.5,
                m_146908_(), pilot.m_146909_());
        pilot.f_19789_ = 0.0F;

        WarpEvents.mountLater(pilot, ship);
    }

    // ─── client effects ───

    /** ground dust under the rising and the landing ship */
    private void clientEffects(int s, float t) {
        // Launch dust runs from tick 3 to RISE_END, lighter and slower during the spool.
        if (s == LAUNCH && t > 3 && t < RISE_END) {
            dust(t < SPOOL_END ? 2 : 5, t < SPOOL_END ? 0.25 : 0.55);
        }
        // Arrival dust runs from tick 74 to 104.
        if ((s == ARRIVE || s == DESCEND) && t > 74 && t < 104) {
            dust(5, 0.5);
        }
    }

    private void dust(int n, double speed) {
        for (int i = 0; i < n; i++) {
            // Particles land on a ring 1.5 to 4 blocks out at a random angle and drift outward.
            double a = f_19796_.m_188500_() * Math.PI * 2, r = 1.5 + f_19796_.m_188500_() * 2.5;
            double dx = Math.cos(a), dz = Math.sin(a);
            // Roughly 70% of the particles use the first type.
            m_9236_().m_7106_(f_19796_.m_188501_() < 0.7f ? ParticleTypes.f_123796_ : ParticleTypes.f_123759_,
                    m_20185_() + dx * r, m_20186_() + 0.2, m_20189_() + dz * r,
                    dx * speed, 0.02 + f_19796_.m_188500_() * 0.04, dz * speed);
        }
    }

    // ─── NBT ───

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) setOwner(tag.m_128342_("Owner"));
        // STATE, START and DEST are not saved, so a loaded ship comes back idle with no
        // destination.
        f_19804_.m_135381_(STATE, IDLE); // a loaded ship is always idle
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the owner is written to NBT.
        owner().ifPresent(id -> tag.m_128362_("Owner", id));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
