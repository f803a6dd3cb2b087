// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    public Vec3 m_90583_() { return null; }
    public Vec3 getPosition() { return m_90583_(); }
    public FogType m_167685_() { return null; }
    public Vector3f getLeftVector() { return null; }
    public Vector3f getUpVector() { return null; }
    public Vector3f getLookVector() { return null; }
}
