/*
 * Enumerates four error categories, each pairing a Chinese label with an index from 1 to 4, the
 * same numbering documented for err_type.
 */
package com.valvavia.yilewan.moudle;

/**
 * 错误种类
 */
public enum ErrType {

    NET_ERROR("网络错误", 1),
    DATA_ERROR("数据错误", 2),
    CODE_ERROR("代码错误", 3),
    SYS_ERROR("系统错误", 4);

    private String name;
    private int index;

    private ErrType(String name, int index) {
        this.name = name;
        this.index = index;
    }


    public int getIndex() {
        return index;
    }


    public String getName() {
        return name;
    }
}
