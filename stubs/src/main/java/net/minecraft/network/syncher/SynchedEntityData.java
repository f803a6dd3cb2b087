// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

/**
 * One entity's synchronised values, keyed by accessor id. The host keeps a client copy in step with
 * {@link #assignValues(SynchedEntityData)}.
 */
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Entity owner;
    private final Map<Integer, Object> values = new LinkedHashMap<>();

    public SynchedEntityData(Entity owner) {
        this.owner = owner;
    }

    /** A new accessor with an id no other accessor has. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    /** Declares a slot with its default value; a slot can be declared once. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.getId())) {
            throw new IllegalArgumentException("Duplicate entity data " + key + " for " + ownerName());
        }
        values.put(key.getId(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        checkDefined(key);
        return (T) values.get(key.getId());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        checkDefined(key);
        values.put(key.getId(), value);
    }

    /** Copies every value of {@code other} whose slot is also declared here. */
    public void assignValues(SynchedEntityData other) {
        for (Map.Entry<Integer, Object> entry : other.values.entrySet()) {
            if (values.containsKey(entry.getKey())) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private void checkDefined(EntityDataAccessor<?> key) {
        if (!values.containsKey(key.getId())) {
            throw new IllegalArgumentException("Entity data " + key + " was never defined for " + ownerName());
        }
    }

    private String ownerName() {
        return owner == null ? "an entity" : owner.getClass().getSimpleName();
    }
}
