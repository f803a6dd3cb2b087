// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.sounds;

public class MusicManager {
    public void m_120186_() {}
}
