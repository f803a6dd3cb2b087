// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

public class Options {
    public CameraType m_92176_() { return null; }
    public void m_92157_(CameraType p0) {}
    public OptionInstance<CloudStatus> cloudStatus() { return null; }
}
