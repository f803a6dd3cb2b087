/*
 * Round-trips one StrikeData, holding two meteors and negative, fractional and large values,
 * through encode and decode on a FriendlyByteBuf, then compares every field.
 */
package com.syleren.strike;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StrikeDataTest {
    @Test
    void encodeThenDecodeGivesTheSameData() {
        List<StrikeData.Meteor> meteors = List.of(new StrikeData.Meteor(new Vec3(12.5, 63, -40.25), 9.5f, 181, 60),
                new StrikeData.Meteor(new Vec3(-300, 70, 5000.5), 17.2f, 281, 90));
        // The id above 65535, the negative seed and the negative heading make any encoding that
        // truncates or loses a sign fail one of the comparisons below.
        StrikeData data = new StrikeData(70000, StrikeType.STARFALL, new Vec3(1.5, 64, -3.75), 2.25f, -1234567890123L, 300, meteors, -2.5f);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        data.encode(buf);
        StrikeData back = StrikeData.decode(buf);
        // No bytes left over shows that decode reads exactly what encode wrote, so a following
        // message in the same buffer would not be misread.
        assertEquals(0, buf.readableBytes());
        assertEquals(data.id, back.id);
        assertEquals(data.type, back.type);
        assertEquals(data.target, back.target);
        assertEquals(data.power, back.power);
        assertEquals(data.seed, back.seed);
        assertEquals(data.casterId, back.casterId);
        assertEquals(data.heading, back.heading);
        assertEquals(meteors, back.meteors);
    }
}
