// Stand-in for Fabric Loader's class loader (stubs/). Set as the system class loader
// (-Djava.system.class.loader), it defines every class itself from the parent's resources and passes it
// through sponge-mixin, so the mods' mixins apply to the game stand-in, in the console and in tests.
package net.fabricmc.loader.impl.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinClassLoader extends ClassLoader {
    /** Mixin, ASM, Gson and this loader are shared with the parent; everything else is defined here. */
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.", "com.google.", "net.fabricmc.loader.impl.knot.");
    private static List<JsonObject> mods;
    private IMixinTransformer transformer;
    private boolean starting;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    /** The fabric.mod.json of every mod on the class path. */
    public static synchronized List<JsonObject> mods() {
        if (mods == null) {
            mods = new ArrayList<>();
            try {
                for (URL url : Collections.list(MixinClassLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return mods;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                if (PARENT_FIRST.stream().anyMatch(name::startsWith)) return getParent().loadClass(name);
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) return getParent().loadClass(name);
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                // Mixin starts with the first class defined here, so before any game class.
                if (transformer == null && !starting) start();
                // Only mixins transform here; Knot also strips @Environment members and applies
                // access wideners.
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(type);
            return type;
        }
    }

    private void start() {
        starting = true;
        MixinBootstrap.init();
        for (JsonObject mod : mods()) {
            if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        // Without the side, "client" mixins are skipped with only a warning.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.enterDefaultPhase();
        transformer = MixinService.createTransformer();
    }
}
