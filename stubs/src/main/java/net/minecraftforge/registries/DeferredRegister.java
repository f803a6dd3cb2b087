// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/** Collects suppliers by name; creates and registers the objects when the mod bus fires RegisterEvent. */
public class DeferredRegister<T> {
    private record Entry<E>(RegistryObject<E> object, Supplier<? extends E> supplier) {
    }

    private final IForgeRegistry<T> registry;
    private final String modid;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /** Keeps the supplier; the returned object is filled when the registry event fires. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add(new Entry<>(object, supplier));
        return object;
    }

    /** Listens for RegisterEvent on the bus (the mod bus). */
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, e -> registerAll());
    }

    /**
     * Creates each object in registration order, adds it under modid:name and fills its handle.
     * Objects created by an earlier registry event are kept as they are.
     */
    private void registerAll() {
        for (Entry<? extends T> entry : entries) {
            registerOne(entry);
        }
    }

    private <I extends T> void registerOne(Entry<I> entry) {
        if (entry.object().isPresent()) {
            return;
        }
        I value = entry.supplier().get();
        registry.register(entry.object().getId(), value);
        entry.object().fill(value);
    }
}
