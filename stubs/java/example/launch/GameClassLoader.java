// Example host, standing in for NeoForge's loader: loads the game and the mod child-first, woven by Mixin.
package example.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    /** The JDK, Mixin, ASM, the logging API and this launcher stay with the launcher's own loader. */
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.",
            "org.spongepowered.", "org.objectweb.asm.", "org.apache.logging.", "example.launch.");
    /** The game's and the mod's classes go through Mixin's transformer. */
    private static final List<String> WOVEN = List.of("net.minecraft.", "com.mojang.", "net.neoforged.neoforge.",
            "com.alrevia.");

    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT_FIRST.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = bytesOf(name);
                if (bytes == null) return super.loadClass(name, resolve);
                if (WOVEN.stream().anyMatch(name::startsWith)) bytes = transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    private byte[] bytesOf(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
