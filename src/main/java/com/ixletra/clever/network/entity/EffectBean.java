/*
 * Public-field holder of an int id plus name and drawableName strings, with no logic.
 */
package com.ixletra.clever.network.entity;

public class EffectBean {

    public int id;
    public String name;
    public String drawableName;
}
