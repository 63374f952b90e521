// Stand-in for Minecraft 1.21.1, which no registry here serves: the en_us texts of the game's and the mods' language files.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance = new Language(Map.of());

    private final Map<String, String> texts;

    private Language(Map<String, String> texts) {
        this.texts = texts;
    }

    public static Language getInstance() {
        return instance;
    }

    /** Reads assets/NAMESPACE/lang/en_us.json of each namespace from the loader's resources. */
    public static void loadFrom(ClassLoader loader, Collection<String> namespaces) {
        Map<String, String> texts = new HashMap<>();
        for (String namespace : namespaces) {
            try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        instance = new Language(texts);
    }

    /** A key with no text shows as itself, as in the game. */
    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
