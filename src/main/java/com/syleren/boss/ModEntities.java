/*
 * Sets up a deferred register for entity types under the "syleren" namespace and adds six entries
 * to it: two MONSTER-category bosses, three MISC-category entities and the starship. onAttributes
 * then supplies attribute sets for the two monsters. Each entry is a supplier that runs only when
 * the register fills its entries, so a get() call such as those in onAttributes works only after
 * that.
 */
package com.syleren.boss;

import com.syleren.warp.StarshipEntity;
import com.syleren.weapon.CosmicProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Entity type registrations for the bosses, their hazards and projectiles, and the starship. */
public final class ModEntities {
    private ModEntities() {}

    /**
     * Every entry below goes through this register, and each lambda builds its EntityType lazily
     * rather than when the class loads.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "syleren");

    /**
     * Each builder ends by passing m_20712_ the same string as its register key, so a rename must
     * change both.
     */
    public static final RegistryObject<EntityType<NemesisEntity>> NEMESIS = ENTITIES.register(
            "nemesis", () -> EntityType.Builder.m_20704_(NemesisEntity::new, MobCategory.MONSTER)
                    .m_20699_(3.6F, 3.6F).m_20719_().m_20702_(12)
                    .m_20717_(2).m_20712_("nemesis"));

    public static final RegistryObject<EntityType<ParadoxEntity>> PARADOX = ENTITIES.register(
            "paradox", () -> EntityType.Builder.m_20704_(ParadoxEntity::new, MobCategory.MONSTER)
                    .m_20699_(4.0F, 4.0F).m_20719_().m_20702_(12)
                    .m_20717_(2).m_20712_("paradox"));

    /**
     * This entry and the next two pass an explicit type argument to m_20704_ and add m_20716_. The
     * two monsters and the starship leave that call out.
     */
    public static final RegistryObject<EntityType<StarboltEntity>> STARBOLT = ENTITIES.register(
            "starbolt", () -> EntityType.Builder.<StarboltEntity>m_20704_(StarboltEntity::new, MobCategory.MISC)
                    .m_20699_(0.7F, 0.7F).m_20719_().m_20716_().m_20702_(8)
                    .m_20717_(2).m_20712_("starbolt"));

    public static final RegistryObject<EntityType<NemesisHazard>> HAZARD = ENTITIES.register(
            "nemesis_hazard", () -> EntityType.Builder.<NemesisHazard>m_20704_(NemesisHazard::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20719_().m_20716_().m_20702_(12)
                    .m_20717_(20).m_20712_("nemesis_hazard"));

    public static final RegistryObject<EntityType<CosmicProjectile>> PROJECTILE = ENTITIES.register(
            "cosmic_projectile", () -> EntityType.Builder.<CosmicProjectile>m_20704_(CosmicProjectile::new, MobCategory.MISC)
                    .m_20699_(0.8F, 0.8F).m_20719_().m_20716_().m_20702_(8)
                    .m_20717_(1).m_20712_("cosmic_projectile"));

    public static final RegistryObject<EntityType<StarshipEntity>> STARSHIP = ENTITIES.register(
            "starship", () -> EntityType.Builder.m_20704_(StarshipEntity::new, MobCategory.MISC)
                    .m_20699_(5.0F, 2.4F).m_20719_().m_20702_(16)
                    .m_20717_(10).m_20712_("starship"));

    /**
     * Only NEMESIS and PARADOX get attributes here. Each createAttributes builder is finished with
     * m_22265_ before it is put, and the get() calls depend on the register having already filled
     * its entries.
     */
    public static void onAttributes(EntityAttributeCreationEvent e) {
        e.put(NEMESIS.get(), NemesisEntity.createAttributes().m_22265_());
        e.put(PARADOX.get(), ParadoxEntity.createAttributes().m_22265_());
    }
}
