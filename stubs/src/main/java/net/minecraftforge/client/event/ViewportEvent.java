// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    public double getPartialTick() { return 0.0; }
    public Camera getCamera() { return null; }
    public static class ComputeCameraAngles extends ViewportEvent {
        public float getYaw() { return 0.0F; }
        public void setYaw(float p0) {}
        public float getPitch() { return 0.0F; }
        public void setPitch(float p0) {}
        public float getRoll() { return 0.0F; }
        public void setRoll(float p0) {}
    }
    public static class ComputeFogColor extends ViewportEvent {
        public float getRed() { return 0.0F; }
        public void setRed(float p0) {}
        public float getGreen() { return 0.0F; }
        public void setGreen(float p0) {}
        public float getBlue() { return 0.0F; }
        public void setBlue(float p0) {}
    }
    public static class ComputeFov extends ViewportEvent {
        public double getFOV() { return 0.0; }
        public void setFOV(double p0) {}
        public boolean usedConfiguredFov() { return false; }
    }
}
