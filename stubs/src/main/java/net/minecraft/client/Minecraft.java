// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderStats;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

/**
 * The one client. The host sets its level, player and partial tick through the plain setters and
 * starts a fresh client with {@link #reset}.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    /** ON_OSX */
    public static final boolean f_91002_ = false;
    public final Font f_91062_ = new Font();
    public GameRenderer f_91063_;
    public Options f_91066_;
    public Options options;
    public ClientLevel f_91073_;
    public ClientLevel level;
    public LocalPlayer f_91074_;
    public LocalPlayer player;
    public Screen screen;
    private Entity cameraEntity;
    private float partialTick;
    private Window window;
    private RenderTarget mainTarget;
    private SoundManager soundManager;
    private MusicManager musicManager;

    private Minecraft() {
        reset();
    }

    /** A fresh client: new options, no level, player or screen, render counts cleared (host). */
    public void reset() {
        f_91066_ = options = new Options();
        f_91063_ = new GameRenderer();
        f_91073_ = level = null;
        f_91074_ = player = null;
        screen = null;
        cameraEntity = null;
        partialTick = 0;
        window = new Window();
        mainTarget = new TextureTarget(window.m_85441_(), window.m_85442_(), true, f_91002_);
        soundManager = new SoundManager();
        musicManager = new MusicManager();
        RenderSystem.reset();
        RenderStats.reset();
    }

    /** Sets the client level under both names (host). */
    public void setLevel(ClientLevel level) {
        this.f_91073_ = this.level = level;
    }

    /** Sets the local player under both names (host). */
    public void setPlayer(LocalPlayer player) {
        this.f_91074_ = this.player = player;
    }

    /** Sets the partial tick of the frame being drawn (host). */
    public void setFrameTime(float partialTick) {
        this.partialTick = partialTick;
    }

    /** Opens the screen (sizing it to the GUI and running its init), or closes it with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** isPaused: true while a pause screen is open. */
    public boolean m_91104_() {
        return screen != null && screen.m_7043_();
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** setCameraEntity */
    public void m_91118_(Entity entity) {
        cameraEntity = entity;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getCameraEntity: the one set, else the player. */
    public Entity m_91288_() {
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    /** getFrameTime: the partial tick the host set. */
    public float m_91296_() {
        return partialTick;
    }

    public float getFrameTime() {
        return m_91296_();
    }

    /** getMainRenderTarget, kept at the window's size. */
    public RenderTarget m_91385_() {
        if (mainTarget.f_83915_ != window.m_85441_() || mainTarget.f_83916_ != window.m_85442_()) {
            mainTarget.m_83941_(window.m_85441_(), window.m_85442_(), f_91002_);
        }
        return mainTarget;
    }

    /** getMusicManager */
    public MusicManager m_91397_() {
        return musicManager;
    }
}
