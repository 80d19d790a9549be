package com.model.login.network.entity;

import java.util.List;

/** Page of program records from biz/program/page. */
public class QueryProgramBean {
    public List<Record> records;

    public static class Record {
        public String id;
        /** "YES" or "NO": whether ads are shown. */
        public String enable;
        /** Newest versionCode, as text. */
        public String nowVersion;
        public String versionDesc;
    }
}
