// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A player's per-item cooldowns, timed against this object's own tick counter. */
public class ItemCooldowns {
    private record Cooldown(int start, int end) {}

    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    /** addCooldown(item, ticks); a length of 0 or less clears the item's cooldown. */
    public void m_41524_(Item item, int ticks) {
        if (ticks <= 0) {
            cooldowns.remove(item);
        } else {
            cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
        }
    }

    /** isOnCooldown. */
    public boolean m_41519_(Item item) {
        return m_41521_(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent(item, partialTick): 1 when just started, falling to 0 when done. */
    public float m_41521_(Item item, float partialTick) {
        Cooldown c = cooldowns.get(item);
        if (c == null) {
            return 0.0F;
        }
        float remaining = c.end - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, remaining / (c.end - c.start)));
    }

    /** Takes the other's timers, as the server's cooldown packets keep a client's in step. */
    public void copyFrom(ItemCooldowns other) {
        cooldowns.clear();
        cooldowns.putAll(other.cooldowns);
        tickCount = other.tickCount;
    }

    /** Advances one tick and drops finished cooldowns; the player calls it once per tick. */
    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c.end <= tickCount);
    }
}
