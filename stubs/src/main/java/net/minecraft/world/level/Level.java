// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * One dimension: blocks stored in 16x16x16 sections over a flat generator (a column of layers from
 * the bottom up, the same at every x and z), and the entities in it.
 */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Storage storage;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final GameRules gameRules;
    private final DamageSources damageSources = new DamageSources();
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;

    /** {@code layers[i]} is the generated block at y = minY + i; above them is air. */
    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide, BlockState[] layers, GameRules gameRules) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = clientSide;
        this.storage = new Storage(layers);
        this.gameRules = gameRules;
    }

    /** A client's copy of a level: it sees the same blocks as the server's level. */
    protected Level(Level mirror) {
        this.dimension = mirror.dimension;
        this.dimensionType = mirror.dimensionType;
        this.f_46443_ = true;
        this.storage = mirror.storage;
        this.gameRules = mirror.gameRules;
        this.difficulty = mirror.difficulty;
    }

    /** Block sections over the flat generator; shared between a level and its client copy. */
    private static final class Storage {
        final BlockState[] layers;
        final Map<Long, BlockState[]> sections = new HashMap<>();
        int topWritten = Integer.MIN_VALUE;
        long changes;

        Storage(BlockState[] layers) {
            this.layers = layers;
        }
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ResourceKey<Level> dimension() {
        return m_46472_();
    }

    public DimensionType m_6042_() {
        return dimensionType;
    }

    public long m_46467_() {
        return gameTime;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public Difficulty m_46791_() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * The result depends only on the level's difficulty setting; in the game, local difficulty
     * also grows with the time spent in the area and with the moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    public int m_141937_() {
        return dimensionType.minY();
    }

    public int m_151558_() {
        return dimensionType.minY() + dimensionType.height();
    }

    public int m_143344_() {
        return dimensionType.logicalHeight();
    }

    /**
     * Every call builds a new LevelChunk, so two calls for the same chunk never give the same
     * object, unlike the game, which returns the loaded chunk at those coordinates.
     */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return new LevelChunk();
    }

    // ------------------------------------------------------------------ blocks

    private static long sectionKey(int x, int y, int z) {
        return ((long) (x >> 4) & 0x3FFFFF) << 42 | ((long) (y >> 4) & 0xFFFFF) << 22 | ((long) (z >> 4) & 0x3FFFFF);
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    private BlockState generated(int y) {
        int i = y - m_141937_();
        return i >= 0 && i < storage.layers.length && storage.layers[i] != null ? storage.layers[i] : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        // Heights outside the build range read as plain air here; the game returns void air for
        // them.
        if (y < m_141937_() || y >= m_151558_()) return Blocks.f_50016_.m_49966_();
        BlockState[] section = storage.sections.get(sectionKey(pos.m_123341_(), y, pos.m_123343_()));
        return section == null ? generated(y) : section[index(pos.m_123341_(), y, pos.m_123343_())];
    }

    /**
     * The flags are never read, so a change never triggers neighbour updates or client updates; in
     * the game these depend on the flags.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (y < m_141937_() || y >= m_151558_()) return false;
        BlockState[] section = storage.sections.computeIfAbsent(sectionKey(x, y, z), k -> {
            BlockState[] s = new BlockState[4096];
            int base = y & ~15;
            for (int i = 0; i < 4096; i++) s[i] = generated(base + (i >> 8));
            return s;
        });
        int i = index(x, y, z);
        if (section[i] == state) return false;
        section[i] = state;
        storage.topWritten = Math.max(storage.topWritten, y);
        storage.changes++;
        return true;
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return m_7731_(pos, state, flags);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** How many block changes this level has taken. */
    public long blockChanges() {
        return storage.changes;
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.min(m_151558_() - 1, Math.max(m_141937_() + storage.layers.length - 1, storage.topWritten));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = top; y >= m_141937_(); y--) {
            if (type.counts(m_8055_(pos.m_122178_(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    @Override
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        // Here sky access is decided only from the motion-blocking height; the game compares the
        // sky light level at the position with the maximum light level.
        return dimensionType.hasSkyLight()
                && pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /**
     * Every chunk counts as loaded here, whatever the coordinates; the game answers from the
     * chunks it actually has loaded.
     */
    @Override
    public boolean m_7232_(int chunkX, int chunkZ) {
        return true;
    }

    /** Walks the blocks along the segment and stops at the first one whose shape (or fluid) it meets. */
    @Override
    public BlockHitResult m_45547_(ClipContext ctx) {
        // ctx.block() is never read, so OUTLINE and VISUAL clip against the same collision box as
        // COLLIDER; the game chooses the block shape by that mode.
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int endX = Mth.m_14107_(to.f_82479_), endY = Mth.m_14107_(to.f_82480_), endZ = Mth.m_14107_(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int steps = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 1; steps > 0; steps--) {
            BlockHitResult hit = clipBlock(ctx, pos.m_122178_(x, y, z), from, dx, dy, dz);
            if (hit != null) return hit;
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        Direction facing = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.UP : Direction.DOWN) : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(to, facing, BlockPos.m_274446_(to));
    }

    /** Where the segment from + t*d (0 <= t <= 1) enters the block's box, or null. */
    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos, Vec3 from, double dx, double dy, double dz) {
        BlockState state = m_8055_(pos);
        AABB box = state.m_60812_(this, pos).bounds();
        // With Fluid.ANY, any fluid is met as a whole cube whatever its level; the game clips
        // against the fluid's own shape, which is lower for flowing fluid.
        if (box == null && ctx.fluid() == ClipContext.Fluid.ANY && !state.m_60819_().m_76178_()) {
            box = new AABB(0, 0, 0, 1, 1, 1);
        }
        if (box == null) return null;
        double px = pos.m_123341_(), py = pos.m_123342_(), pz = pos.m_123343_();
        double[] t = {0, 1};
        Direction[] face = {null};
        if (!slab(from.f_82479_, dx, px + box.minX, px + box.maxX, Direction.WEST, Direction.EAST, t, face)
                || !slab(from.f_82480_, dy, py + box.minY, py + box.maxY, Direction.DOWN, Direction.UP, t, face)
                || !slab(from.f_82481_, dz, pz + box.minZ, pz + box.maxZ, Direction.NORTH, Direction.SOUTH, t, face)) {
            return null;
        }
        Vec3 at = new Vec3(from.f_82479_ + dx * t[0], from.f_82480_ + dy * t[0], from.f_82481_ + dz * t[0]);
        boolean inside = face[0] == null;
        return new BlockHitResult(at, inside ? Direction.UP : face[0], pos.m_7918_(0, 0, 0), inside);
    }

    /** Narrows [t0, t1] to where the ray is between lo and hi on one axis; notes the entered face. */
    private static boolean slab(double start, double d, double lo, double hi, Direction loFace, Direction hiFace, double[] t, Direction[] face) {
        if (Math.abs(d) < 1.0e-9) return start >= lo && start <= hi;
        double a = (lo - start) / d, b = (hi - start) / d;
        Direction entered = d > 0 ? loFace : hiFace;
        if (a > b) {
            double s = a;
            a = b;
            b = s;
        }
        if (a > t[0]) {
            t[0] = a;
            face[0] = entered;
        }
        t[1] = Math.min(t[1], b);
        return t[0] <= t[1];
    }

    // ------------------------------------------------------------------ entities

    /**
     * Ticks every entity that rides nothing: the previous position is kept, tickCount goes up, then
     * its tick runs; its passengers follow, each placed by its vehicle.
     */
    public void tickEntities() {
        gameTime++;
        for (Entity e : allEntities()) {
            if (!e.m_213877_() && !e.m_20159_() && e.m_9236_() == this) tickEntity(e);
        }
    }

    private void tickEntity(Entity e) {
        e.setOldPosAndRot();
        e.tickCount = ++e.f_19797_;
        e.m_8119_();
        for (Entity p : e.m_20197_()) tickPassenger(e, p);
    }

    private void tickPassenger(Entity vehicle, Entity p) {
        if (p.m_213877_() || p.m_20202_() != vehicle) {
            p.m_8127_();
            return;
        }
        p.setOldPosAndRot();
        p.tickCount = ++p.f_19797_;
        p.rideTick();
        for (Entity pp : p.m_20197_()) tickPassenger(p, pp);
    }

    /** Every entity in this level, in the order they were added. */
    public List<Entity> allEntities() {
        return new ArrayList<>(entities.values());
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public Entity getEntity(int id) {
        return m_6815_(id);
    }

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        if (entity instanceof Player p && !players.contains(p)) players.add(p);
        return true;
    }

    /** Takes the entity out of this level (removal, or a move to another level). */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_());
        players.remove(entity);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6249_(except, box, filter);
    }

    public <T> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public List<? extends Player> m_6907_() {
        return players;
    }

    /** True when no block's collision box meets the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        // The entity is ignored and only block boxes are checked; the game's check also counts
        // colliding entities and the world border.
        return blockBoxes(box).isEmpty();
    }

    /** The collision boxes of the blocks that meet the box, in world coordinates. */
    public List<AABB> blockBoxes(AABB box) {
        List<AABB> out = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.m_14107_(box.minX); x <= Mth.m_14107_(box.maxX); x++) {
            for (int y = Mth.m_14107_(box.minY); y <= Mth.m_14107_(box.maxY); y++) {
                for (int z = Mth.m_14107_(box.minZ); z <= Mth.m_14107_(box.maxZ); z++) {
                    AABB shape = m_8055_(pos.m_122178_(x, y, z)).m_60812_(this, pos).bounds();
                    if (shape == null) continue;
                    AABB world = shape.m_82386_(x, y, z);
                    if (world.intersects(box)) out.add(world);
                }
            }
        }
        return out;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public DamageSources damageSources() {
        return m_269111_();
    }

    // Sounds and particles are not simulated by the stand-in.
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, x, y, z, sound, source, volume, pitch);
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void m_6493_(ParticleOptions particle, boolean alwaysShow, double x, double y, double z, double dx, double dy, double dz) {}
}
