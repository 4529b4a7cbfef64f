/* Stand-in for Forge (NetworkRegistry), written for this project. */
package net.minecraftforge.network;

import java.util.function.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

// Both ends are this build, so versions always agree and are not kept.
public class NetworkRegistry {
    public static final java.util.List<SimpleChannel> CHANNELS = new java.util.ArrayList<>(); // host: every channel built
    public static class ChannelBuilder {
        private final ResourceLocation name;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }
        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }
        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepts) { return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepts) { return this; }
        public SimpleChannel simpleChannel() { SimpleChannel c = new SimpleChannel(name); CHANNELS.add(c); return c; }
    }
}
