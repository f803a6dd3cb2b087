/*
 * Constructs the mod. It declares the deferred item register with its nine items. The constructor
 * then attaches the item, entity and sound registers to the mod event bus and adds the attribute
 * and common-setup listeners. It also registers the common and client config specs and puts the
 * strike manager and command classes on the game's event bus. The item fields hold only suppliers,
 * and the items are built when the registry event fires. The packet channel is registered later,
 * through enqueueWork during common setup, rather than in the constructor.
 */
package com.syleren;

import com.syleren.boss.ModEntities;
import com.syleren.item.CelestialUplinkItem;
import com.syleren.item.CometBowItem;
import com.syleren.item.CosmicAegisItem;
import com.syleren.item.HyperwarpBeaconItem;
import com.syleren.item.StarforgedBladeItem;
import com.syleren.item.SummonSigilItem;
import com.syleren.item.TrophyItem;
import com.syleren.network.ModNetwork;
import com.syleren.strike.ServerStrikeManager;
import com.syleren.strike.StrikeCommand;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Mod entry point: items, registers, configs, the packet channel and the server-side handlers. */
@Mod("syleren")
public final class SyleRen {
    /**
     * Namespace of every registry id here; ClientSetup and the tests spell "syleren" out
     * literally, so a change here must be matched there.
     */
    public static final String MODID = "syleren";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * Entries are added by the static fields below, which run before the constructor attaches this
     * register to the mod bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    /** Stack size 1: the armed strike is kept per stack. */
    public static final RegistryObject<Item> CELESTIAL_UPLINK = ITEMS.register("celestial_uplink",
            () -> new CelestialUplinkItem(new Item.Properties().stacksTo(1)));
    /**
     * Every weapon and tool item here is limited to one per stack.
     */
    public static final RegistryObject<Item> COMET_BOW = ITEMS.register("comet_bow",
            () -> new CometBowItem(new Item.Properties().stacksTo(1)));
    /** No durability set: the blade's tier makes it unbreakable. */
    public static final RegistryObject<Item> STARFORGED_BLADE = ITEMS.register("starforged_blade",
            () -> new StarforgedBladeItem(new Item.Properties().stacksTo(1)));
    public static final RegistryObject<Item> COSMIC_AEGIS = ITEMS.register("cosmic_aegis",
            () -> new CosmicAegisItem(new Item.Properties().stacksTo(1)));
    public static final RegistryObject<Item> HYPERWARP_BEACON = ITEMS.register("hyperwarp_beacon",
            () -> new HyperwarpBeaconItem(new Item.Properties().stacksTo(1)));
    /**
     * Both sigils share one class, and the boolean picks the boss: false for Nemesis, true for
     * Paradox. They keep the default stack size, which the tests rely on by holding two or three
     * in one stack.
     */
    public static final RegistryObject<Item> NEMESIS_SIGIL = ITEMS.register("nemesis_sigil",
            () -> new SummonSigilItem(new Item.Properties(), false));
    public static final RegistryObject<Item> PARADOX_SIGIL = ITEMS.register("paradox_sigil",
            () -> new SummonSigilItem(new Item.Properties(), true));
    /**
     * Trophies are fire resistant and carry two lines of flavour text. The boss death tests expect
     * one of these among each boss's drops.
     */
    public static final RegistryObject<Item> NEMESIS_CORE = ITEMS.register("nemesis_core",
            () -> new TrophyItem(new Item.Properties().fireResistant(), "Torn from the fallen Nemesis.", "It still hums with starfire."));
    public static final RegistryObject<Item> PARADOX_HEART = ITEMS.register("paradox_heart",
            () -> new TrophyItem(new Item.Properties().fireResistant(), "Taken from the unmade Paradox.", "It beats out of time."));

    /**
     * Everything must be attached to the bus here, before Forge fires the registry and setup
     * events.
     */
    public SyleRen() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        // Default attributes for the boss types come from ModEntities.onAttributes; the start test
        // checks that they are present.
        modBus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class, ModEntities::onAttributes);
        // Inside enqueueWork the channel registration runs on the main thread after the parallel
        // setup work. The tests expect StrikePacket at index 0 and WarpPacket at 1.
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, e -> e.enqueueWork(ModNetwork::register));

        // COMMON holds the strike settings and CLIENT holds the cinematic ones; ConfigTest pins
        // their keys, defaults and ranges.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);

        // These classes carry no subscriber annotation, so they are registered here.
        MinecraftForge.EVENT_BUS.register(ServerStrikeManager.class);
        MinecraftForge.EVENT_BUS.register(StrikeCommand.class);
    }
}
