/*
 * Checks both trophy items by building a stack of each and reading its foil flag and tooltip lines
 * through a started Host's overworld. The test compares the exact text of the lines, then their
 * colours against the gold and gray ChatFormatting values.
 */
package com.syleren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import host.Host;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** J16 trophies: foil, and two tooltip lines, gold then gray. */
class TrophyItemTest {
    @Test
    void trophiesShineAndTellTheirTwoLines() {
        Host h = Host.start();
        // Map.of gives no iteration order; each entry is checked on its own, so order does not
        // matter.
        Map<Item, List<String>> trophies = Map.of(
                SyleRen.NEMESIS_CORE.get(), List.of("Torn from the fallen Nemesis.", "It still hums with starfire."),
                SyleRen.PARADOX_HEART.get(), List.of("Taken from the unmade Paradox.", "It beats out of time."));
        trophies.forEach((item, text) -> {
            ItemStack stack = new ItemStack(item);
            assertTrue(stack.isFoil());
            List<Component> lines = stack.getTooltipLines(h.overworld(), TooltipFlag.NORMAL);
            // List equality also requires exactly two lines in this order, with nothing added.
            assertEquals(text, lines.stream().map(Component::getString).toList());
            assertEquals(ChatFormatting.GOLD.getColor(), lines.get(0).getStyle().getColor().getValue());
            assertEquals(ChatFormatting.GRAY.getColor(), lines.get(1).getStyle().getColor().getValue());
        });
    }
}
