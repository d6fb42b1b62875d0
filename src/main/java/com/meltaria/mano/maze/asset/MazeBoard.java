/*
 * Builds a grid maze as a table of standing walls and draws it. The constructor marks every side
 * of every cell as standing and visits one start cell. It then keeps taking walls from the pending
 * list and opens a wall only when the cell across it is unvisited. visit() adds each new cell's
 * inner sides to the list, so the loop ends when no wall is pending. The has*Wall queries read the
 * finished table, and draw() turns it into one line array.
 */
package com.meltaria.mano.maze.asset;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.meltaria.mano.maze.item.MazeScreen;
import com.meltaria.mano.maze.util.C;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 미로. randomized Prim 방식으로 모든 칸이 하나의 길로 이어진 미로를 만든다.
 */
public class MazeBoard {
    // The loading screen is redrawn once per this many walls taken from the list.
    private static final int REFRESH_INTERVAL = 100;

    private int xCount; // 미로의 X방향 칸의 수.
    private int yCount; // 미로의 Y방향 칸의 수.

    // walls[x][y][WallType.ordinal()] is true while that side of the cell stands.
    private boolean[][][] walls;
    /**
     * True once a cell has joined the maze. A wall that leads to a visited cell is dropped, which
     * leaves exactly one route between any two cells.
     */
    private boolean[][] visited;
    /**
     * Pending walls: the near cell is already in the maze, and the far side has not yet been
     * checked.
     */
    private ArrayList<Wall> wallList = new ArrayList<Wall>();

    /**
     * Builds the maze on the calling thread: start at a random cell, then take listed walls at
     * random and open each one whose far cell has not been reached yet.
     */
    public MazeBoard(MazeScreen screen, int xCount, int yCount) {
        this.xCount = xCount;
        this.yCount = yCount;

        walls = new boolean[xCount][yCount][C.WallType.values().length];
        visited = new boolean[xCount][yCount];
        for (boolean[][] column : walls) {
            for (boolean[] cell : column) {
                Arrays.fill(cell, true);
            }
        }

        visit(C.getRandomInt(xCount), C.getRandomInt(yCount));

        int count = 0;
        while (!wallList.isEmpty()) {
            Wall wall = C.getRandomWall(wallList);
            int x = wall.getX();
            int y = wall.getY();
            // The far cell is always on the grid, because visit() never lists a border wall.
            C.WallType back;
            // Steps to the cell across the wall and picks that cell's facing side. For example,
            // wall (3, 5, EAST) gives far cell (4, 5) and side WEST. NORTH goes to default.
            switch (wall.getType()) {
                case EAST:
                    x++;
                    back = C.WallType.WEST;
                    break;
                case WEST:
                    x--;
                    back = C.WallType.EAST;
                    break;
                case SOUTH:
                    y++;
                    back = C.WallType.NORTH;
                    break;
                default:
                    y--;
                    back = C.WallType.SOUTH;
                    break;
            }

            if (!visited[x][y]) { // 아직 가지 않은 칸이면 양쪽 벽을 모두 연다.
                walls[wall.getX()][wall.getY()][wall.getType().ordinal()] = false;
                walls[x][y][back.ordinal()] = false;
                visit(x, y);
            }
            // Removed whether or not it was opened, so each pass shrinks the list by one. Wall has
            // no equals, so this removes this exact object.
            wallList.remove(wall);

            if (++count % REFRESH_INTERVAL == 0) {
                screen.doRefresh(); // 로딩 화면의 점을 움직인다.
            }
        }
    }

    /**
     * Marks the cell reached and lists its inner walls. Walls on the border are never listed, so
     * they always stand.
     */
    private void visit(int x, int y) {
        visited[x][y] = true;
        if (x < xCount - 1) {
            wallList.add(new Wall(x, y, C.WallType.EAST));
        }
        if (x > 0) {
            wallList.add(new Wall(x, y, C.WallType.WEST));
        }
        if (y < yCount - 1) {
            wallList.add(new Wall(x, y, C.WallType.SOUTH));
        }
        if (y > 0) {
            wallList.add(new Wall(x, y, C.WallType.NORTH));
        }
    }

    /**
     * x and y must lie inside the grid, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public boolean hasNorthWall(int x, int y) {
        return walls[x][y][C.WallType.NORTH.ordinal()];
    }

    public boolean hasSouthWall(int x, int y) {
        return walls[x][y][C.WallType.SOUTH.ordinal()];
    }

    public boolean hasEastWall(int x, int y) {
        return walls[x][y][C.WallType.EAST.ordinal()];
    }

    public boolean hasWestWall(int x, int y) {
        return walls[x][y][C.WallType.WEST.ordinal()];
    }

    /**
     * Each cell draws its north and west walls, and the last column and row their east and south
     * borders, so a shared wall is drawn once. The outline paint goes first and the wall paint over
     * it.
     */
    public void draw(Canvas canvas) {
        // Upper bound in floats: two sides per cell, plus one east border per row and one south
        // border per column, at four floats per line. A 26 by 40 grid gives (2080 + 26 + 40) * 4 =
        // 8584.
        float[] lines = new float[(xCount * yCount * 2 + xCount + yCount) * 4];
        int count = 0;
        for (int x = 0; x < xCount; x++) {
            for (int y = 0; y < yCount; y++) {
                RectF rect = C.getRect(x, y);
                if (hasNorthWall(x, y)) {
                    count = addLine(lines, count, rect.left, rect.top, rect.right, rect.top);
                }
                if (hasWestWall(x, y)) {
                    count = addLine(lines, count, rect.left, rect.top, rect.left, rect.bottom);
                }
                if (x == xCount - 1) {
                    count = addLine(lines, count, rect.right, rect.top, rect.right, rect.bottom);
                }
                if (y == yCount - 1) {
                    count = addLine(lines, count, rect.left, rect.bottom, rect.right, rect.bottom);
                }
            }
        }
        // count is the number of floats filled, not the number of lines; the rest of the array is
        // not drawn.
        canvas.drawLines(lines, 0, count, C.WALL_LINE_PAINT);
        canvas.drawLines(lines, 0, count, C.WALL_PAINT);
    }

    /**
     * Writes one segment as four values and returns the next free index.
     */
    private static int addLine(float[] lines, int count, float startX, float startY, float stopX, float stopY) {
        lines[count++] = startX;
        lines[count++] = startY;
        lines[count++] = stopX;
        lines[count++] = stopY;
        return count;
    }
}
