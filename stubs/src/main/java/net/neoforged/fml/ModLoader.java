// Stand-in for FML's mod loading: finds the @Mod class, builds the mod bus and posts the loading events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static Dist dist;

    private ModLoader() {}

    /**
     * Loads every mod whose class folder or jar holds a META-INF/neoforge.mods.toml, once per JVM (registries and
     * the game bus are static): constructs its @Mod class, registers its @EventBusSubscriber classes for the
     * running dist, then posts the registry, attribute, creative-tab and, on a client, renderer events.
     */
    public static synchronized List<ModContainer> load(Dist runningDist) {
        if (dist != null) return MODS;
        dist = runningDist;
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources(MODS_TOML);
            while (tomls.hasMoreElements()) loadRoot(tomls.nextElement());
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        if (MODS.isEmpty()) throw new IllegalStateException("No mod found: no " + MODS_TOML + " on the classpath");
        return MODS;
    }

    /** The mods loaded so far. */
    public static List<ModContainer> getMods() { return MODS; }

    /**
     * Mod ids come from modId lines while the latest bracket header is [[mods]], matched by a line
     * regex rather than the TOML parser FML uses.
     */
    private static void loadRoot(URL toml) throws IOException, ReflectiveOperationException {
        List<String> modIds = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            String section = "";
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.trim().startsWith("[")) section = line.trim();
                Matcher m = MOD_ID.matcher(line);
                if (section.equals("[[mods]]") && m.find()) modIds.add(m.group(1));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(toml)) {
            // Classes under net. or com.mojang. are never loaded here, so a mod class in such a
            // package is not found, unlike FML, which scans every class of the mod file.
            if (name.startsWith("net.") || name.startsWith("com.mojang.") || name.endsWith("module-info")) continue;
            classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
        }
        for (String modId : modIds) {
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) construct(c, modBus, container);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(dist)) continue;
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
            // Only block, entity type and item registry events are posted, in that order; FML
            // posts one for each registry.
            modBus.post(new RegisterEvent(Registries.BLOCK));
            modBus.post(new RegisterEvent(Registries.ENTITY_TYPE));
            modBus.post(new RegisterEvent(Registries.ITEM));
            modBus.post(new EntityAttributeCreationEvent());
            CreativeModeTabs.TABS.forEach((key, tab) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, tab)));
            if (dist == Dist.CLIENT) {
                modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
                modBus.post(new EntityRenderersEvent.RegisterRenderers());
            }
            MODS.add(container);
        }
    }

    /** Builds the mod class, handing its constructor the mod bus, the container or the dist by parameter type. */
    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container) throws ReflectiveOperationException {
        Constructor<?> ctor = modClass.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // Any parameter that is neither the bus nor the container gets the dist; FML rejects
            // unsupported parameter types.
            args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : dist;
        }
        ctor.newInstance(args);
    }

    /** The class names in the class folder or jar that holds the toml. */
    private static List<String> classNames(URL toml) throws IOException {
        String url = toml.toString();
        if (url.startsWith("jar:")) {
            String jar = url.substring("jar:file:".length(), url.indexOf("!/"));
            try (java.util.jar.JarFile file = new java.util.jar.JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                return file.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
            }
        }
        Path root;
        try {
            root = Paths.get(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace(java.io.File.separatorChar, '.')).toList();
        }
    }
}
