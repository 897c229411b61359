/*
 * Two screen orientations; BstConfig.getIsLandscape returns one from the device configuration.
 */
package com.eldaren.usrcck.type;

/**
 * 屏幕方向
 */
public enum Orientation {
    Landscape,
    Portrait
}
