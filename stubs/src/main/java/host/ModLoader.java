// Stand-in for the game (Minecraft, Forge or brigadier), not the game: the host that runs the mod.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/** Loads the mod once per process, as Forge does on a client: construct, subscribe, register, set up. */
public final class ModLoader {
    /** The package Forge scans for the mod's annotated classes. */
    public static final String MOD_PACKAGE = "com.syleren";

    private static IEventBus modBus;
    private static RegisterKeyMappingsEvent keys;
    private static EntityRenderersEvent.RegisterRenderers renderers;

    private ModLoader() {
    }

    public static synchronized IEventBus load() {
        if (modBus != null) return modBus;
        FMLEnvironment.dist = Dist.CLIENT;
        modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        // Only classes under this package are found, where Forge scans the whole mod file.
        List<Class<?>> classes = scan(MOD_PACKAGE);
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) construct(c);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            if (sub.value().length > 0 && !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        modBus.post(new RegisterEvent());
        // Default attributes are set for just these four vanilla types, where the game has them
        // for every vanilla living entity type.
        DefaultAttributes.put(EntityType.PLAYER, Player.createAttributes().m_22265_());
        DefaultAttributes.put(EntityType.VEX, Monster.m_33035_().m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 14.0).m_22265_());
        DefaultAttributes.put(EntityType.BLAZE, Monster.m_33035_().m_22265_());
        DefaultAttributes.put(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes().m_22265_());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(keys = new RegisterKeyMappingsEvent());
        modBus.post(renderers = new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterShadersEvent(ResourceProvider.classpath()));
        modBus.post(new RegisterDimensionSpecialEffectsEvent());
        return modBus;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    /** The key mappings the mod registered, as the game's options keep them. */
    public static RegisterKeyMappingsEvent keys() {
        return keys;
    }

    /** The entity renderers the mod registered, as the game's render dispatcher keeps them. */
    public static EntityRenderersEvent.RegisterRenderers renderers() {
        return renderers;
    }

    private static void construct(Class<?> c) {
        try {
            c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod class " + c.getName(), e);
        }
    }

    /** Every class under the package on the class path, from directories or jars, not yet initialised. */
    static List<Class<?>> scan(String pkg) {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (String name : Resources.list(pkg.replace('.', '/'), true)) {
            if (!name.endsWith(".class")) continue;
            String className = name.substring(0, name.length() - 6).replace('/', '.');
            try {
                out.add(Class.forName(className, false, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }
}
