// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** One entity's value of one attribute: a base value and the modifiers on it. */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute getAttribute() { return attribute; }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    /** getModifier: the modifier with that UUID, or null. */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** addTransientModifier; a modifier with the same UUID must not be present already. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.getId())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.getId(), modifier);
    }

    /** removeModifier by UUID; nothing happens when there is none. */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    /**
     * (base + sum of ADDITION) * (1 + sum of MULTIPLY_BASE) * product of (1 + each MULTIPLY_TOTAL).
     */
    public double getValue() {
        double added = baseValue;
        double baseFactor = 1.0;
        double totalFactor = 1.0;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.getOperation()) {
                case ADDITION -> added += m.m_22218_();
                case MULTIPLY_BASE -> baseFactor += m.m_22218_();
                case MULTIPLY_TOTAL -> totalFactor *= 1.0 + m.m_22218_();
            }
        }
        return added * baseFactor * totalFactor;
    }
}
