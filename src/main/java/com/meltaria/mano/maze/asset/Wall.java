/*
 * Holds a cell's x and y and one side of that cell, fixed at construction. Without equals, two
 * Walls match only when they are the same object.
 */
package com.meltaria.mano.maze.asset;

import com.meltaria.mano.maze.util.C;

/**
 * 미로 한 칸의 벽 하나. 칸의 x, y 좌표와 벽의 방향.
 */
public class Wall {
    private int x;
    private int y;
    private C.WallType type;

    public Wall(int x, int y, C.WallType type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public C.WallType getType() {
        return type;
    }
}
