// Stand-in for the host class net.neoforged.neoforge.data.event.GatherDataEvent: only the members the mod calls.
package net.neoforged.neoforge.data.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Collects data providers; {@link #run} runs them all into one output. */
public abstract class GatherDataEvent extends Event implements IModBusEvent {
    private final PackOutput output;
    private final ResourceManager clientResources;
    private final ResourceManager serverData;
    private final List<DataProvider> providers = new ArrayList<>();

    protected GatherDataEvent(PackOutput output, ResourceManager clientResources, ResourceManager serverData) {
        this.output = output;
        this.clientResources = clientResources;
        this.serverData = serverData;
    }

    public ResourceManager getResourceManager(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? clientResources : serverData;
    }

    public PackOutput getOutput() {
        return output;
    }

    public <T extends DataProvider> T createProvider(DataProvider.Factory<T> factory) {
        T provider = factory.create(output);
        providers.add(provider);
        return provider;
    }

    public List<DataProvider> getProviders() {
        return providers;
    }

    /** Runs every provider in order; the first failure is thrown. */
    public void run(CachedOutput cache) {
        // Joins each provider's future before starting the next, so providers run one after
        // another and the first failure ends the run; NeoForge's event has no such method, and its
        // providers run through the data generator.
        for (DataProvider p : providers) {
            CompletableFuture<?> f = p.run(cache);
            f.join();
        }
    }

    public static class Client extends GatherDataEvent {
        public Client(PackOutput output, ResourceManager clientResources, ResourceManager serverData) {
            super(output, clientResources, serverData);
        }
    }

    public static class Server extends GatherDataEvent {
        public Server(PackOutput output, ResourceManager clientResources, ResourceManager serverData) {
            super(output, clientResources, serverData);
        }
    }
}
