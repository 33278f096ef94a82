// Stand-in for the loader's part of FML: finds the mod's classes, builds the mod bus, constructs the @Mod classes,
// registers every @EventBusSubscriber, and posts the registry, setup and registration events in the game's order;
// and the data run, which posts the gather events and writes what the data providers produce.
package net.neoforged.fml;

import io.netty.buffer.Unpooled;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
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
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.data.event.GatherDataRegistryEntriesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /** The running game the loader started: the server, its one player and the client that sees it. */
    public record Game(ModLoader loader, MinecraftServer server, ServerPlayer player) {
        public ServerLevel level() { return server.overworld(); }
    }

    private static Game game;

    private final String modId;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final ModContainer container;
    private final List<Class<?>> classes;
    private final List<Object> mods = new ArrayList<>();
    private final List<Class<?>> subscribers = new ArrayList<>();
    private RegisterColorHandlersEvent.BlockTintSources blockTints;
    private JeiRuntime jei;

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

    /**
     * The whole start, once per process: the mod constructed and registered, the common and client registration
     * and setup events, then a server with an overworld and one logged-in player, seen by a single-player client.
     */
    public static synchronized Game boot(String modId, String basePackage, Path worldDir, long seed) {
        if (game != null) return game;
        CommonHooks.install();
        ModLoader loader = load(modId, basePackage);
        loader.post(new EntityAttributeCreationEvent());
        loader.post(new RegisterPayloadHandlersEvent());
        loader.post(new FMLCommonSetupEvent());
        loader.setupClient();
        MinecraftServer server = new MinecraftServer(worldDir, seed);
        for (ServerLevel level : server.getAllLevels()) loader.post(new LevelEvent.Load(level));
        loader.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        loader.post(new ServerStartingEvent(server));
        loader.post(new ServerStartedEvent(server));
        ServerPlayer player = loader.login(server, "Player");
        game = new Game(loader, server, player);
        return game;
    }

    /**
     * The data run (NeoForge's data run): the mod's gather events - the registry entries (block loot, recipes and
     * their unlock advancements), then the client pass (models with the texture check, then the lang check) - with
     * what they produce written under {@code out}, which is emptied first. A failed client provider is reported and
     * what ran before it is kept.
     */
    public void runData(Path out) throws IOException {
        CachedOutput.Memory cache = new CachedOutput.Memory();
        RegistryAccess access = RegistryAccess.INSTANCE;
        post(new GatherDataRegistryEntriesEvent()).getEntries().values().forEach(entries -> {
            entries.buildLootTables(access).forEach((key, table) -> save(cache, out, "loot_table", key.location(), table.toJson()));
            Map<ResourceKey<Advancement>, Advancement> advancements = new java.util.LinkedHashMap<>();
            entries.buildRecipes(access, advancements).forEach((key, recipe) -> save(cache, out, "recipe", key.location(), recipe.toJson()));
            advancements.forEach((key, advancement) -> save(cache, out, "advancement", key.location(), advancement.toJson()));
        });
        try {
            post(new GatherDataEvent.Client(new PackOutput(out), ResourceManager.classpath(PackType.CLIENT_RESOURCES),
                    ResourceManager.classpath(PackType.SERVER_DATA))).run(cache);
        } catch (IllegalStateException e) {
            System.err.println(e.getMessage());
        }
        if (Files.isDirectory(out)) try (var old = Files.walk(out)) {
            for (Path f : old.filter(Files::isRegularFile).toList()) Files.delete(f);
        }
        for (Map.Entry<Path, byte[]> f : cache.files().entrySet()) {
            Files.createDirectories(f.getKey().getParent());
            Files.write(f.getKey(), f.getValue());
        }
    }

    private static void save(CachedOutput cache, Path out, String dir, Identifier id, com.google.gson.JsonElement json) {
        DataProvider.saveStable(cache, json, out.resolve("data/" + id.getNamespace() + "/" + dir + "/" + id.getPath() + ".json"));
    }

    /** The client's registration events, as a single-player game posts them before the world opens. */
    private void setupClient() {
        RegisterMenuScreensEvent screens = post(new RegisterMenuScreensEvent());
        Minecraft.getInstance().gui.setLayers(post(new RegisterGuiLayersEvent()).getLayers());
        EntityRenderersEvent.RegisterLayerDefinitions layers = post(new EntityRenderersEvent.RegisterLayerDefinitions());
        EntityRenderersEvent.RegisterRenderers renderers = post(new EntityRenderersEvent.RegisterRenderers());
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers.getLayers());
        renderers.getEntityRenderers().values().forEach(provider -> provider.create(context));
        BlockEntityRendererProvider.Context beContext = new BlockEntityRendererProvider.Context();
        renderers.getBlockEntityRenderers().values().forEach(provider -> provider.create(beContext));
        blockTints = post(new RegisterColorHandlersEvent.BlockTintSources());
        post(new FMLClientSetupEvent());
        // JEI's part at the client's start: the mod's @JeiPlugin classes, constructed, then their registration run.
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(JeiPlugin.class)) continue;
            try {
                plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct " + c.getName(), e);
            }
        }
        jei = JeiRuntime.load(plugins);
    }

    /** A player joins: the server side, the loopback connection and the client's view of the world. */
    private ServerPlayer login(MinecraftServer server, String name) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.setPos(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        server.addPlayer(player);
        NetworkRegistry.connect(player);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(level);
        mc.player = new LocalPlayer(mc.level, name);
        mc.player.setServerPlayer(player);
        // The single-player client ticks along with its integrated server, after the server's tick.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, ServerTickEvent.Post.class, event -> mc.tick());
        ServerPlayer.MENU_LISTENER = (p, menu, provider, extraData) -> openOnClient(mc, p, menu, provider, extraData);
        // A menu-button click travels to the server's open menu, which then syncs its changes.
        mc.gameMode.setButtonClickSink((id, button) -> {
            AbstractContainerMenu open = player.containerMenu;
            if (open.containerId == id && open.clickMenuButton(player, button)) open.broadcastChanges();
        });
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The client half of opening a menu: its menu built from the written buffer, then the screen registered for it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openOnClient(Minecraft mc, ServerPlayer player, AbstractContainerMenu menu, MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (mc.player == null || player != game.player()) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        extraData.accept(buf);
        AbstractContainerMenu clientMenu = ((MenuType) menu.getType()).create(menu.containerId, mc.player.getInventory(), buf);
        buf.release();
        mc.player.containerMenu = clientMenu;
        // The server menu's slot and data changes reach the client menu (the game's menu synchronizer).
        menu.addSlotListener(new net.minecraft.world.inventory.ContainerListener() {
            @Override public void slotChanged(AbstractContainerMenu m, int slot, net.minecraft.world.item.ItemStack stack) { clientMenu.setItem(slot, 0, stack.copy()); }
            @Override public void dataChanged(AbstractContainerMenu m, int index, int value) { clientMenu.setData(index, value); }
        });
        MenuScreens.open(menu.getType(), clientMenu, mc.player.getInventory(), provider.getDisplayName());
    }

    public String modId() { return modId; }
    /** The block tints the client registered (what the game's block colours hold). */
    public RegisterColorHandlersEvent.BlockTintSources blockTints() { return blockTints; }
    /** What the client's JEI holds: the categories, recipes, catalysts and GUI handlers the plugins registered. */
    public JeiRuntime jei() { return jei; }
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
