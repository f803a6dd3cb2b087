// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.network.simple;

import host.Host;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A loopback channel between the host's server and its one client: each message is encoded to
 * bytes (discriminator byte first), decoded into a new message and handed to its handler.
 */
public class SimpleChannel {
    private record Message<M>(Class<M> type, int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private int deliveredToClients;
    private int deliveredToServer;

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /** The discriminator a message class was registered under, or -1. */
    public int indexOf(Class<?> type) {
        Message<?> m = byType.get(type);
        return m == null ? -1 : m.index();
    }

    /** Messages handed to a client handler so far. */
    public int getDeliveredToClients() {
        return deliveredToClients;
    }

    /** Messages handed to a server handler so far. */
    public int getDeliveredToServer() {
        return deliveredToServer;
    }

    public <M> SimpleChannel.MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** Server to clients: the host's client gets the message if the target selects its player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        Host host = Host.current();
        ServerPlayer client = host == null ? null : host.clientPlayer();
        if (client == null) {
            return;
        }
        // Unlike Forge, which sends the message over the network to every player the target
        // selects, this stub hands it only to the host's own client player and skips every other
        // player; with no client player, the message is encoded and then dropped.
        for (ServerPlayer player : target.players()) {
            if (player == client) {
                deliver(bytes, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
                deliveredToClients++;
            }
        }
    }

    /** Client to server: the handler's context names the client's player as sender. */
    public <M> void sendToServer(M message) {
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_SERVER);
        Host host = Host.current();
        ServerPlayer sender = host == null ? null : host.clientPlayer();
        if (sender == null) {
            throw new IllegalStateException("No client is connected to send " + message.getClass().getSimpleName());
        }
        deliver(bytes, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
        deliveredToServer++;
    }

    private <M> byte[] encode(M message, NetworkDirection direction) {
        @SuppressWarnings("unchecked")
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Message class not registered on " + name + ": " + message.getClass().getName());
        }
        if (registered.direction() != direction) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " is registered for "
                    + registered.direction() + ", not " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(registered.index());
        registered.encoder().accept(message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buf.readByte();
        }
        return bytes;
    }

    /** Decodes a new message from the bytes and runs its handler. */
    private void deliver(byte[] bytes, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        int index = buf.readByte() & 0xFF;
        handle(byIndex.get(index), buf, context);
    }

    private <M> void handle(Message<M> registered, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = registered.decoder().apply(buf);
        // Forge's consumerMainThread queues the handler onto the receiving side's main thread and
        // marks the packet handled. This stub calls the handler directly, inside the same send or
        // sendToServer call, and never sets the context's handled flag.
        registered.handler().accept(message, () -> context);
    }

    private <M> void add(Message<M> message) {
        if (byIndex.containsKey(message.index()) || byType.containsKey(message.type())) {
            throw new IllegalArgumentException("Message index or class registered twice on " + name + ": "
                    + message.index() + " " + message.type().getName());
        }
        byIndex.put(message.index(), message);
        byType.put(message.type(), message);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public SimpleChannel.MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public SimpleChannel.MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler, run on the receiving side's main thread. */
        public SimpleChannel.MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        /** Registers the message on its channel under its index and class. */
        public void add() {
            if (encoder == null || decoder == null || handler == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a handler");
            }
            channel.add(new Message<>(type, index, direction, encoder, decoder, handler));
        }
    }
}
