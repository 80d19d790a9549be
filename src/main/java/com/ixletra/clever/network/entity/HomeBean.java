/*
 * Serializable public-field holder of id, name, drawableName, a lock flag and coins; no behaviour.
 */
package com.ixletra.clever.network.entity;

import java.io.Serializable;

public class HomeBean implements Serializable {

    public int id;
    public String name;
    public String drawableName;
    public boolean isLocked;
    public int coins;
}
