/*
 * Paged query response: paging counters plus a list of program records, each with name, id, enable
 * flag, package name and creation time.
 */
package com.ixletra.clever.network.entity;

import java.util.List;

public class QueryProgramBean {

    public int total;
    public int size;
    public int current;
    public int pages;
    public List<RecordsDTO> records;
    public static class RecordsDTO {

        public String name;
        public String id;
        public String enable;
        public String packageName;
        public String createTime;
    }
}
