// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/**
 * The view: a position, yaw and pitch (degrees, pitch positive looking down) and the unit vectors
 * they give. The host calls {@link #setup} each frame.
 */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    private final Vector3f look = new Vector3f(0, 0, 1);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f left = new Vector3f(1, 0, 0);
    private FogType fluid = FogType.NONE;

    /** Puts the camera at the entity's eyes at this partial tick, looking where it looks (host). */
    public void setup(Entity entity, float partialTick) {
        position = entity.m_20299_(partialTick);
        setRotation(entity.m_5675_(partialTick), entity.m_146909_());
    }

    /** Sets yaw and pitch in degrees and recomputes the look, up and left vectors. */
    public void setRotation(float yaw, float pitch) {
        yRot = yaw;
        xRot = pitch;
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        float sy = (float) Math.sin(y), cy = (float) Math.cos(y);
        float sp = (float) Math.sin(p), cp = (float) Math.cos(p);
        // Yaw 0 looks toward +Z; left is then +X and up is +Y.
        look.set(-sy * cp, -sp, cy * cp);
        up.set(-sy * sp, cp, cy * sp);
        left.set(cy, 0, sy);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    public Vec3 getPosition() {
        return m_90583_();
    }

    /** getFluidInCamera: NONE unless the host sets another. */
    public FogType m_167685_() {
        return fluid;
    }

    public void setFluidInCamera(FogType fluid) {
        this.fluid = fluid;
    }

    public Vector3f getLeftVector() {
        return left;
    }

    public Vector3f getUpVector() {
        return up;
    }

    public Vector3f getLookVector() {
        return look;
    }
}
