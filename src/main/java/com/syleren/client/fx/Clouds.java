package com.syleren.client.fx;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;

/**
 * Hides the clouds while requested and restores the player's previous cloud
 * setting afterwards.
 */
public final class Clouds {
    private Clouds() {
    }

    /**
     * Null means no hide is active. Non-null holds the setting to restore, and it also stops
     * repeated hide calls from overwriting that setting with OFF.
     */
    private static CloudStatus saved;

    public static void update(boolean hide) {
        OptionInstance<CloudStatus> opt = Minecraft.getInstance().options.cloudStatus();
        if (hide && saved == null) {
            saved = opt.get();
            // Only touch the option if clouds are not already off.
            if (saved != CloudStatus.OFF) {
                opt.set(CloudStatus.OFF);
            }
        } else if (!hide && saved != null) {
            // Only restore while clouds are still off; leave any later user choice alone.
            if (opt.get() == CloudStatus.OFF) {
                opt.set(saved);
            }
            // Cleared even when nothing was restored, so the next hide captures the current
            // setting.
            saved = null;
        }
    }
}
