/*
 * Builds a menu with one button for each Destination value and a button to close it, then draws an
 * animated starfield, a title with a growing underline, and a small shaded orb beside each
 * destination. Pressing a destination sends a WarpPacket with the ship id and that destination's
 * ordinal to the server, then calls m_7379_. The buttons and targets lists are filled in the same
 * loop, so index i in one matches index i in the other. The drawing loop relies on that pairing to
 * give each orb its colour and subtitle.
 */
package com.syleren.client.warp;

import com.syleren.network.ModNetwork;
import com.syleren.network.WarpPacket;
import com.syleren.warp.Destination;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** Animated hyperwarp navigation: pick a destination and the Starship does the rest. */
public class WarpScreen extends Screen {

    /**
     * Ship id copied into each LAUNCH packet this screen sends.
     */
    private final int shipId;
    /**
     * Time taken when the screen is built; the render code subtracts it from the current time and
     * divides by 1000 to get elapsed seconds for the twinkle and the underline growth.
     */
    private final long opened = Util.m_137550_();
    /**
     * Parallel to targets: buttons.get(i) is the button for targets.get(i).
     */
    private final List<Button> buttons = new ArrayList<>();
    private final List<Destination> targets = new ArrayList<>();

    public WarpScreen(int shipId) {
        super(Component.m_237113_("Hyperwarp Navigation"));
        this.shipId = shipId;
    }

    @Override
    protected void m_7856_() {
        // Both lists are emptied before rebuilding, so a repeated call leaves no stale buttons for
        // the drawing loop to pair with the wrong destination.
        buttons.clear();
        targets.clear();
        // Stays null when either reference is missing, and then no button gets the
        // current-location label.
        Destination here = (f_96541_ != null && f_96541_.f_91073_ != null)
                ? Destination.of(f_96541_.f_91073_.m_46472_()) : null;

        Destination[] all = Destination.values();
        int bw = 220, bh = 22, gap = 7;
        // Centres the column of rows vertically but never starts above y 58, which keeps clear of
        // the title, underline and subtitle drawn at y 18 to 40. Example: 4 destinations and
        // height 240 give rows of 29, so top = max(58, 120 - 58 + 6) = 68.
        int top = Math.max(58, this.f_96544_ / 2 - (all.length * (bh + gap)) / 2 + 6);
        int x = this.f_96543_ / 2 - bw / 2;
        for (int i = 0; i < all.length; i++) {
            Destination d = all[i];
            boolean current = d == here;
            Button b = m_142416_(Button.m_253074_(
                    Component.m_237113_(current ? d.title + "  -  YOU ARE HERE" : d.title),
                    btn -> go(d)).m_252987_(x, top + i * (bh + gap), bw, bh).m_253136_());
            // The current destination's button keeps its label but has f_93623_ set to false, and
            // the render loop reads the same flag to dim its orb to 0.35 and hide its hover
            // subtitle.
            b.f_93623_ = !current;
            buttons.add(b);
            targets.add(d);
        }
        // Sits 8 pixels below the last destination row and calls m_7379_ without sending a packet.
        m_142416_(Button.m_253074_(Component.m_237113_("Stay docked"), btn -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 50, top + all.length * (bh + gap) + 8, 100, 20).m_253136_());
    }

    /**
     * Only the ordinal travels, so the receiver has to map it back through the same Destination
     * order.
     */
    private void go(Destination d) {
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.LAUNCH, shipId, d.ordinal()));
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        float secs = (Util.m_137550_() - opened) / 1000f;

        // Deep space backdrop with twinkling stars
        g.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xE6020410, 0xF2060B22);
        // The fixed seed replays the same random sequence every frame, so all 160 stars keep their
        // positions and speeds and only their brightness changes with time.
        Random r = new Random(1234L);
        for (int i = 0; i < 160; i++) {
            // Math.max(1, ...) keeps the nextInt bound positive, because nextInt throws when the
            // bound is zero.
            int sx = r.nextInt(Math.max(1, this.f_96543_));
            int sy = r.nextInt(Math.max(1, this.f_96544_));
            // Each star's phase advances at its own rate, from 0.8 to just under 3.3 times secs,
            // offset by its index. When tw is 0.5, alpha below is 60 + 85 = 145.
            float tw = 0.5f + 0.5f * Mth.m_14031_(secs * (0.8f + r.nextFloat() * 2.5f) + i);
            int alpha = (int) (60 + 170 * tw);
            // Alpha goes into the top byte over white.
            g.m_280509_(sx, sy, sx + 1, sy + 1, (alpha << 24) | 0xFFFFFF);
        }

        // Title with a scanning line sweep
        String title = "H Y P E R W A R P    N A V I G A T I O N";
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(this.f_96543_ / 2f, 18f, 0f);
        g.m_280168_().m_85841_(1.5f, 1.5f, 1f);
        // Drawn at minus half the string's width so the scaled text is centred on the translated
        // origin.
        g.drawString(f_96547_, title, -f_96547_.m_92895_(title) / 2f, 0f, 0xFF7FD8FF, true);
        g.m_280168_().m_85849_();
        // At 0.3 s the ratio is 0.5, giving a half-width of 65, so the line spans 130 pixels about
        // the centre. From 0.6 s on, the ratio passes through m_14036_ with bounds 0 and 1.
        int lw = (int) (Mth.m_14036_(secs / 0.6f, 0f, 1f) * 130);
        g.m_280509_(this.f_96543_ / 2 - lw, 34, this.f_96543_ / 2 + lw, 35, 0xFF7FD8FF);
        g.m_280137_(f_96547_, "Choose a destination. The ship does the rest.", this.f_96543_ / 2, 40, 0xFFAAB4C4);

        // Called after the backdrop so the buttons cover it, and before the orbs so the orbs and
        // hover text are drawn over the buttons.
        super.m_88315_(g, mouseX, mouseY, pt);

        // Planet orbs beside each button
        for (int i = 0; i < buttons.size(); i++) {
            Button b = buttons.get(i);
            Destination d = targets.get(i);
            // Orb centre is 16 pixels left of the button, level with its middle.
            int ox = b.m_252754_() - 16, oy = b.m_252907_() + b.m_93694_() / 2;
            planet(g, ox, oy, 7, d.color, b.f_93623_ ? 1f : 0.35f);
            if (b.m_198029_() && b.f_93623_) {
                g.m_280056_(f_96547_, d.subtitle, b.m_252754_() + b.m_5711_() + 10, b.m_252907_() + 7, 0xFF000000 | d.color, true);
            }
        }
    }

    /** Pixel planet with a baked light side and shadowed side. */
    private static void planet(GuiGraphics g, int cx, int cy, int r, int col, float bright) {
        // Draws one strip per row from -r to r, with half-width from the circle equation. For r 7
        // and dy 3, half = (int) sqrt(40) = 6. Each row is filled dark, then a lit strip from the
        // left edge is drawn over it.
        int lit = shade(col, bright);
        int dark = shade(col, bright * 0.45f);
        for (int dy = -r; dy <= r; dy++) {
            int half = (int) Math.sqrt(r * r - dy * dy);
            g.m_280509_(cx - half, cy + dy, cx + half, cy + dy + 1, 0xFF000000 | dark);
            int litHalf = Math.max(0, half - 2);
            // The lit width is litHalf + (half - litHalf) / 2 + half / 2. For half 6 that is 4 + 1
            // + 3 = 8 of the 12-pixel row, so the right side stays dark. Rows with half 0 or 1 get
            // no lit pixels.
            g.m_280509_(cx - half, cy + dy, cx - half + litHalf + (half - litHalf) / 2 + half / 2, cy + dy + 1, 0xFF000000 | lit);
        }
    }

    /**
     * Scales each 8-bit channel by s and passes it through m_14045_ with limits 0 and 255; at s
     * 0.45, a channel of 200 becomes 90. Only 24 bits are rebuilt, so any alpha byte in rgb is
     * dropped.
     */
    private static int shade(int rgb, float s) {
        int rr = Mth.m_14045_((int) (((rgb >> 16) & 0xFF) * s), 0, 255);
        int gg = Mth.m_14045_((int) (((rgb >> 8) & 0xFF) * s), 0, 255);
        int bb = Mth.m_14045_((int) ((rgb & 0xFF) * s), 0, 255);
        return (rr << 16) | (gg << 8) | bb;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
