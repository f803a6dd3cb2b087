// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: here always a player, with that player's permission level and position. */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** True when the player's operator level is at least {@code level}. */
    public boolean m_6761_(int level) {
        return player != null && player.permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** Tells the player the command failed, in red. */
    public void m_81352_(Component message) {
        if (player != null) {
            player.m_5661_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED), false);
        }
    }

    /** Where relative coordinates count from: the player's position. */
    public Vec3 getPosition() {
        return player == null ? Vec3.ZERO : player.m_20182_();
    }
}
