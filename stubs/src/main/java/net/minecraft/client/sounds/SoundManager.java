// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/**
 * Plays nothing aloud: records every sound asked for, and keeps ticking sounds (TickableSoundInstance)
 * active until they stop. A one-shot sound counts as active until the next {@link #tick}.
 */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        if (!active.contains(sound)) {
            active.add(sound);
        }
    }

    /** Ticks every active ticking sound and drops stopped and one-shot ones (host, once per client tick). */
    public void tick() {
        for (SoundInstance sound : List.copyOf(active)) {
            if (sound instanceof TickableSoundInstance ticking && !ticking.m_7801_()) {
                ticking.m_7788_();
            }
        }
        active.removeIf(sound -> !(sound instanceof TickableSoundInstance ticking) || ticking.m_7801_());
    }

    /** True while the sound plays. */
    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    /** Every sound played since this client started, in order. */
    public List<SoundInstance> played() {
        return Collections.unmodifiableList(played);
    }
}
