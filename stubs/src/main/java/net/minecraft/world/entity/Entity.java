// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

/** Anything in a level: position, motion, rotation, box, synched data, riding, fire and removal. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public float f_19789_;
    public float fallDistance;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public int tickCount;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19863_;
    public boolean f_19864_;
    public boolean hurtMarked;

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private final EntityDimensions dimensions;
    private final float eyeHeight;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private float knownFall;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.m_20393_(position);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    /** Moves the entity into another level's bookkeeping (the level calls it when adding). */
    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public int getId() {
        return m_19879_();
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /**
     * Empty in this stub, so the name is dropped; the game's Entity stores the custom name in its
     * synched data.
     */
    public void m_6593_(Component name) {
    }

    // ------------------------------------------------------------------ position and motion

    public double m_20185_() {
        return position.f_82479_;
    }

    public double getX() {
        return m_20185_();
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double getZ() {
        return m_20189_();
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 position() {
        return m_20182_();
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    public Vec3 m_20318_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, f_19854_, m_20185_()), Mth.m_14139_(partialTick, f_19855_, m_20186_()),
                Mth.m_14139_(partialTick, f_19856_, m_20189_()));
    }

    public Vec3 m_146892_() {
        return position.m_82520_(0, eyeHeight, 0);
    }

    public Vec3 m_20299_(float partialTick) {
        return m_20318_(partialTick).m_82520_(0, eyeHeight, 0);
    }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.m_20393_(position);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** Sets the previous-tick position to the current one, as the level does before each tick. */
    public void setOldPosAndRot() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        setOldPosAndRot();
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_146922_(yRot);
        m_146926_(xRot);
        m_6027_(x, y, z);
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
        for (Entity p : m_20197_()) m_19956_(p, Entity::m_6034_);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public Vec3 getDeltaMovement() {
        return m_20184_();
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(Vec3 motion) {
        m_20256_(motion);
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public void setDeltaMovement(double x, double y, double z) {
        m_20334_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        // This stub wraps by 360 and clamps the pitch to [-90, 90], so 120 becomes 90; the game's
        // setXRot stores a finite value as given.
        this.xRot = Mth.m_14036_(xRot % 360.0F, -90.0F, 90.0F);
    }

    public float m_5675_(float partialTick) {
        return partialTick == 1.0F ? yRot : Mth.m_14179_(partialTick, f_19859_, yRot);
    }

    public Vec3 m_20154_() {
        return Vec3.m_82498_(xRot, yRot);
    }

    public Vec3 m_20252_(float partialTick) {
        return Vec3.m_82498_(Mth.m_14179_(partialTick, f_19860_, xRot), m_5675_(partialTick));
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return dimensions.width();
    }

    public float m_20206_() {
        return dimensions.height();
    }

    public EntityDimensions m_6972_(Pose pose) {
        return dimensions;
    }

    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    public double m_20238_(Vec3 point) {
        return position.m_82557_(point);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        m_20242_(noGravity);
    }

    /**
     * Moves by the offset, stopped by block collision boxes one axis at a time (y first), and
     * updates onGround, the collision flags and the fall distance.
     */
    public void move(Vec3 offset) {
        if (f_19794_) {
            m_146884_(position.m_82549_(offset));
            return;
        }
        // This stub collides only with block boxes and has no step-up; the game also collides with
        // entity shapes and moves along z before x when |z| exceeds |x|, while here x always
        // follows y.
        List<AABB> boxes = level.blockBoxes(bb.m_82369_(offset));
        double dx = offset.f_82479_, dy = offset.f_82480_, dz = offset.f_82481_;
        AABB box = bb;
        for (AABB b : boxes) dy = clipY(b, box, dy);
        box = box.m_82386_(0, dy, 0);
        for (AABB b : boxes) dx = clipX(b, box, dx);
        box = box.m_82386_(dx, 0, 0);
        for (AABB b : boxes) dz = clipZ(b, box, dz);
        boolean stopX = dx != offset.f_82479_, stopY = dy != offset.f_82480_, stopZ = dz != offset.f_82481_;
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        f_19863_ = stopY;
        onGround = stopY && offset.f_82480_ < 0;
        checkFallDamage(dy);
        if (stopX || stopY || stopZ) {
            m_20334_(stopX ? 0 : deltaMovement.f_82479_, stopY ? 0 : deltaMovement.f_82480_, stopZ ? 0 : deltaMovement.f_82481_);
        }
    }

    private static boolean overlaps(double aMin, double aMax, double bMin, double bMax) {
        return aMax > bMin + 1.0e-7 && aMin < bMax - 1.0e-7;
    }

    private static double clipY(AABB b, AABB box, double dy) {
        if (!overlaps(box.minX, box.maxX, b.minX, b.maxX) || !overlaps(box.minZ, box.maxZ, b.minZ, b.maxZ)) return dy;
        if (dy > 0 && box.maxY <= b.minY) return Math.min(dy, b.minY - box.maxY);
        if (dy < 0 && box.minY >= b.maxY) return Math.max(dy, b.maxY - box.minY);
        return dy;
    }

    private static double clipX(AABB b, AABB box, double dx) {
        if (!overlaps(box.minY, box.maxY, b.minY, b.maxY) || !overlaps(box.minZ, box.maxZ, b.minZ, b.maxZ)) return dx;
        if (dx > 0 && box.maxX <= b.minX) return Math.min(dx, b.minX - box.maxX);
        if (dx < 0 && box.minX >= b.maxX) return Math.max(dx, b.maxX - box.minX);
        return dx;
    }

    private static double clipZ(AABB b, AABB box, double dz) {
        if (!overlaps(box.minX, box.maxX, b.minX, b.maxX) || !overlaps(box.minY, box.maxY, b.minY, b.maxY)) return dz;
        if (dz > 0 && box.maxZ <= b.minZ) return Math.min(dz, b.minZ - box.maxZ);
        if (dz < 0 && box.minZ >= b.maxZ) return Math.max(dz, b.maxZ - box.minZ);
        return dz;
    }

    /** The mod writes the fall distance under both names; the one changed since the last look wins. */
    public float fallDistance() {
        if (fallDistance != knownFall) {
            f_19789_ = fallDistance;
        } else {
            fallDistance = f_19789_;
        }
        knownFall = f_19789_;
        return f_19789_;
    }

    public void setFallDistance(float distance) {
        f_19789_ = fallDistance = knownFall = distance;
    }

    protected void checkFallDamage(double dy) {
        float fall = fallDistance();
        if (onGround) {
            if (fall > 0) m_142535_(fall, 1.0F, level.m_269111_().fall());
            setFallDistance(0);
        } else if (dy < 0) {
            setFallDistance(fall - (float) dy);
        }
    }

    // ------------------------------------------------------------------ life

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean isAlive() {
        return m_6084_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public boolean isRemoved() {
        return m_213877_();
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void discard() {
        m_146870_();
    }

    public void m_142687_(Entity.RemovalReason reason) {
        // Every reason here dismounts the entity; the game dismounts it only for reasons that
        // destroy it, such as KILLED and DISCARDED, though it ejects passengers for all.
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
        m_8127_();
        m_20153_();
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    /**
     * Empty here, so sprinting is never recorded; the game sets a shared flag in synched data.
     */
    public void m_6858_(boolean sprinting) {
    }

    public void m_20254_(int seconds) {
        // The game lowers these ticks for living entities by Fire Protection; this stub does not.
        int ticks = seconds * 20;
        if (type.fireImmune()) return;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void setSecondsOnFire(int seconds) {
        m_20254_(seconds);
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // The source is fixed at NEUTRAL and silent entities still play here; the game's Entity
        // checks isSilent and uses getSoundSource, which subclasses override.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.isEmpty() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    // ------------------------------------------------------------------ riding

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public boolean m_20363_(Entity entity) {
        return passengers.contains(entity);
    }

    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public Entity getVehicle() {
        return m_20202_();
    }

    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    /** Posts EntityMountEvent; without force the vehicle must accept the passenger. */
    public boolean m_7998_(Entity vehicle, boolean force) {
        // The game also walks up the vehicle's own vehicles and refuses a ride that would form a
        // loop; this stub only refuses the entity itself.
        if (vehicle == this.vehicle || vehicle == this || vehicle.m_213877_()) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true))) return false;
        if (this.vehicle != null) m_8127_();
        if (this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_19956_(this, Entity::m_6034_);
        return true;
    }

    /** Posts EntityMountEvent (dismounting); a cancel keeps the entity seated. */
    public void m_8127_() {
        if (vehicle == null) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false))) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
        onDismounted(old);
    }

    /** Called after a dismount went through. */
    protected void onDismounted(Entity oldVehicle) {
    }

    public void m_20153_() {
        for (Entity p : m_20197_()) p.m_8127_();
    }

    /** Seats this copy on the vehicle, or takes it off, with no event: a client copy follows the server. */
    public void syncVehicle(Entity newVehicle) {
        if (vehicle == newVehicle) return;
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = newVehicle;
        if (newVehicle != null) newVehicle.passengers.add(this);
    }

    public double m_6049_() {
        return 0.0;
    }

    /** The vehicle places the passenger each tick; ticks the passenger first, as the level does. */
    public void rideTick() {
        m_20334_(0, 0, 0);
        m_8119_();
        if (vehicle != null) vehicle.m_19956_(this, Entity::m_6034_);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ------------------------------------------------------------------ overridable hooks

    protected abstract void m_8097_();

    /** One tick: fire burns down, and fire or lava under the entity burns it. */
    public void m_8119_() {
        if (level.f_46443_) return;
        // Only the block at the entity's block position is checked here; the game burns an entity
        // for any fire or lava block its box touches.
        BlockState in = level.m_8055_(m_20183_());
        if (in.getBlock().kind() == Block.Kind.FIRE) {
            m_20254_(8);
            m_6469_(level.m_269111_().m_269387_(), 1.0F);
        } else if (!in.m_60819_().m_76178_() && in.is(net.minecraft.world.level.block.Blocks.LAVA)) {
            m_20254_(15);
            m_6469_(level.m_269111_().lava(), 4.0F);
        }
        if (remainingFireTicks > 0) {
            // This stub keeps dealing onFire damage every 20 ticks even in lava, which the game's
            // base tick skips.
            if (remainingFireTicks % 20 == 0) m_6469_(level.m_269111_().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6783_(double distanceSqr) {
        double size = (bb.maxX - bb.minX + bb.maxY - bb.minY + bb.maxZ - bb.minZ) / 3.0 * 64.0;
        return distanceSqr < size * size;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        // The game's base hurt sets hurtMarked unless the entity is invulnerable to the source;
        // this stub leaves it alone.
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return m_6469_(source, amount);
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
        if (!m_20363_(passenger)) return;
        move.m_20372_(passenger, m_20185_(), m_20186_() + m_20206_() * 0.75 + passenger.m_6049_(), m_20189_());
    }

    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    public Vec3 m_7688_(LivingEntity passenger) {
        return new Vec3(m_20185_(), bb.maxY, m_20189_());
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_6072_() {
        return true;
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // The game passes the fall on to each passenger unless the type is fall-damage immune;
        // this stub does neither.
        return false;
    }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    public AABB m_6921_() {
        return bb;
    }

    protected float m_6380_(Pose pose, EntityDimensions dims) {
        return dims.height() * 0.85F;
    }

    public static interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    public static enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
    }
}
