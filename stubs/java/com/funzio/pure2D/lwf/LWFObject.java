/*
 * Stand-in (stub) for the LWF scene object of the pure2D renderer, which is not served. The app only passes
 * (LWFObject) null to LwfGLSurface.setLwfObject to drop the current animation.
 */
package com.funzio.pure2D.lwf;

/**
 * Has no members here, unlike pure2D's LWFObject, which loads and draws an LWF animation.
 */
public class LWFObject {
}
