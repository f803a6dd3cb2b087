package com.syleren.client.warp;

import com.syleren.client.cinema.Director;
import com.syleren.network.ModNetwork;
import com.syleren.network.WarpPacket;
import com.syleren.warp.Destination;
import com.syleren.warp.StarshipEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side hyperwarp triggers: the navigation screen, the cinematics, the overlay and the
 * arrival-ready handshake.
 */
@Mod.EventBusSubscriber(modid = "syleren", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WarpClient {
    private WarpClient() {}

    private static int lastVehicle = -1;
    private static int launchPlayed = -1;
    private static int arrivePlayed = -1;
    private static int readySent = -1;
    private static int readyWait;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Only the END phase runs, so the logic runs once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        HyperwarpOverlay.tick();
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // Clearing lastVehicle lets the next mount open navigation again.
        if (p == null || mc.level == null) { lastVehicle = -1; return; }

        StarshipEntity ship = p.getVehicle() instanceof StarshipEntity s ? s : null;
        int id = ship == null ? -1 : ship.getId();

        // Open nav on mount, close on dismount or when the ship leaves state 1.
        if (ship != null && id != lastVehicle && ship.state() == StarshipEntity.IDLE && mc.screen == null)
            mc.setScreen(new WarpScreen(id));
        // Updated after the mount check so the screen opens only on the tick the id changes.
        lastVehicle = id;
        if (mc.screen instanceof WarpScreen && (ship == null || ship.state() != StarshipEntity.IDLE))
            mc.setScreen(null);

        // Leaving the ship restarts the ready countdown.
        if (ship == null) { readyWait = 0; return; }
        float t = ship.stateTime(0.0F);

        switch (ship.state()) {
            case StarshipEntity.IDLE -> {
                HyperwarpOverlay.release();
                // Action-bar hint every 30 ticks, suppressed while a screen or cinematic is up.
                if (mc.screen == null && !Director.isActive() && (p.tickCount % 30) == 0)
                    p.displayClientMessage(Component.literal(
                            "Right-click: hyperwarp navigation   |   Sneak: leave the ship")
                            .withStyle(ChatFormatting.AQUA), true);
            }
            // Play the launch cinematic once per ship; the overlay comes up when the tunnel starts.
            case StarshipEntity.LAUNCH -> {
                // Remembered by entity id and cleared only on logout.
                if (launchPlayed != id) {
                    launchPlayed = id;
                    WarpCinematic.launch(ship);
                }
                Destination d = ship.destination();
                // From tick 66 of this state, begin is called every tick.
                if (d != null && t >= WarpCinematic.TUNNEL_AT) HyperwarpOverlay.begin(d.color);
            }
            case StarshipEntity.HOLD -> {
                // After a short wait outside the loading screen, tell the server this client is ready.
                if (mc.screen instanceof ReceivingLevelScreen) {
                    // Resetting here makes the 12 ticks count only after the loading screen
                    // closes.
                    readyWait = 0;
                } else if (++readyWait >= 12 && readySent != id) {
                    readySent = id;
                    ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.READY, id, 0));
                }
            }
            case StarshipEntity.ARRIVE -> {
                if (arrivePlayed != id) {
                    arrivePlayed = id;
                    // The warp overlay is dropped before the arrival shots start.
                    HyperwarpOverlay.release();
                    WarpCinematic.arrive(ship);
                }
            }
            default -> { }
        }
    }

    /** Right-click while seated in a parked ship opens the warp navigation screen instead of using an item. */
    @SubscribeEvent
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered e) {
        // Only the use-item key is intercepted. Attack and pick are left alone.
        if (!e.isUseItem()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !(mc.player.getVehicle() instanceof StarshipEntity s)) return;
        if (s.state() != StarshipEntity.IDLE || Director.isActive()) return;
        // Cancelling stops the held item being used, and the hand doesn't swing.
        e.setCanceled(true);
        e.setSwingHand(false);
        if (mc.screen == null) mc.setScreen(new WarpScreen(s.getId()));
    }

    /** Hide living entities riding a ship while the ship is hidden. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> e) {
        // Uses the partial tick so riders vanish on the same frame as the ship.
        if (e.getEntity().getVehicle() instanceof StarshipEntity s
            && s.hidden(s.stateTime(e.getPartialTick())))
            e.setCanceled(true);
    }

    /** Draw the overlay above the in-game HUD when no screen is open. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGuiPost(RenderGuiEvent.Post e) {
        // With a screen open, onScreenPost draws the overlay, so drawing here too would double it.
        if (Minecraft.getInstance().screen == null) HyperwarpOverlay.render(e.getGuiGraphics());
    }

    /** Draw the overlay above screens too, including the level loading screen. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onScreenPost(ScreenEvent.Render.Post e) {
        HyperwarpOverlay.render(e.getGuiGraphics());
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        // readyWait is not reset here. It goes back to 0 on the first tick without a ship.
        HyperwarpOverlay.clear(); lastVehicle = -1; readySent = arrivePlayed = launchPlayed = -1;
    }
}
