// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Holds the main camera; there are no built-in shaders. */
public class GameRenderer {
    private final Camera mainCamera = new Camera();

    /** getPositionColorShader: no built-in shaders here, so null. */
    public static ShaderInstance m_172811_() {
        return null;
    }

    public static ShaderInstance getPositionColorShader() {
        return m_172811_();
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** getDepthFar: 12 chunks of render distance, times 4, in blocks. */
    public float m_172790_() {
        return 12 * 16 * 4;
    }
}
