// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    default boolean m_7784_() { return false; }
    public static enum Attenuation {
        NONE, LINEAR;
    }
}
