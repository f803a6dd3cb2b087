package com.syleren.item;

/** Marker for weapons that hit bosses for 2.5x damage. */
public interface GodslayerWeapon {
}
