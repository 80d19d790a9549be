package com.model.user.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.model.common.utils.weight.ValuesWebView;

/**
 * Shows the page at extra "url" in a ValuesWebView (its bar shows the page's title; extra "title"
 * becomes the activity title).
 */
@Route(path = "/mine/WebActivity")
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValuesWebView webView = new ValuesWebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadValuesBody(getIntent().getStringExtra("url"));
    }
}
