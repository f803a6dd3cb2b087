package com.syleren.client.warp;

import com.syleren.client.ClientStrikes;
import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.SpaceScene;
import com.syleren.client.visual.StrikeVisual;
import com.syleren.strike.StrikeData;
import com.syleren.strike.StrikeType;
import com.syleren.warp.Destination;
import com.syleren.warp.StarshipEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Cinematics for hyperwarp.
 * <ul>
 *   <li><b>Launch</b>: a shot eased in from the player's view beside the ship → a wide shot
 *       looking between the ship and the gate → a chase from behind the ship as it jumps.</li>
 *   <li><b>Arrive</b>: a settle shot on the gate → a wide shot tracking the ship → a final frame
 *       on the pad with a destination title card.</li>
 * </ul>
 */
public final class WarpCinematic extends StrikeVisual {
    /** Length of the launch shot list, in ticks. */
    private static final int LAUNCH_SHOTS = 92;
    /** Length of the arrival shot list, in ticks. */
    private static final int ARRIVE_SHOTS = 122;
    /** Tick at which the arrival title card starts. */
    private static final int TITLE_AT = 86;

    /** Tick at which the launch tunnel starts; also used by {@link WarpClient} for the overlay. */
    public static final int TUNNEL_AT = 66;

    private final boolean launch;
    private final int shipId;
    private final int end;

    private final Destination dest;
    private final Vec3 pad, fwd, side, gate;
    private Vec3 lastShip;

    private WarpCinematic(ClientLevel level, StarshipEntity ship, boolean launch) {
        // The long argument is built from the ship id (id 10 gives 317), so every cinematic for
        // the same ship passes the same value.
        super(new StrikeData(-1, StrikeType.HELIOS, ship.position(), 1.0f,
                ship.getId() * 31L + 7, Minecraft.getInstance().player.getId(),
                java.util.List.of(), 0.0f), level, true);
        this.launch = launch;
        this.shipId = ship.getId();
        // Launch shows the ship's chosen destination and arrival shows the dimension the client is
        // now in. A null from either falls back to the Overworld, so dest is never null.
        Destination d = launch ? ship.destination() : Destination.of(level.dimension());
        this.dest = d == null ? Destination.OVERWORLD : d;
        this.pad = ship.position();
        this.fwd = ship.forward();
        this.side = ship.side();
        // The gate offsets are relative to the pad, so gate is an absolute world position.
        this.gate = pad.add(launch ? ship.launchGate() : ship.arrivalGate());
        // Seeded here so ship() always has a position to return, even if the entity is never
        // found. The 1.2 lift matches the one in ship().
        this.lastShip = ship.shipPos(0.0F).add(0.0, 1.2, 0.0);
        // A 34-tick tail follows the shots: launch ends at 126 and arrival at 156.
        this.end = (launch ? LAUNCH_SHOTS : ARRIVE_SHOTS) + 34;
    }

    public static void launch(StarshipEntity ship) {
        Minecraft mc = Minecraft.getInstance();
        // The constructor reads the local player's id, so nothing plays without a player and
        // level.
        if (mc.level == null || mc.player == null) return;
        ClientStrikes.play(new WarpCinematic(mc.level, ship, true));
    }

    public static void arrive(StarshipEntity ship) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        ClientStrikes.play(new WarpCinematic(mc.level, ship, false));
    }

    private Vec3 ship() {
        // Keeps the last known position once the ship entity is gone.
        Entity e = level.getEntity(shipId);
        // Uses the frame's partial tick so the camera follows the ship smoothly between ticks. A
        // removed entity leaves lastShip frozen.
        if (e instanceof StarshipEntity s && !s.isRemoved())
            lastShip = s.shipPos(Minecraft.getInstance().getFrameTime()).add(0.0, 1.2, 0.0);
        return lastShip;
    }

    private static String pretty(Destination d) {
        return switch (d) {
            case MOON -> "the Moon";
            case MARS -> "Mars";
            case NETHER -> "the Nether";
            case END -> "the End";
            default -> "the Overworld";
        };
    }

    @Override
    public int cutsceneEnd() {
        // Director control lasts until the shots plus a short tail have played.
        return end;
    }

    @Override
    public boolean done() {
        // Stays alive two ticks past end; launch reports done from age 129.
        return age > end + 2;
    }

    @Override
    public int lockEnd() {
        // Release the locked camera right away.
        return 1;
    }

    @Override
    public Vec3 focus() {
        return pad;
    }

    @Override
    public String reelTitle() {
        return "HYPERWARP  //  " + dest.title;
    }

    @Override
    public int accentColor() {
        return dest.color;
    }

    @Override
    public void renderWorld(Vec3 cam, float tt) {
        // Nothing drawn in the world; the effects are applied in post().
    }

    // ---- juice timeline ----------------------------------------------------

    @Override
    protected void onTick(int age) {
        if (launch) {
            if (age == 12) Shake.add(0.4F);
            if (age > 12 && age < 50) Shake.rumble(0.22F);
            // Rumble ramps from 0.3 at tick 50 to about 0.69 at tick 77. It never reaches 0.7
            // because tick 78 is excluded.
            if (age >= 50 && age < 78) Shake.rumble(0.3F + 0.4F * (age - 50) / 28.0F);
            if (age == 32) Director.kick(6.0f);
        } else {
            if (age == 14) {
                Director.kick(12.0f);                     // dropout
                Shake.add(0.7F);
            }
            if (age == 98) Shake.add(0.35F);
        }
    }

    @Override
    public void post(PostFx.Params p, float tt, Vec3 cam) {
        if (launch) {
            // Aberration and exposure ramp up from tick 50; a destination-coloured flash at 30 and
            // a white flash at 72.
            float tw = Mth.clamp((tt - 50.0F) / 26.0F, 0.0F, 1.0F); // 50→76
            // max keeps any stronger aberration another effect has already set.
            p.aberration = Math.max(p.aberration, 1.4F * tw * tw);
            p.addExposure(0.6F * tw * tw);
            p.addFlash(0.5F * pulse(tt, 30.0F, 6.0F), dest.color);
            p.addFlash(0.9F * pulse(tt, 72.0F, 8.0F), 0xFFFFFF);
        } else {
            p.addFlash(0.9F * pulse(tt, 14.0F, 7.0F), dest.color);
            p.aberration = Math.max(p.aberration, 1.2F * pulse(tt, 14.0F, 12.0F));
            p.addExposure(1.2F * pulse(tt, 14.0F, 10.0F));
        }
    }

    // ---- shots -------------------------------------------------------------

    @Override
    public java.util.List<Shot> shots() {
        return launch ? launchShots() : arriveShots();
    }

    /** Blends from the player's own view into the shot over its first {@code takeoverSpan}. */
    private CamState fromPlayer(CamState shot, float u, float takeoverSpan) {
        // Past the takeover span the shot is used unchanged. takeoverSpan is in the same units as
        // u.
        if (u >= takeoverSpan) return shot;
        CamState player = new CamState(casterEye, casterYaw, casterPitch, 0.0f, Director.vanillaFov());
        float t = ease(u / takeoverSpan);
        return CamState.lerp(player, shot, t);
    }

    private java.util.List<Shot> launchShots() {
        java.util.List<Shot> s = new ArrayList<>();

        // 1) Low shot in front of and beside the ship, eased in from the player's view.
        Vec3 chase = aboveGround(pad.add(fwd.scale(10.0)).add(side.scale(8.0)).add(0.0, 2.2, 0.0), 1.5);
        // The camera slides 1.5 blocks back along fwd over the shot while the FOV narrows from 66
        // to 58.
        s.add(new Shot(0, 30, (t, u) -> fromPlayer(
                CamState.lookAt(chase.add(fwd.scale(-1.5 * u)), ship(), 0.0f,
                        Mth.lerp(ease(u), 66.0f, 58.0f)), u, 0.35f))
                .handheld(0.3f));

        // 2) Wide shot from the side, looking between the ship and the gate.
        Vec3 wide = aboveGround(pad.add(side.scale(36.0)).add(fwd.scale(20.0)).add(0.0, 8.0, 0.0), 3.0);
        // Aims at the point 42% of the way from the ship to the gate, keeping both in frame.
        s.add(new Shot(30, 56, (t, u) -> CamState.lookAt(wide,
                ship().lerp(gate, 0.42), 0.0f, Mth.lerp(u, 60.0f, 54.0f))).blend(8).handheld(0.25f));

        // 3) Chase from behind the ship, rolling and widening the field of view into the jump.
        s.add(new Shot(56, 92, (t, u) -> {
            Vec3 hull = ship();
            // The camera sits 11 blocks behind the hull and 3.2 up, aiming 25 blocks ahead.
            Vec3 pos = hull.subtract(fwd.scale(11.0)).add(0.0, 3.2, 0.0);
            // Roll is scaled by u, so it starts at 0 and swings harder near the jump. easeIn puts
            // most of the 70→108 FOV widening at the end.
            return CamState.lookAt(pos, hull.add(fwd.scale(25.0)).add(0.0, 1.0, 0.0),
                    Mth.sin(u * 5.0F) * 2.0f * u, Mth.lerp(easeIn(u), 70.0f, 108.0f));
        }).handheld(0.6f));

        return s;
    }

    private java.util.List<Shot> arriveShots() {
        java.util.List<Shot> s = new ArrayList<>();
        // Captured by the shot lambda below. Changing it shifts when the view starts turning.
        int lockAt = 14; // tick from which the view turns from the gate towards the ship

        // 1) Settle shot on the gate, fading in from the dropout.
        Vec3 settle = aboveGround(pad.add(fwd.scale(22.0)).add(side.scale(12.0)).add(0.0, 1.8, 0.0), 1.6);
        s.add(new Shot(0, 34, (t, u) -> {
            // Ramps over 20 ticks after lockAt: at tick 24 watch is 0.5.
            float watch = Mth.clamp((t - lockAt) / 20.0F, 0.0F, 1.0F);
            // Even fully turned, the view only goes 70% of the way from the gate to the ship.
            Vec3 look = gate.lerp(ship(), ease(watch) * 0.7);
            return CamState.lookAt(settle, look, 0.0f, Mth.lerp(ease(u), 68.0f, 58.0f));
        }).fadeIn(8).handheld(0.35f));

        // 2) Wide shot from the side, tracking the ship.
        Vec3 wide = aboveGround(pad.add(side.scale(24.0)).add(fwd.scale(6.0)).add(0.0, 5.0, 0.0), 3.0);
        s.add(new Shot(34, 78, (t, u) -> CamState.lookAt(wide, ship(), 0.0f,
                Mth.lerp(u, 54.0f, 46.0f))).blend(8).handheld(0.25f));

        if (dest == Destination.MOON) {
            // 3) Moon: camera on the far side of the pad from Earth, looking at the ship with Earth
            //    behind it, gliding in.
            Vec3 earth = new Vec3(SpaceScene.EARTH_DIR.x, 0, SpaceScene.EARTH_DIR.z).normalize();
            // A horizontal vector at right angles to earth, used to shift the camera sideways.
            Vec3 es = new Vec3(-earth.z, 0, earth.x);
            // Placing the camera 15 blocks against the Earth direction puts the Earth behind the
            // ship in frame.
            Vec3 out = aboveGround(pad.subtract(earth.scale(15.0)).add(es.scale(4.0)).add(0.0, 1.4, 0.0), 1.2);
            s.add(new Shot(78, 122, (t, u) -> {
                Vec3 pos = out.add(earth.scale(2.5 * ease(u)));
                return CamState.lookAt(pos, pad.add(0.0, 7.0, 0.0).add(es.scale(1.5)), 0.0f,
                        Mth.lerp(u, 82.0f, 76.0f));
            }).handheld(0.2f));
        } else {
            // 3) Hero angle: from the forward quarter, drifting in towards the ship on the pad.
            Vec3 hero = aboveGround(pad.add(fwd.scale(15.0)).add(side.scale(6.0)).add(0.0, 1.3, 0.0), 1.2);
            s.add(new Shot(78, 122, (t, u) -> {
                // Drifts at most 20% of the way toward the pad.
                Vec3 pos = hero.lerp(pad.add(0.0, 1.3, 0.0), 0.2 * ease(u));
                return CamState.lookAt(pos, pad.add(0.0, 2.4, 0.0), 0.0f, Mth.lerp(u, 58.0f, 50.0f));
            }).handheld(0.2f));
        }
        return s;
    }

    // ---- captions ----------------------------------------------------------

    @Override
    public List<Caption> captions() {
        if (launch) {
            return List.of(
                new Caption(4, 28, "SHIP", "Course locked: " + pretty(dest) + "."),
                new Caption(34, 58, "SHIP", "Warp gate open. Hold on to something."));
        }
        String flavor = switch (dest) {
            case MOON -> "Welcome to the Moon. Gravity is seventeen percent, so mind your step.";
            case MARS -> "Mars. Thin air, red dust, and a long, long way from home.";
            case NETHER -> "The Nether. Hull temperature rising fast. Don't touch the lava.";
            case END -> "The End. Something out here is watching us.";
            default -> "Home sweet home. Setting down right where we left.";
        };
        return List.of(
            new Caption(6, 32, "SHIP", "Dropping out of hyperspace."),
            new Caption(40, 78, "SHIP", flavor));
    }

    // ---- HUD: flight status + the spectacle cards --------------------------

    @Override
    public void lockHud(GuiGraphics g, Font f, float age, int w, int h) {
        if (launch) return;
        // The card runs from tick 86 to 126, past the last shot at 122 but still inside end.
        card(g, f, w, h, age, TITLE_AT, TITLE_AT + 40, dest.title, dest.subtitle, dest.color, 4.2f);
    }

    @Override
    public void hud(GuiGraphics g, Font f, float age, int w, int h) {
        // Flight instruments. Launch: altitude, gate distance and charge bar. Arrival: destination,
        // gravity and altitude. Both fade out shortly after hudEnd.
        float hudEnd = launch ? TUNNEL_AT : 70.0f;
        if (age > hudEnd + 10.0f) return;
        // Fades in over the first 8 ticks and out over the 10 after hudEnd. At launch age 71 that
        // is (76 − 71) / 10 = 0.5.
        float a = Math.min(Mth.clamp(age / 8.0f, 0.0f, 1.0f),
                Mth.clamp((hudEnd + 10.0f - age) / 10.0f, 0.0f, 1.0f));
        // The minimum alpha of 4 matters because Minecraft's font renderer draws colours with
        // alpha 0–3 fully opaque.
        int al = Mth.clamp((int) (a * 255), 4, 255) << 24;
        int x = (int) (w * 0.06f);
        int y = hudTop(h);
        Vec3 s = ship();
        if (launch) {
            g.drawString(f, "HYPERWARP // " + dest.title, x, y, al | (dest.color & 0xFFFFFF), false);
            // Subtracting 1.2 removes the lift added in ship().
            g.drawString(f, String.format("ALT  %5.1fm   DIST TO GATE  %5.1fm",
                    s.y - pad.y - 1.2, s.distanceTo(gate)), x, y + 11, al | 0xC8C8C8, false);
            // Charge runs from 0 at tick 12 to full at 30. Age 21 gives 10 of 20 bars and " 50%".
            float charge = Mth.clamp((age - 12.0f) / 18.0f, 0.0f, 1.0f);
            int bars = (int) (charge * 20);
            String bar = "GATE " + "|".repeat(bars) + ".".repeat(20 - bars)
                    + (charge >= 1.0F ? "  OPEN" : String.format(" %3d%%", (int) (charge * 100)));
            g.drawString(f, bar, x, y + 22, al | 0xC8C8C8, false);
        } else {
            g.drawString(f, "HYPERWARP // EXIT", x, y, al | (dest.color & 0xFFFFFF), false);
            g.drawString(f, "DEST  " + dest.title, x, y + 11, al | 0xC8C8C8, false);
            g.drawString(f, String.format("GRAVITY  %.2f G     ALT  %5.1fm", dest.gravity, s.y - pad.y - 1.2),
                    x, y + 22, al | 0xC8C8C8, false);
        }
    }

    @Override
    public void endCard(GuiGraphics g, Font f, float age, int w, int h) {
        // No end card; the arrival title is drawn in lockHud.
    }

    /** A big spaced title with an underline and a fading subtitle line. */
    private static void card(GuiGraphics g, Font f, int w, int h, float age, float at, float until,
                             String big, String small, int color, float scale) {
        if (age < at || age > until) return;
        // Fraction of the card's span elapsed, 0 to 1. It drives a slow 4% growth.
        float full = (age - at) / (until - at);
        // Fades in over 3 ticks and out over the last 8.
        float a = Math.min(Mth.clamp((age - at) / 3.0f, 0.0f, 1.0f),
                Mth.clamp((until - age) / 8.0f, 0.0f, 1.0f));
        int al = Mth.clamp((int) (a * 255), 4, 255) << 24;
        // Starts at 1.35× and decays toward 1.0. Ten ticks in, it is about 1.011.
        float zoom = 1.0F + 0.35F * (float) Math.exp(-(age - at) * 0.35F); // quick punch-in settle
        float s = scale * zoom * (1.0F + 0.04F * full);
        String t = spaced(big);
        g.pose().pushPose();
        g.pose().translate(w / 2f, h * 0.38f, 0);
        g.pose().scale(s, s, 1f);
        g.drawString(f, t, -f.width(t) / 2f, -4f, al | (color & 0xFFFFFF), true);
        g.pose().popPose();

        String sub = spaced(small);
        // The subtitle starts 6 ticks after the title and fades in over 8. Multiplying by a makes
        // it fade out with the title.
        float a2 = Mth.clamp((age - at - 6) / 8f, 0f, 1f) * a;
        int al2 = Mth.clamp((int) (a2 * 255), 4, 255) << 24;
        g.pose().pushPose();
        g.pose().translate(w / 2f, h * 0.38f + scale * 7 + 8, 0);
        g.pose().scale(1.3f, 1.3f, 1f);
        g.drawString(f, sub, -f.width(sub) / 2f, 0, al2 | 0xD8D8D8, true);
        g.pose().popPose();

        // line grows from the centre in both directions
        int lw = (int) (Mth.clamp((age - at) / 12f, 0f, 1f) * w * 0.3f);
        int ly = (int) (h * 0.38f + scale * 7 + 2);
        g.fill(w / 2 - lw, ly, w / 2 + lw, ly + 1, al | (color & 0xFFFFFF));
    }

}
