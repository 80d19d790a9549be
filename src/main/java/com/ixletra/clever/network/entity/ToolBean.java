/*
 * Titled group with an id and a list of ToolsDTO entries, each holding id, name, drawableName,
 * coins and a lock flag; public fields only.
 */
package com.ixletra.clever.network.entity;

import java.util.List;

public class ToolBean {

    public int id;
    public String title;
    public List<ToolsDTO> tools;

    public static class ToolsDTO {

        public int id;
        public String name;
        public String drawableName;
        public int coins;
        public boolean isLocked;
    }
}
