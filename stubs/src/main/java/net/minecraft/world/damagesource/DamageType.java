// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage; msgId names it in death messages. */
public record DamageType(String msgId) {
}
