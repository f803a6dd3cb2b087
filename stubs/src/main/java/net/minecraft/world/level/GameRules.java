// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /**
     * Only mobGriefing exists in this stub, true by default as in the game; the game's other rules
     * are missing.
     */
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = new Key<>("mobGriefing", true);

    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public void set(GameRules.Key<GameRules.BooleanValue> key, boolean value) {
        values.put(key, value);
    }

    public static class BooleanValue {
    }

    public static class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
