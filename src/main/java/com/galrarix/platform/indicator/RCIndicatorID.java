package com.galrarix.platform.indicator;

/**
 * Marks a class that works with the platform's indicator ids (4012 blood pressure, 4013 heart
 * rate, 4016 blood glucose ...); its implementers name no member of it.
 */
public interface RCIndicatorID {
}
