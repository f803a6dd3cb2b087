// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory, size and tracking values. */
public class EntityType<T extends Entity> {
    public static final EntityType<Marker> f_147036_ = Builder.of(Marker::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20712_("marker");
    public static final EntityType<LightningBolt> f_20465_ = Builder.of(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20702_(16).m_20712_("lightning_bolt");
    public static final EntityType<Vex> f_20491_ = Builder.of(Vex::new, MobCategory.MONSTER).m_20719_().m_20699_(0.4F, 0.8F).m_20702_(8).m_20712_("vex");
    public static final EntityType<Blaze> f_20551_ = Builder.of(Blaze::new, MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.8F).m_20702_(8).m_20712_("blaze");

    // Used by the host only, under their plain names.
    /** Players are made by the server and the client themselves, never by their type. */
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20712_("player");
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20712_("item");
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = Builder.of(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F).m_20702_(10).m_20712_("falling_block");
    public static final EntityType<ArmorStand> ARMOR_STAND = Builder.of(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20702_(10).m_20712_("armor_stand");
    public static final EntityType<Marker> MARKER = f_147036_;
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = f_20465_;
    public static final EntityType<Vex> VEX = f_20491_;
    public static final EntityType<Blaze> BLAZE = f_20551_;

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final String id;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune, int clientTrackingRange, String id) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.clientTrackingRange = clientTrackingRange;
        this.id = id;
    }

    /** A new entity of this type in the level, not yet added to it. */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    /** How far away, in chunks, players start to see entities of this type. */
    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    @Override
    public String toString() {
        return id;
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
            private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private boolean fireImmune;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is ignored in this stub; the game's builder keeps it on the built type.
         */
        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public static <T extends Entity> EntityType.Builder<T> of(EntityType.EntityFactory<T> factory, MobCategory category) {
            return m_20704_(factory, category);
        }

        public EntityType.Builder<T> m_20699_(float width, float height) {
            this.dimensions = new EntityDimensions(width, height);
            return this;
        }

        public EntityType.Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /**
         * Returns the builder unchanged in this stub, where the game's builder records a flag on
         * the type.
         */
        public EntityType.Builder<T> m_20716_() {
            return this;
        }

        public EntityType.Builder<T> m_20702_(int chunks) {
            this.clientTrackingRange = chunks;
            return this;
        }

        /**
         * The tick count is ignored in this stub; the game's builder stores it as the type's
         * update interval.
         */
        public EntityType.Builder<T> m_20717_(int ticks) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, dimensions, fireImmune, clientTrackingRange, id);
        }
    }

    public static interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
