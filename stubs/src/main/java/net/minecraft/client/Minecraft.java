// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    public static Minecraft m_91087_() { return null; }
    public static Minecraft getInstance() { return m_91087_(); }
    public static boolean f_91002_;
    public Font f_91062_;
    public GameRenderer f_91063_;
    public Options f_91066_;
    public Options options;
    public ClientLevel f_91073_;
    public ClientLevel level;
    public LocalPlayer f_91074_;
    public LocalPlayer player;
    public Screen screen;
    public void setScreen(Screen p0) {}
    public boolean m_91104_() { return false; }
    public SoundManager m_91106_() { return null; }
    public void m_91118_(Entity p0) {}
    public Window m_91268_() { return null; }
    public Entity m_91288_() { return null; }
    public float m_91296_() { return 0.0F; }
    public float getFrameTime() { return m_91296_(); }
    public RenderTarget m_91385_() { return null; }
    public MusicManager m_91397_() { return null; }
}
