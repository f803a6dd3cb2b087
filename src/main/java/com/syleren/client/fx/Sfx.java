package com.syleren.client.fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client sound helpers with a small queue of actions delayed by client ticks.
 */
public final class Sfx {
    private Sfx() {}

    /** Speed of sound in blocks per tick. */
    public static final double SOUND_SPEED = 17.15;

    private record Pending(int delay, Runnable action) {}
    private static final List<Pending> QUEUE = new ArrayList<>();
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** Play a non-positional local sound now. */
    public static void ui(SoundEvent ev, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(ev, pitch, volume));
    }

    /** Registry-holder variant. */
    public static void ui(Holder<SoundEvent> ev, float volume, float pitch) {
        ui(ev.m_203334_(), volume, pitch);
    }

    /** Play a positional sound at a world position, immediately. */
    public static void at(SoundEvent ev, Vec3 pos, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(
                ev, SoundSource.AMBIENT, volume, pitch, RANDOM, pos.f_82479_, pos.f_82480_, pos.f_82481_));
    }

    /**
     * Play a positional sound after its travel time from the camera to {@code pos} —
     * distant booms arrive late. No-ops without a player.
     */
    public static void delayedAt(SoundEvent ev, Vec3 pos, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // The distance is measured from the camera, not the player.
        double dist = mc.f_91063_.m_109153_().m_90583_().m_82554_(pos);
        // Truncated. 100 blocks gives 5 ticks, and anything under 17.15 blocks plays at once.
        int delay = (int) (dist / SOUND_SPEED);
        later(delay, () -> at(ev, pos, volume, pitch));
    }

    /** Run {@code action} after {@code ticks} client ticks (0 or less = immediately). */
    public static void later(int ticks, Runnable action) {
        // A non-positive delay runs synchronously inside the caller.
        if (ticks <= 0) action.run();
        else QUEUE.add(new Pending(ticks, action));
    }

    /** Advance the queue by one client tick and run the actions that are due. */
    public static void tick() {
        if (QUEUE.isEmpty()) return;
        // Due actions run only after the queue is rebuilt, so an action that calls later() adds to
        // the new queue safely.
        List<Runnable> run = new ArrayList<>();
        List<Pending> keep = new ArrayList<>();
        for (Pending p : QUEUE) {
            // A delay of 1 runs on the next tick.
            if (p.delay <= 1) run.add(p.action);
            else keep.add(new Pending(p.delay - 1, p.action));
        }
        QUEUE.clear();
        QUEUE.addAll(keep);
        run.forEach(Runnable::run);
    }

    public static void clear() {
        // Pending actions are dropped without running.
        QUEUE.clear();
    }
}
