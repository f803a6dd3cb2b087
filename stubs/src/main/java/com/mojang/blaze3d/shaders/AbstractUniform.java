// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public void m_5985_(float p0) {}
    public void m_7971_(float p0, float p1) {}
    public void m_5889_(float p0, float p1, float p2) {}
    public void m_5805_(float p0, float p1, float p2, float p3) {}
}
