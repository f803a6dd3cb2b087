// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.shaders;

/** A named shader uniform that keeps the last values set on it. */
public class AbstractUniform {
    private final String name;
    private float[] values;

    public AbstractUniform(String name, float... initial) {
        this.name = name;
        this.values = initial.clone();
    }

    public String getName() {
        return name;
    }

    /** The values last set (or the initial ones), as a copy. */
    public float[] values() {
        return values.clone();
    }

    public void m_5985_(float x) {
        values = new float[] {x};
    }

    public void m_7971_(float x, float y) {
        values = new float[] {x, y};
    }

    public void m_5889_(float x, float y, float z) {
        values = new float[] {x, y, z};
    }

    public void m_5805_(float x, float y, float z, float w) {
        values = new float[] {x, y, z, w};
    }
}
