// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft;

import java.util.concurrent.Executor;

public class Util {
    private static long millis = 1_000L;

    /**
     * Milliseconds of the host's monotonic clock: it moves on 50 ms with each client tick (the
     * game's 20 ticks a second), so timing read from it keeps step with the host's ticks.
     */
    public static long m_137550_() { return millis; }

    /** The host moves the clock on (once per client tick). */
    public static void advanceMillis(long ms) { millis += ms; }

    /** The stand-in runs "background" work directly on the calling thread. */
    public static Executor m_183991_() { return Runnable::run; }
}
