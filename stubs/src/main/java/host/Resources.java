// Stand-in for the game (Minecraft, Forge or brigadier), not the game: the host that runs the mod.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads the mod's files from the class path, as the game reads its resource and data packs. */
final class Resources {
    private Resources() {
    }

    /** Paths of the files under the folder (recursively or not), relative to the class path root. */
    static List<String> list(String folder, boolean recursive) {
        List<String> out = new ArrayList<>();
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> es = jar.entries(); es.hasMoreElements(); ) {
                            String n = es.nextElement().getName();
                            if (n.startsWith(folder + "/") && !n.endsWith("/") && (recursive || n.indexOf('/', folder.length() + 1) < 0)) out.add(n);
                        }
                    }
                } else {
                    walk(new File(url.toURI()), folder, recursive, out);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void walk(File dir, String prefix, boolean recursive, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) walk(f, prefix + "/" + f.getName(), true, out);
            } else {
                out.add(prefix + "/" + f.getName());
            }
        }
    }

    static JsonObject json(String path) {
        try (InputStream in = Resources.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing resource " + path);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
