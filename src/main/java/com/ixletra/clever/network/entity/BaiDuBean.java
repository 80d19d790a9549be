/*
 * Serves as the declared result type of every BaiDuApiService call except scanFlower, so each
 * public field matters only for the calls whose responses carry it; the nested DTOs hold list and
 * object members.
 */
package com.ixletra.clever.network.entity;

import java.io.Serializable;
import java.util.List;

public class BaiDuBean {

    public String access_token;
    public String result;
    public String task_id;
    public String image_processed;
    public DocResultDTO result_data;
    public List<TranslateDTO> content;
    //识别结果，可能会有多个words_result
    public List<WordsResultDTO> words_result;
    public int ret_code;

    public static class DocResultDTO implements Serializable{
        public String excel;
        public String word;
    }
    public static class WordsResultDTO implements Serializable{
        public String words;
    }
    public static class TranslateDTO{
        public String dst;
    }
}
