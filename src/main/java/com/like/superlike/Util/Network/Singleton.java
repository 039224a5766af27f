package com.like.superlike.Util.Network;

/**
 * Holds the nation number that every screen and server call of this run shares.
 */
public class Singleton {
    private static final Singleton instance = new Singleton();
    private int nation_number;

    public static Singleton getInstance() {
        return instance;
    }

    public int getNation_number() {
        return nation_number;
    }

    public void setNation_number(int nation_number) {
        this.nation_number = nation_number;
    }
}
