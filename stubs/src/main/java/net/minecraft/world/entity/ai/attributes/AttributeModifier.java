// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    public AttributeModifier(UUID p0, String p1, double p2, AttributeModifier.Operation p3) {
    }
    public double m_22218_() { return 0.0; }
    public static enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
    }
}
