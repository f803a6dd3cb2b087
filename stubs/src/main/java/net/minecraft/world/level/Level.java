// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelReader {
    public boolean f_46443_;
    public RandomSource f_46441_;
    public static final ResourceKey<Level> f_46428_ = null;
    public static final ResourceKey<Level> f_46429_ = null;
    public static final ResourceKey<Level> f_46430_ = null;
    public ResourceKey<Level> m_46472_() { return null; }
    public ResourceKey<Level> dimension() { return m_46472_(); }
    public DimensionType m_6042_() { return null; }
    public long m_46467_() { return 0; }
    public GameRules m_46469_() { return null; }
    public Difficulty m_46791_() { return null; }
    public DifficultyInstance m_6436_(BlockPos p0) { return null; }
    public int m_141937_() { return 0; }
    public int m_151558_() { return 0; }
    public int m_143344_() { return 0; }
    public LevelChunk m_6325_(int p0, int p1) { return null; }
    public boolean m_7731_(BlockPos p0, BlockState p1, int p2) { return false; }
    public boolean setBlock(BlockPos p0, BlockState p1, int p2) { return m_7731_(p0, p1, p2); }
    public boolean m_46597_(BlockPos p0, BlockState p1) { return false; }
    public Entity m_6815_(int p0) { return null; }
    public Entity getEntity(int p0) { return m_6815_(p0); }
    public boolean m_7967_(Entity p0) { return false; }
    public List<Entity> m_6249_(Entity p0, AABB p1, Predicate<? super Entity> p2) { return null; }
    public List<Entity> getEntities(Entity p0, AABB p1, Predicate<? super Entity> p2) { return m_6249_(p0, p1, p2); }
    public <T> List<T> m_6443_(Class<T> p0, AABB p1, Predicate<? super T> p2) { return null; }
    public <T> List<T> m_45976_(Class<T> p0, AABB p1) { return null; }
    public List<? extends Player> m_6907_() { return null; }
    public boolean m_45756_(Entity p0, AABB p1) { return false; }
    public DamageSources m_269111_() { return null; }
    public DamageSources damageSources() { return m_269111_(); }
    public void m_6263_(Player p0, double p1, double p2, double p3, SoundEvent p4, SoundSource p5, float p6, float p7) {}
    public void playSound(Player p0, double p1, double p2, double p3, SoundEvent p4, SoundSource p5, float p6, float p7) { m_6263_(p0, p1, p2, p3, p4, p5, p6, p7); }
    public void m_5594_(Player p0, BlockPos p1, SoundEvent p2, SoundSource p3, float p4, float p5) {}
    public void m_7106_(ParticleOptions p0, double p1, double p2, double p3, double p4, double p5, double p6) {}
    public void m_6493_(ParticleOptions p0, boolean p1, double p2, double p3, double p4, double p5, double p6, double p7) {}
}
