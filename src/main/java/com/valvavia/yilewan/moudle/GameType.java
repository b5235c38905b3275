/*
 * Game kinds, each with a label and a number; only the number is exposed, 4 for H5_GAME.
 */
package com.valvavia.yilewan.moudle;

/**
 * 游戏种类
 */
public enum GameType {

    H5_GAME("H5游戏", 4);

    private String name;
    private int index;

    private GameType(String name, int index) {
        this.name = name;
        this.index = index;
    }


    public int getIndex() {
        return index;
    }
}
