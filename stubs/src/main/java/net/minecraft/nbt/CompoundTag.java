// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A map of named values (numbers, UUIDs and nested tags); reading an absent or mistyped key gives 0 / empty. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    /** Stores a tag; returns the one it replaced, or null. */
    public Tag m_128365_(String key, Tag tag) {
        Object old = values.put(key, tag);
        return old instanceof Tag t ? t : null;
    }

    /** The nested compound under the key, or a new empty one (not stored) when absent. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public void m_128405_(String key, int value) { values.put(key, value); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    /** The UUID under the key, or null when there is none. */
    public UUID m_128342_(String key) {
        return values.get(key) instanceof UUID u ? u : null;
    }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** A deep copy: nested compounds are copied too. */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag c ? c.copy() : value));
        return copy;
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    @Override
    public String toString() { return values.toString(); }
}
