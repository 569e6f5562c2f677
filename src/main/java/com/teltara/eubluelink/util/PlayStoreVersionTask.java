/*
 * Fetches the Play Store details page for the app id given to the constructor, on an AsyncTask
 * background thread. It returns the trimmed text of the eighth element carrying the htlgb class.
 * The result is null when that element is absent or the download throws IOException.
 */
package com.teltara.eubluelink.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.Iterator;

import org.jsoup.Jsoup;

public class PlayStoreVersionTask extends AsyncTask<String, String, String> {
    String appId;

    public PlayStoreVersionTask(String applicationId) {
        appId = applicationId;
    }

    @Override
    protected String doInBackground(String... apps) {
        // Runs off the main thread; the value returned here becomes the task's result.
        return fetchStoreVersion(apps);
    }

    protected String fetchStoreVersion(String[] apps) {
        try {
            // 获取Google Play应用页面的文档，并选择特定元素
            Iterator<org.jsoup.nodes.Element> elements = Jsoup.connect("https://play.google.com/store/apps/details?id=" + appId).get()
                    .select(".htlgb").eq(7).iterator();

            // 提取所需的内容
            if (elements.hasNext()) {
                String appVersion = elements.next().text().trim();

                // 返回应用版本号
                return appVersion;
            }
        } catch (IOException e) {
            // 打印异常信息
            e.printStackTrace();
        }

        // 如果无法获取最新版本号，则返回null
        return null;
    }

}
