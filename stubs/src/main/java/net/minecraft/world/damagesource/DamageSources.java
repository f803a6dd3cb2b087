// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources; each call gives a new source of that type. */
public class DamageSources {
    /** Each known damage type by its key. */
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = Map.ofEntries(
            Map.entry(DamageTypes.f_268612_, new DamageType("inWall")),
            Map.entry(DamageTypes.f_268613_, new DamageType("cramming")),
            Map.entry(DamageTypes.f_268671_, new DamageType("fall")),
            Map.entry(DamageTypes.f_268722_, new DamageType("drown")),
            Map.entry(DamageTypes.GENERIC, new DamageType("generic")),
            Map.entry(DamageTypes.GENERIC_KILL, new DamageType("genericKill")),
            Map.entry(DamageTypes.PLAYER_ATTACK, new DamageType("player")),
            Map.entry(DamageTypes.MOB_ATTACK, new DamageType("mob")),
            Map.entry(DamageTypes.EXPLOSION, new DamageType("explosion")),
            Map.entry(DamageTypes.PLAYER_EXPLOSION, new DamageType("explosion.player")),
            Map.entry(DamageTypes.MAGIC, new DamageType("magic")),
            Map.entry(DamageTypes.INDIRECT_MAGIC, new DamageType("indirectMagic")),
            Map.entry(DamageTypes.IN_FIRE, new DamageType("inFire")),
            Map.entry(DamageTypes.ON_FIRE, new DamageType("onFire")),
            Map.entry(DamageTypes.LAVA, new DamageType("lava")),
            Map.entry(DamageTypes.LIGHTNING_BOLT, new DamageType("lightningBolt")),
            Map.entry(DamageTypes.FELL_OUT_OF_WORLD, new DamageType("outOfWorld")));

    /** A source of the given type; both entities nullable. */
    public DamageSource source(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        DamageType type = TYPES.get(key);
        // An unknown key here gets a new type named by the key's path; the game's DamageSources
        // looks the key up in the damage type registry and throws when it is missing.
        if (type == null) {
            type = new DamageType(key.m_135782_().getPath());
        }
        return new DamageSource(key, type, directEntity, causingEntity);
    }

    /**
     * Each call here builds a new source, while the game keeps one shared instance per entity-less
     * source, so identity checks differ.
     */
    private DamageSource source(ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    /** explosion(source, attacker): a player attacker makes it a player explosion. */
    public DamageSource m_269036_(Entity source, Entity attacker) {
        // The game picks the player explosion type whenever both entities are non-null; this stub
        // needs a Player attacker.
        return source(attacker instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION,
                source, attacker);
    }

    public DamageSource explosion(Entity source, Entity attacker) { return m_269036_(source, attacker); }

    /** indirectMagic(direct, cause); the cause is nullable. */
    public DamageSource m_269104_(Entity direct, Entity cause) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, cause);
    }

    /** mobAttack. */
    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource mobAttack(LivingEntity mob) { return m_269333_(mob); }

    /** inFire. */
    public DamageSource m_269387_() { return source(DamageTypes.IN_FIRE); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource lava() { return source(DamageTypes.LAVA); }

    public DamageSource magic() { return source(DamageTypes.MAGIC); }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }

    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }

    public DamageSource fall() { return source(DamageTypes.f_268671_); }

    public DamageSource inWall() { return source(DamageTypes.f_268612_); }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }

    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }

    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
}
