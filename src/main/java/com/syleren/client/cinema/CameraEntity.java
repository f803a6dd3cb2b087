package com.syleren.client.cinema;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

/**
 * The puppet the cinema rides: a bare marker whose whole
 * purpose is to be the camera's anchor. It keeps the standard
 * eye height, and {@link #place} subtracts it so CamState
 * positions are where the eye ends up.
 */
public class CameraEntity extends Marker {

    static final float EYE = 1.62f;

    public CameraEntity(ClientLevel level) {
        super(EntityType.f_147036_, level);
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dims) {
        // Same height for every pose, matching the EYE that place() subtracts.
        return EYE;
    }

    /** Places the puppet; prev == current so partials hold the pose exactly. */
    public void place(CamState s) {
        // Lower by the eye height so the eye lands on s.pos: an eye at y 70.0 puts the feet at
        // 68.38.
        double y = s.pos.f_82480_ - EYE;
        m_6034_(s.pos.f_82479_, y, s.pos.f_82481_);
        f_19854_ = f_19790_ = s.pos.f_82479_; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = s.pos.f_82481_;
        m_146922_(s.yaw);
        m_146926_(s.pitch);
        f_19859_ = s.yaw;
        f_19860_ = s.pitch;
    }

}
