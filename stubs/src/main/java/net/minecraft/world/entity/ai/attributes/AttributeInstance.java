// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeInstance {
    public AttributeModifier m_22111_(UUID p0) { return null; }
    public void m_22118_(AttributeModifier p0) {}
    public void m_22120_(UUID p0) {}
}
