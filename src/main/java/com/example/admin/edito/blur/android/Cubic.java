/*
 * Cubic ease-out: gives start at time zero, start plus end at duration.
 */
package com.example.admin.edito.blur.android;

public class Cubic {

    static public float easeOut(float time, float start, float end, float duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }
}
