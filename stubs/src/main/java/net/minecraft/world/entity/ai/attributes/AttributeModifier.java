// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/** A change to an attribute's value, known by its UUID. */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final AttributeModifier.Operation operation;

    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    /** getAmount. */
    public double m_22218_() { return amount; }

    public AttributeModifier.Operation getOperation() { return operation; }

    @Override
    public String toString() {
        return "AttributeModifier{" + name + " " + operation + " " + amount + " " + id + "}";
    }

    /** How a modifier's amount applies; see {@link AttributeInstance#getValue()}. */
    public static enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
    }
}
