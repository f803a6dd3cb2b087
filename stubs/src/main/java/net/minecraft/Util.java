// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft;

import java.util.concurrent.Executor;

public class Util {
    /** Milliseconds from a monotonic clock (not wall time). */
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }

    /** The stand-in runs "background" work directly on the calling thread. */
    public static Executor m_183991_() { return Runnable::run; }
}
