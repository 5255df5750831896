/*
 * Stand-in (stub) for the LWF gift-effect renderer, which is not served: horizontal placement of an effect,
 * offset as a fraction of the screen width from the given edge or the centre.
 */
package com.mivaro.animation;

public class HorizontalSite {

    public Gravity gravity;
    public float offset;

    public enum Gravity {
        left, right, centerH
    }
}
