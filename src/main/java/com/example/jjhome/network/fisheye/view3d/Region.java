/*
 * Integer rectangle with a hit test whose edges are inclusive.
 */
package com.example.jjhome.network.fisheye.view3d;

public class Region
{

    Region(int i, int j, int k, int l)
    {
        x = i;
        y = j;
        width = k;
        height = l;
    }

    /**
     * Example: x 10 with width 20 accepts 10 through 30.
     */
    boolean contains(int i, int j)
    {
        return i >= x && i <= x + width && j >= y && j <= y + height;
    }

    public int x;
    public int y;
    public int width;
    public int height;
}
