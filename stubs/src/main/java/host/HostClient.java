// Stand-in for the game (Minecraft, Forge or brigadier), not the game: the host that runs the mod.
package host;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.joml.Matrix4f;

/**
 * The one client: the Minecraft singleton with a ClientLevel for the player's dimension and its own
 * copies of the server's entities, kept in step each tick as the game's packets would; client
 * ticks and render frames fire the events the mod listens to.
 */
public final class HostClient {
    private static final RenderLevelStageEvent.Stage[] STAGES = {RenderLevelStageEvent.Stage.AFTER_SKY,
            RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER, RenderLevelStageEvent.Stage.AFTER_LEVEL};
    private static final String[] OVERLAYS = {"hotbar", "crosshair", "player_health", "experience_bar"};
    /** Ticks the loading screen stays up after a change of dimension. */
    private static final int LOADING_TICKS = 3;

    private final Minecraft mc = Minecraft.m_91087_();
    private final ServerPlayer serverPlayer;
    private ServerLevel mirrored;
    private ClientLevel level;
    private LocalPlayer player;
    private int loading;
    /** The movement keys held down; copied into the player's input every tick. */
    public final Input held = new Input();

    HostClient(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        mc.reset();
        enter(serverPlayer.m_284548_());
    }

    private void enter(ServerLevel serverLevel) {
        mirrored = serverLevel;
        level = new ClientLevel(serverLevel);
        player = new LocalPlayer(level);
        player.setId(serverPlayer.m_19879_());
        player.setUUID(serverPlayer.m_20148_());
        player.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
        level.m_7967_(player);
        mc.setLevel(level);
        mc.setPlayer(player);
        sync();
    }

    public Minecraft minecraft() {
        return mc;
    }

    public LocalPlayer player() {
        return player;
    }

    public ClientLevel level() {
        return level;
    }

    /** One client tick: ClientTickEvent START, the level and its entities, input, sounds, END. */
    public void tick() {
        // The clock moves a fixed 50 ms on each tick here, where the game reads real time.
        Util.advanceMillis(50L);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (serverPlayer.m_9236_() != mirrored) {
            enter(serverPlayer.m_284548_());
            mc.setScreen(new ReceivingLevelScreen());
            // The loading screen closes after a fixed three ticks, unlike the game, which keeps it
            // up until the terrain around the player has loaded.
            loading = LOADING_TICKS;
        } else if (loading > 0 && --loading == 0 && mc.screen instanceof ReceivingLevelScreen) {
            mc.setScreen(null);
        }
        level.tickEntities();
        level.setGameTime(mirrored.m_46467_());
        sync();
        player.input.f_108566_ = held.f_108566_;
        player.input.f_108567_ = held.f_108567_;
        player.input.f_108568_ = held.f_108568_;
        player.input.f_108569_ = held.f_108569_;
        player.input.f_108570_ = held.f_108570_;
        player.input.f_108571_ = held.f_108571_;
        player.input.f_108572_ = held.f_108572_;
        player.input.f_108573_ = held.f_108573_;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
        mc.m_91106_().tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Copies what the server's packets would carry onto the client's entities. */
    private void sync() {
        Set<Integer> present = new HashSet<>();
        for (Entity se : mirrored.allEntities()) {
            Entity ce = level.m_6815_(se.m_19879_());
            if (ce == null) {
                // A server player with no client copy is skipped, so only the local player exists
                // on this client, where the game would show other players as remote players.
                if (se instanceof Player) continue;
                ce = se.getType().m_20615_(level);
                if (ce == null) continue;
                ce.setId(se.m_19879_());
                ce.setUUID(se.m_20148_());
                ce.m_7678_(se.m_20185_(), se.m_20186_(), se.m_20189_(), se.m_146908_(), se.m_146909_());
                level.m_7967_(ce);
            }
            present.add(ce.m_19879_());
            copy(se, ce);
        }
        for (Entity se : mirrored.allEntities()) {
            Entity ce = level.m_6815_(se.m_19879_());
            if (ce != null) ce.syncVehicle(se.m_20202_() == null ? null : level.m_6815_(se.m_20202_().m_19879_()));
        }
        for (Entity ce : level.allEntities()) {
            if (!present.contains(ce.m_19879_())) {
                ce.syncVehicle(null);
                ce.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
    }

    private void copy(Entity se, Entity ce) {
        ce.m_6034_(se.m_20185_(), se.m_20186_(), se.m_20189_());
        ce.m_146922_(se.m_146908_());
        ce.m_146926_(se.m_146909_());
        ce.m_20256_(se.m_20184_());
        ce.setOnGround(se.m_20096_());
        ce.setShiftKeyDown(se.m_6144_());
        ce.getEntityData().assignValues(se.getEntityData());
        if (se instanceof LivingEntity sl && ce instanceof LivingEntity cl) cl.f_20916_ = sl.f_20916_;
        if (se instanceof FallingBlockEntity sf && ce instanceof FallingBlockEntity cf) cf.setBlockState(sf.getBlockState());
        if (se instanceof ItemEntity si && ce instanceof ItemEntity ci) ci.setItem(si.getItem().copy());
        if (se instanceof Player sp && ce instanceof Player cp) {
            for (int i = 0; i < Player.INVENTORY_SIZE; i++) cp.setInventoryItem(i, sp.getInventoryItem(i).copy());
            cp.setSelectedSlot(sp.getSelectedSlot());
            cp.setItemInHand(InteractionHand.OFF_HAND, sp.m_21206_().copy());
            cp.m_36335_().copyFrom(sp.m_36335_());
            cp.setCreative(sp.m_7500_());
        }
    }

    /** The player presses a key. */
    public void press(KeyMapping key) {
        key.click();
    }

    /** The use or attack key: the client's event first; true when nothing canceled the action. */
    public boolean interactionKey(boolean use, InteractionHand hand) {
        return !MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(use, hand));
    }

    /** One render frame at the partial tick: camera, level stages, entities, hand, HUD and the open screen. */
    public void frame(float partialTick) {
        mc.setFrameTime(partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        Camera camera = mc.f_91063_.m_109153_();
        Entity viewer = mc.m_91288_();
        camera.setup(viewer, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partialTick, camera.getYRot(), camera.getXRot(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setRotation(angles.getYaw(), angles.getPitch());
        // The field of view starts at a fixed 70 degrees rather than the player's option, and the
        // fog colour below is fixed too, where the game works it out from the sky.
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, partialTick, 70.0, true);
        MinecraftForge.EVENT_BUS.post(fov);
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, partialTick, 0.7F, 0.8F, 1.0F));

        PoseStack view = new PoseStack();
        view.m_85850_().m_252922_().rotateZ((float) Math.toRadians(angles.getRoll()))
                .rotateX((float) Math.toRadians(angles.getPitch())).rotateY((float) Math.toRadians(angles.getYaw() + 180.0F));
        float aspect = (float) mc.m_91268_().m_85441_() / mc.m_91268_().m_85442_();
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(fov.getFOV()), aspect, 0.05F, mc.f_91063_.m_172790_());
        RenderSystem.setProjectionMatrix(projection, VertexSorting.f_276450_);
        for (RenderLevelStageEvent.Stage stage : STAGES) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, view, projection, partialTick, camera));
        }
        boolean firstPerson = mc.f_91066_.m_92176_().m_90612_();
        for (Entity e : level.allEntities()) {
            if (!(e instanceof LivingEntity living) || (e == viewer && firstPerson)) continue;
            // No model is drawn and RenderLivingEvent.Post is never posted, unlike the game, which
            // posts it after drawing the entity.
            if (!MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, partialTick))) {
                MinecraftForge.EVENT_BUS.post(new RenderNameTagEvent(e));
            }
        }
        if (firstPerson) MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, partialTick));

        GuiGraphics gui = new GuiGraphics(mc.m_91268_().getGuiScaledWidth(), mc.m_91268_().getGuiScaledHeight());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(gui, partialTick));
        for (String overlay : OVERLAYS) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(gui, partialTick, new ResourceLocation("minecraft", overlay)));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, partialTick));
        if (mc.screen != null) {
            // The screen is rendered with the mouse at 0, 0 rather than at the real cursor
            // position.
            mc.screen.m_88315_(gui, 0, 0, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(mc.screen, gui));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    /** The client leaves the world, then ticks once with no level (as on the title screen). */
    void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.setLevel(null);
        mc.setPlayer(null);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        mc.reset();
    }
}
