/*
 * Holds one entry of the letter index, its first letter and its name, both fixed at construction.
 */
package com.nordevel.components.pinyinList;

/**
 * 索引列表的一项：首字母和名称
 */
public class Content {

    private String letter;
    private String name;

    public Content(String letter, String name) {
        this.letter = letter;
        this.name = name;
    }
}
