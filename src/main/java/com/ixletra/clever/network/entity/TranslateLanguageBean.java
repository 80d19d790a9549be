/*
 * Public-field holder of an int id, a name and a translateTo string.
 */
package com.ixletra.clever.network.entity;

public class TranslateLanguageBean {

    public int id;
    public String name;
    public String translateTo;
}
