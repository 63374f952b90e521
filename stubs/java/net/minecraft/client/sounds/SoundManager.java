// Stand-in for Minecraft 1.21.1, which no registry here serves: no audio; it records each sound asked for, marking one that no sounds.json defines, which the game would not play.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    /** Sounds played since the host last took them. */
    public final List<String> played = new ArrayList<>();

    /** The sound ids that each namespace's sounds.json defines, read once. */
    private final Map<String, Set<String>> defined = new HashMap<>();

    public void play(SimpleSoundInstance sound) {
        ResourceLocation id = sound.sound().getLocation();
        // Each file is read once and kept, where the game rereads it on resource reload.
        boolean known = defined.computeIfAbsent(id.namespace(), SoundManager::readSoundsJson).contains(id.path());
        played.add(String.format(Locale.ROOT, "sound %s pitch %.2f volume %.2f%s", id, sound.pitch(), sound.volume(),
                known ? "" : " (unknown sound, not played)"));
    }

    private static Set<String> readSoundsJson(String namespace) {
        try (InputStream in = SoundManager.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            if (in == null) return Set.of();
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
