/*
 * Stand-in (stub) for the LWF gift-effect renderer, which is not served: vertical placement of an effect,
 * offset as a fraction of the screen height from the given edge.
 */
package com.mivaro.animation;

public class VerticalSite {

    public Gravity gravity;
    public float offset;

    public enum Gravity {
        top, bottom
    }
}
