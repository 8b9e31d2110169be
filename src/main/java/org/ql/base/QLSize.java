/*
 * Mutable pair of integer dimensions; the no-argument constructor leaves both at 0.
 */
package org.ql.base;

public class QLSize {
    public int width,height;

    public QLSize(int width, int height) {
        this.width=width;
        this.height=height;
    }

    public QLSize() {
    }
}
