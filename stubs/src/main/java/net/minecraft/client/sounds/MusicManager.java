// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.sounds;

/** Background music; there is none to play, so it only counts stop requests. */
public class MusicManager {
    private int stops;

    /** stopPlaying */
    public void m_120186_() {
        stops++;
    }

    /** How many times stopPlaying was called. */
    public int stopCount() {
        return stops;
    }
}
