// Stand-in for the loader's part of FML: finds the mod's classes, builds the mod bus, constructs the @Mod classes,
// registers every @EventBusSubscriber, and posts the registry, setup and registration events in the game's order.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private final String modId;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final ModContainer container;
    private final List<Class<?>> classes;
    private final List<Object> mods = new ArrayList<>();
    private final List<Class<?>> subscribers = new ArrayList<>();

    private ModLoader(String modId, String basePackage) {
        this.modId = modId;
        this.container = new ModContainer(modId, modBus);
        this.classes = scan(basePackage);
    }

    /** Constructs the mod as FML does, registers its subscribers and fires the registry events. */
    public static ModLoader load(String modId, String basePackage) {
        ModLoader loader = new ModLoader(modId, basePackage);
        loader.constructMods();
        loader.registerSubscribers();
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.ORDER)) loader.modBus.post(new RegisterEvent(registry));
        for (ModConfig config : loader.container.getConfigs())
            if (config.spec() instanceof ModConfigSpec spec) spec.acceptConfig(java.util.Map.of());
        return loader;
    }

    public String modId() { return modId; }
    public IEventBus modBus() { return modBus; }
    public ModContainer container() { return container; }
    public List<Object> mods() { return mods; }
    public List<Class<?>> subscribers() { return subscribers; }

    /** Posts an event on the bus it belongs to: the mod bus for IModBusEvent, else the game bus. */
    public <T extends Event> T post(T event) {
        return event instanceof IModBusEvent ? modBus.post(event) : NeoForge.EVENT_BUS.post(event);
    }

    private void constructMods() {
        List<Class<?>> ordered = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            // The common entry point first, then the client one, as a single-player game loads them.
            if (mod.dist().length == 1 && mod.dist()[0] == Dist.CLIENT) ordered.add(c); else ordered.add(0, c);
        }
        for (Class<?> c : ordered) {
            try {
                Constructor<?> ctor = c.getDeclaredConstructors()[0];
                Object[] args = new Object[ctor.getParameterCount()];
                Class<?>[] types = ctor.getParameterTypes();
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == IEventBus.class) args[i] = modBus;
                    else if (types[i] == ModContainer.class) args[i] = container;
                    else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
                    else throw new IllegalStateException("Unknown @Mod constructor argument " + types[i]);
                }
                ctor.setAccessible(true);
                mods.add(ctor.newInstance(args));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct " + c.getName(), e);
            }
        }
    }

    /** Every static @SubscribeEvent method of every @EventBusSubscriber class, on the bus its event belongs to. */
    @SuppressWarnings("unchecked")
    private void registerSubscribers() {
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            subscribers.add(c);
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
                if (se == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
                Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
                IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
                m.setAccessible(true);
                Consumer<Event> call = event -> {
                    try {
                        m.invoke(null, event);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException r) throw r;
                        if (e.getCause() instanceof Error err) throw err;
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                };
                bus.addListener(se.priority(), se.receiveCanceled(), (Class<Event>) type, call);
            }
        }
    }

    /** The classes under a package, from the class path's folders and jars, in a stable order. */
    private static List<Class<?>> scan(String basePackage) {
        String path = basePackage.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> roots = ModLoader.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    collect(new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)), basePackage, names);
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    for (JarEntry e : java.util.Collections.list(jar.getJarFile().entries()))
                        if (e.getName().startsWith(path + "/") && e.getName().endsWith(".class"))
                            names.add(e.getName().replace('/', '.').substring(0, e.getName().length() - 6));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + basePackage, e);
        }
        names.sort(null);
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.contains("$")) continue;
            try {
                out.add(Class.forName(n, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load " + n, e);
            }
        }
        return out;
    }

    private static void collect(File dir, String pkg, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, pkg + "." + f.getName(), out);
            else if (f.getName().endsWith(".class")) out.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}
