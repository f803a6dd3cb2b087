// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.ResourceLocation;

/** Opens resource files: namespace:path is the file assets/namespace/path. */
public interface ResourceProvider {
    /** Opens the resource; throws FileNotFoundException when there is none. */
    InputStream open(ResourceLocation location) throws IOException;

    /** Reads resources from the class path. */
    static ResourceProvider classpath() {
        return location -> {
            String file = "assets/" + location.getNamespace() + "/" + location.getPath();
            InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream(file);
            if (in == null) {
                throw new FileNotFoundException(file);
            }
            return in;
        };
    }
}
