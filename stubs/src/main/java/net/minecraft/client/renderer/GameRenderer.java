// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    public static ShaderInstance m_172811_() { return null; }
    public static ShaderInstance getPositionColorShader() { return m_172811_(); }
    public Camera m_109153_() { return null; }
    public float m_172790_() { return 0.0F; }
}
