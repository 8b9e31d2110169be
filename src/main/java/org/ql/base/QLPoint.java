/*
 * Mutable pair of integer coordinates; the no-argument constructor leaves both at 0.
 */
package org.ql.base;

public class QLPoint {
    public int x,y;

    public QLPoint(int x, int y) {
        this.x=x;
        this.y=y;
    }

    public QLPoint() {
    }
}
