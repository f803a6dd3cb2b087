// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * A core shader known by its JSON (assets/namespace/shaders/core/path.json): its uniforms keep the
 * values set on them. There is no GL program.
 */
public class ShaderInstance {
    private final String name;
    private final Map<String, AbstractUniform> uniforms = new LinkedHashMap<>();
    private final AbstractUniform dummy = new AbstractUniform("dummy");

    /** Loads the shader's JSON; throws IOException when it is missing or unreadable. */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name.toString();
        ResourceLocation file = new ResourceLocation(name.getNamespace(), "shaders/core/" + name.getPath() + ".json");
        try (InputStream in = provider.open(file);
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("uniforms")) {
                for (JsonElement element : json.getAsJsonArray("uniforms")) {
                    JsonObject uniform = element.getAsJsonObject();
                    String uniformName = uniform.get("name").getAsString();
                    float[] values = new float[0];
                    if (uniform.has("values")) {
                        var list = uniform.getAsJsonArray("values");
                        values = new float[list.size()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = list.get(i).getAsFloat();
                        }
                    }
                    uniforms.put(uniformName, new AbstractUniform(uniformName, values));
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("Bad shader JSON " + file, e);
        }
    }

    public String getName() {
        return name;
    }

    /** The named uniform, or null when the shader declares none of that name. */
    public AbstractUniform getUniform(String uniformName) {
        return uniforms.get(uniformName);
    }

    /** safeGetUniform: the named uniform, or a dummy one when the shader declares none. */
    public AbstractUniform m_173356_(String uniformName) {
        return uniforms.getOrDefault(uniformName, dummy);
    }
}
