/* Stand-in for Forge (SimpleChannel), written for this project. */
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.*;

// Both ends live in this process: a message is encoded, then decoded and handled at the linked other end.
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Object, MessageBuilder<?>> registered = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }
    // Host: the channel and the messages registered on it.
    public String toString() { return name + " " + registered.values().stream().distinct().sorted(Comparator.comparingInt(m -> m.id)).map(m -> m.id + ":" + m.type.getSimpleName() + " " + m.direction).toList(); }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(type, id, direction); }
    public boolean isRemotePresent(Connection connection) { return connection.peer != null && connection.peer.modHere; }
    public <M> void sendToServer(M message) { deliver(Minecraft.m_91087_().m_91403_().m_104910_(), message, NetworkDirection.PLAY_TO_SERVER); }
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(target.connection().get(), message, NetworkDirection.PLAY_TO_CLIENT); }

    /**
     * Unlike Forge, which writes a packet to the connection, the message here is encoded, decoded
     * and handled before this returns, on the sending thread.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(Connection from, M message, NetworkDirection direction) {
        MessageBuilder<M> out = (MessageBuilder<M>) registered.get(message.getClass());
        if (out == null || out.direction != direction) throw new IllegalArgumentException(name + ": " + message + " not registered " + direction);
        if (!isRemotePresent(from)) return; // the other end would not know the channel
        FriendlyByteBuf buf = new FriendlyByteBuf();
        out.encoder.accept(message, buf.m_130130_(out.id));
        MessageBuilder<Object> in = (MessageBuilder<Object>) registered.get(buf.m_130242_());
        NetworkEvent.Context context = new NetworkEvent.Context(from.peer.player);
        // Handled at the receiving end, where ModList.get() answers that end's mods.
        ModList.atServer(direction == NetworkDirection.PLAY_TO_SERVER, () -> in.consumer.accept(in.decoder.apply(buf), () -> context));
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) { this.type = type; this.id = id; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /**
         * Forge's version queues the handler on the main thread and marks the packet handled;
         * deliver here calls it directly.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }
        public void add() { registered.put(id, this); registered.put(type, this); }
    }
}
