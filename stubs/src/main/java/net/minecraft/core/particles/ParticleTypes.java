// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = null;
    public static final SimpleParticleType f_123747_ = null;
    public static final SimpleParticleType f_123755_ = null;
    public static final SimpleParticleType f_123756_ = null;
    public static final SimpleParticleType f_123759_ = null;
    public static final SimpleParticleType f_123760_ = null;
    public static final SimpleParticleType f_123766_ = null;
    public static final SimpleParticleType f_123778_ = null;
    public static final SimpleParticleType f_123783_ = null;
    public static final SimpleParticleType f_123789_ = null;
    public static final SimpleParticleType f_123790_ = null;
    public static final SimpleParticleType f_123796_ = null;
    public static final SimpleParticleType f_123810_ = null;
    public static final SimpleParticleType f_123812_ = null;
    public static final SimpleParticleType f_123813_ = null;
    public static final SimpleParticleType f_175830_ = null;
    public static final SimpleParticleType f_175834_ = null;
}
