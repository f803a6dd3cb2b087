// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft;

import java.util.concurrent.Executor;

public class Util {
    public static long m_137550_() { return 0; }
    public static Executor m_183991_() { return null; }
}
