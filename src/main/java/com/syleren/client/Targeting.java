/*
 * Draws an aiming beam and ground rings while the player holds the uplink, and a text HUD for the
 * selected strike. render runs during world rendering and records the ray hit and strike type in
 * static fields. hud then reads those fields when the GUI is drawn. Beam placement in first person
 * depends on the view vectors that ClientEvents stores in FrameState for the same frame.
 */
package com.syleren.client;

import com.syleren.SyleRen;
import com.syleren.Config;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.Vfx;
import com.syleren.item.CelestialUplinkItem;
import com.syleren.strike.StrikeType;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Live targeting: ray to impact, ground rings sized to the strike radius, strike HUD. */
public final class Targeting {

    /**
     * Cleared at the start of every render and set only when the ray hits something. It stays null
     * on a miss or when no uplink is held.
     */
    @Nullable
    private static BlockHitResult hit;
    /**
     * Set whenever an uplink is held, even on a miss, so hud can show "NO TARGET". A null value
     * suppresses the HUD.
     */
    @Nullable
    private static StrikeType type;

    private Targeting() {
    }

    /**
     * The main hand is checked first. If both hands hold an uplink, the main-hand stack is
     * returned.
     */
    @Nullable
    private static ItemStack heldUplink(LocalPlayer p) {
        ItemStack main = p.m_21205_();
        if (main.m_150930_(SyleRen.CELESTIAL_UPLINK.get())) return main;
        ItemStack off = p.m_21206_();
        if (off.m_150930_(SyleRen.CELESTIAL_UPLINK.get())) return off;
        return null;
    }

    public static void render(Vec3 cam, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        hit = null;
        type = null;
        if (p == null || mc.f_91073_ == null) return;

        ItemStack stack = heldUplink(p);
        if (stack == null) return;
        type = CelestialUplinkItem.getStrike(stack);
        BlockHitResult hitResult = CelestialUplinkItem.raycast(mc.f_91073_, p, Config.MAX_RANGE.get(), partial);
        if (hitResult.m_6662_() == HitResult.Type.MISS) return;
        hit = hitResult;

        // The counter is wrapped at 100000 before partial is added, which keeps t small enough for
        // float animation.
        float t = mc.f_91073_.m_46467_() % 100000L + partial;
        boolean ready = !p.m_36335_().m_41519_(stack.m_41720_());
        // While the item is not ready, the rings are drawn grey instead of in the strike colour.
        int col = ready ? type.color : 0x808080;

        // Positions are taken relative to the camera, matching the view matrix Vfx draws with.
        Vec3 target = hitResult.m_82450_().m_82546_(cam);

        // Beam start near the holding hand: from the view frame in first person,
        // from the body in third person
        Vec3 start;
        if (mc.f_91066_.m_92176_().m_90612_()) {
            Vec3 left = new Vec3(FrameState.LEFT.x(), FrameState.LEFT.y(), FrameState.LEFT.z());
            Vec3 up = new Vec3(FrameState.UP.x(), FrameState.UP.y(), FrameState.UP.z());
            Vec3 look = new Vec3(FrameState.LOOK.x(), FrameState.LOOK.y(), FrameState.LOOK.z());
            // lateral offset toward the side of the holding hand
            boolean offhand = p.m_21206_() == stack;
            // The start sits 0.34 toward the holding side, 0.26 down and 0.60 forward along the
            // view vectors.
            start = left.m_82490_(offhand ? 0.34 : -0.34).m_82549_(up.m_82490_(-0.26)).m_82549_(look.m_82490_(0.60));
        } else {
            // Converts yaw from degrees to radians. The right vector (-z, 0, x) is fwd turned a
            // quarter turn.
            float yaw = p.m_5675_(partial) * 0.017453292F;
            Vec3 fwd = new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw));
            Vec3 right = new Vec3(-fwd.f_82481_, 0, fwd.f_82479_);
            // The start sits at 72% of body height, 0.45 forward and 0.38 to the side, then is
            // made camera-relative.
            start = p.m_20318_(partial).m_82520_(0, p.m_20206_() * 0.72, 0)
                    .m_82549_(fwd.m_82490_(0.45)).m_82549_(right.m_82490_(-0.38)).m_82546_(cam);
        }

        Vfx.beginAdditive(false);

        // aim beam
        float flick = 0.8f + 0.2f * Mth.m_14031_(t * 2.3f);
        Vfx.beam(start, target, 0.012, 0.06, 0xff3030, 0.75f * flick, 0xff3030, 0.45f * flick);
        Vfx.beam(start, target, 0.004, 0.015, 0xffffff, 0.9f, 0xffd0d0, 0.6f);
        Vfx.star(target, 0.5 + 0.1 * Mth.m_14031_(t), 0xff3030, 0.9f);

        // ground targeting rings sized to the strike radius
        float r = type.previewRadius(Config.POWER.get().floatValue());
        Vec3 center = target.m_82520_(0, 0.12, 0);
        float pulse = 0.75f + 0.25f * Mth.m_14031_(t * 0.3f);
        // The width is at least 0.6. A radius of 30 gives 1.2, while a radius of 10 stays at 0.6.
        Vfx.shockRing(center, r, Math.max(0.6, r * 0.04), col, 0.5f * pulse);
        Vfx.ring(center, Vfx.X, Vfx.Z, 0, r, 64, col, 0f, col, 0.07f);
        // rotating dashes
        float rot = t * 0.02f;
        int dashes = 24;
        for (int i = 0; i < dashes; i++) {
            float a0 = rot + i * Mth.TWO_PI / dashes;
            // Each of the 24 slots spans TWO_PI/24, and a dash fills 55% of its slot on a circle
            // of 1.08 r.
            float a1 = a0 + Mth.TWO_PI / dashes * 0.55f;
            Vec3 p0 = center.m_82520_(Mth.m_14089_(a0) * r * 1.08, 0, Mth.m_14031_(a0) * r * 1.08);
            Vec3 p1 = center.m_82520_(Mth.m_14089_(a1) * r * 1.08, 0, Mth.m_14031_(a1) * r * 1.08);
            Vfx.beam(p0, p1, 0.18, 0.18, col, 0.55f, col, 0.55f);
        }
        // inner crosshair ticks
        for (int i = 0; i < 4; i++) {
            // Four ticks sit a quarter turn apart, turning the opposite way at twice the dash
            // speed, from 0.15 r to 0.45 r.
            float a = -rot * 2f + i * 1.5707964F;
            Vec3 dir = new Vec3(Mth.m_14089_(a), 0, Mth.m_14031_(a));
            Vfx.beam(center.m_82549_(dir.m_82490_(r * 0.15)), center.m_82549_(dir.m_82490_(r * 0.45)), 0.15, 0.15, col, 0.5f, col, 0.5f);
        }
        Vfx.end();
    }

    public static void hud(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || type == null) return;
        Font font = mc.f_91062_;
        int w = g.m_280182_();
        int h = g.m_280206_();
        int y = h / 2 + 14;

        // strike name below the crosshair
        String name = "\u25c8 " + type.title + " \u25c8";
        // OR-ing in 0xff000000 makes the text fully opaque whatever the strike colour holds.
        g.m_280056_(font, name, w / 2 - font.m_92895_(name) / 2, y, 0xff000000 | type.color, true);

        // range / state line
        ItemStack stack = heldUplink(p);
        // With no uplink held, cd is 0, so the line falls through to the target cases.
        float cd = stack == null ? 0f : p.m_36335_().m_41521_(stack.m_41720_(), 0f);
        String sub;
        int subCol;
        // Recharging takes precedence over the target state. A cd of 0.25 shows "RECHARGING 75%".
        if (cd > 0f) {
            sub = String.format("RECHARGING %d%%", (int) ((1f - cd) * 100));
            subCol = 0xff909090;
        } else if (hit == null) {
            sub = "NO TARGET";
            subCol = 0xffff5050;
        } else {
            // The distance is measured from the player's position to the hit point and printed
            // with no decimals.
            sub = String.format("%.0fm  //  RMB FIRE  //  SNEAK+RMB SWITCH", p.m_146892_().m_82554_(hit.m_82450_()));
            subCol = 0xffc8c8c8;
        }
        g.m_280056_(font, sub, w / 2 - font.m_92895_(sub) / 2, y + 11, subCol, true);
    }
}
