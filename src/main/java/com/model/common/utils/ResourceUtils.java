package com.model.common.utils;

import com.model.common.base.basic.CommonApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 资源。
 */
public class ResourceUtils {

    /**
     * The whole asset file as text in the named charset (e.g. "UTF-8"); "" when it can't be read.
     */
    public static String readAssets2String(String assetPath, String charsetName) {
        try (InputStream in = CommonApplication.context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
