// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;
import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    public RenderLevelStageEvent.Stage getStage() { return null; }
    public PoseStack getPoseStack() { return null; }
    public Matrix4f getProjectionMatrix() { return null; }
    public float getPartialTick() { return 0.0F; }
    public Camera getCamera() { return null; }
    public static class Stage {
        public static final RenderLevelStageEvent.Stage AFTER_SKY = null;
        public static final RenderLevelStageEvent.Stage AFTER_WEATHER = null;
    }
}
