// Example host, standing in for NeoForge's loader and the game's launcher: finds the mod, weaves its mixins
// into the stand-in's classes, starts the game with the mod and plays a scenario file, one step a line.
package example.launch;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    /** Mixin makes one transformer a JVM; every game started here shares it. */
    private static IMixinTransformer transformer;
    private static String modId;
    private static String modClass;

    private Launcher() {}

    /** Usage: Launcher [--gameDir DIR] SCENARIO */
    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(args.length > 2 && args[0].equals("--gameDir") ? args[1] : ".");
        Function<String, String> game = start(gameDir);
        for (String line : Files.readAllLines(Path.of(args[args.length - 1]))) {
            String step = line.replaceAll("#.*", "").strip();
            if (!step.isEmpty()) System.out.print(game.apply(step));
        }
    }

    /**
     * Starts the game in a class loader of its own, with the mod loaded and its settings read from
     * config/ under the game directory. The game answers each scenario step with what it prints.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Function<String, String> start(Path gameDir) {
        try {
            if (transformer == null) loadMod();
            ClassLoader game = new GameClassLoader(Launcher.class.getClassLoader(), transformer);
            return (Function<String, String>) Class.forName("example.play.Game", true, game)
                    .getConstructor(Path.class, String.class, String.class).newInstance(gameDir, modId, modClass);
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("The game did not start", e);
        }
    }

    /** Reads the mod's metadata, finds its @Mod class and weaves the mixin configs that it names. */
    private static void loadMod() throws IOException, URISyntaxException {
        ClassLoader loader = Launcher.class.getClassLoader();
        URL tomlUrl = loader.getResource(MODS_TOML);
        if (tomlUrl == null) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        Config toml;
        try (Reader reader = new InputStreamReader(tomlUrl.openStream(), StandardCharsets.UTF_8)) {
            toml = TomlFormat.instance().createParser().parse(reader);
        }
        // Only the first [[mods]] entry is read. NeoForge loads every entry in the file.
        modId = toml.<List<Config>>get("mods").get(0).get("modId");
        modClass = findModClass(Path.of(tomlUrl.toURI()).getParent().getParent(), modId);

        MixinBootstrap.init();
        for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
            Mixins.addConfiguration(mixins.get("config"));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Nothing is woven until Mixin is in its default phase.
        ExampleMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = ExampleMixinService.transformerFactory.createTransformer();
    }

    /** Scans the mod's classes, as NeoForge does, for the one annotated @Mod with the mod's id. */
    private static String findModClass(Path root, String id) throws IOException {
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName,
                                      String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (!descriptor.equals("Lnet/neoforged/fml/common/Mod;")) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                if (key.equals("value") && value.equals(id)) found.add(name);
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        if (found.size() != 1) throw new IllegalStateException("Expected one @Mod(\"" + id + "\") class, found " + found);
        return found.get(0);
    }
}
