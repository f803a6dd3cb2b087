/*
 * Registers the celestialstrike command, which takes a word argument suggested from every
 * StrikeType id and an optional coordinate argument. Both branches go through run. run matches the
 * id regardless of case, raycasts from the player when no coordinates are given, and passes the
 * result to ServerStrikeManager.launch.
 */
package com.syleren.strike;

import com.syleren.Config;
import com.syleren.item.CelestialUplinkItem;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * {@code /celestialstrike <type> [x y z]} — launches a strike at the given coordinates, or at the block under the
 * player's crosshair when none are given. Requires permission level 2.
 */
public final class StrikeCommand {
    private StrikeCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_("celestialstrike")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("type", StringArgumentType.word())
                    .suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(
                        Arrays.stream(StrikeType.values()).map(t -> t.id), b))
                    .executes(ctx -> run(ctx, null))
                    .then(Commands.m_82129_("target", Vec3Argument.m_120841_())
                        .executes(ctx -> run(ctx, Vec3Argument.m_120844_(ctx, "target")))))
        );
    }

    private static int run(CommandContext<CommandSourceStack> ctx, @Nullable Vec3 target) throws CommandSyntaxException {
        // The source is taken as a player, because both the raycast and launch need one.
        ServerPlayer p = ctx.getSource().m_81375_();
        // The typed id is lowercased before matching, so HELIOS_LANCE and helios_lance both find
        // an id written in lower case.
        String id = StringArgumentType.getString(ctx, "type").toLowerCase(Locale.ROOT);
        StrikeType type = Arrays.stream(StrikeType.values()).filter(t -> t.id.equals(id)).findFirst().orElse(null);
        if (type == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Unknown strike '" + id + "'. Use helios_lance, starfall or event_horizon."));
            return 0;
        }
        if (target == null) {
            BlockHitResult hit = CelestialUplinkItem
                .raycast(p.m_9236_(), p, Config.MAX_RANGE.get(), 1.0f);
            if (hit.m_6662_() == HitResult.Type.MISS) {
                ctx.getSource().m_81352_(Component.m_237113_("Look at a block within range, or give coordinates."));
                return 0;
            }
            // The hit position, rather than the block's centre, becomes the target.
            target = hit.m_82450_();
        }
        ServerStrikeManager.launch(p, type, target);
        // Returns 1 as the success count; every failure path above returns 0.
        return 1;
    }
}
