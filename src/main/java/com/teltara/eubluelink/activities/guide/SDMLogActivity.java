/*
 * Displays a log chosen by the LogIndex Intent extra. A value of 0, which is also the default when
 * the extra is absent, shows the newest network log lines from SDMAppDataUtil's shared list; any
 * other value shows LogExporter.getSystemLog. The text goes into a TextView inside a ScrollView,
 * which is then scrolled to the bottom so the latest lines are in view.
 */
package com.teltara.eubluelink.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.log.LogExporter;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import java.util.List;

public class SDMLogActivity extends SDMBaseActivity {

    // -----------------------------------------------------------------------
    // Initialisation
    // -----------------------------------------------------------------------

    private void loadLogs() {
        setupToolbar();

        TextView logTextView = (TextView) findViewById(R.id.id_log_textview);
        ScrollView scrollView = (ScrollView) findViewById(R.id.id_log_scrollview);
        String logs = "";
        CharSequence logText = logs;

        Intent intent = getIntent();
        int index = intent.getIntExtra("LogIndex", 0);

        if (index == 0) {
            // Network logs — last 200 entries from SDMAppDataUtil
            int count = SDMAppDataUtil.getInstance().getLogList().size();
            List<String> allLogs = SDMAppDataUtil.getInstance().getLogList();
            // Keeps at most the last 200 entries. With 350 entries, start is 150 and entries 150
            // to 349 are shown; with 50 entries, start is 0 and all are shown.
            int start = (count < 200) ? 0 : count - 200;
            for (int i = start; i < count; i++) {
                // Each entry is preceded by a newline, so the text begins with an empty line and
                // every entry sits on its own line.
                logs = logs + "\n" + allLogs.get(i);
            }
            logText = logs;
        } else {
            // System logs from LogExporter
            logText = LogExporter.getSystemLog();
        }

        logTextView.setText(logText);

        // Auto-scroll to bottom
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    // -----------------------------------------------------------------------
    // Toolbar
    // -----------------------------------------------------------------------

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.guide_log));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_log);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        loadLogs();
    }
}
