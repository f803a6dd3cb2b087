// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/** Entity renderer events on the mod bus. */
public abstract class EntityRenderersEvent extends Event {
    /** Mods give each entity type a renderer provider; each renderer is created right away. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

        public RegisterRenderers() {
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            providers.put(type, provider);
            renderers.put(type, provider.create(new EntityRendererProvider.Context()));
        }

        /** Type to provider, in registration order. */
        public Map<EntityType<?>, EntityRendererProvider<?>> getProviders() {
            return Collections.unmodifiableMap(providers);
        }

        /** Type to the renderer its provider created. */
        public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
            return Collections.unmodifiableMap(renderers);
        }
    }
}
