// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<PacketDistributor.TargetPoint> NEAR = null;
    public PacketDistributor.PacketTarget with(Supplier<T> p0) { return null; }
    public static class PacketTarget {
    }
    public static class TargetPoint {
        public static Supplier<PacketDistributor.TargetPoint> p(double p0, double p1, double p2, double p3, ResourceKey<Level> p4) { return null; }
    }
}
