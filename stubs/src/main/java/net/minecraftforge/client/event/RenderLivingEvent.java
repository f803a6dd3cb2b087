// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderLivingEvent<T, M> extends Event {
    public LivingEntity getEntity() { return null; }
    public float getPartialTick() { return 0.0F; }
    public static class Pre<T, M> extends RenderLivingEvent<T, M> {
    }
}
