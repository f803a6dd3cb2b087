// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
    public void setCanceled(boolean p0) {}
    public void setResult(Event.Result p0) {}
    public static enum Result {
        DENY, DEFAULT, ALLOW;
    }
}
