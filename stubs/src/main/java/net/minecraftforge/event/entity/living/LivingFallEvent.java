// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.event.entity.living;

public class LivingFallEvent extends LivingEvent {
    public float getDistance() { return 0.0F; }
    public void setDistance(float p0) {}
}
