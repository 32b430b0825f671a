/*
 * Turns each download record that DataSet returns into one text row of title and percent done, and
 * shows the rows in a plain one-line list. The rows are a snapshot taken once in onCreate.
 */
package com.evrozo.ftjt.test.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.DownloadInfo;
import com.evrozo.ftjt.test.util.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the downloaded and downloading videos that DataSet keeps, each with its progress.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setTitle("我的下载");
        List<String> rows = new ArrayList<>();
        for (DownloadInfo info : DataSet.getDownloadInfos()) {
            // Whole percent by integer division, so fractions are dropped: start 250 of end 1000
            // gives 25, and 999 of 1000 gives 99. An end of 0 or less shows 0 rather than dividing
            // by zero.
            long percent = info.getEnd() > 0 ? info.getStart() * 100 / info.getEnd() : 0;
            rows.add(info.getTitle() + "  " + percent + "%");
        }
        ListView listView = (ListView) findViewById(R.id.download_list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
