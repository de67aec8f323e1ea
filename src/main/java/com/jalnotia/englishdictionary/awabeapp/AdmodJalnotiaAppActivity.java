/*
 * Shows one promoted app full-screen and records that it was shown. bind reads the AppEntry from
 * the intent, fills in the name and description, starts the icon download and raises two
 * ReferenceControl counters: the count for this package and the overall ads count. The install
 * button opens the store page for the entry's package and closes the screen; the close button only
 * finishes. The icon arrives later through the download library's listener, which puts the image
 * in place once the file is saved in the cache folder.
 */
package com.jalnotia.englishdictionary.awabeapp;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.util.UtilFunction;

import java.io.File;

/**
 * Full-screen promo for one app of the promo list, passed as "EXTRA_APP_ENTRY". Showing it counts
 * the app as promoted (its count under its package name) and adds one to the ads count.
 */
public class AdmodJalnotiaAppActivity extends BaseActivity {
    /**
     * Set in bind from the intent; the install listener reads it only when the button is tapped.
     */
    private AppEntry entry;
    private ImageView imgIcon;
    private TextView tvName, tvDes;
    private View btnInstall, btnClose;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_admod_jalnotia_app);
    }

    @Override
    protected void initViews() {
        imgIcon = findViewById(R.id.img_app_icon);
        tvName = findViewById(R.id.tv_app_name);
        tvDes = findViewById(R.id.tv_app_des);
        btnInstall = findViewById(R.id.btn_app_install);
        btnClose = findViewById(R.id.btn_app_close);
    }

    @Override
    protected void setListeners() {
        btnInstall.setOnClickListener(v -> {
            UtilFunction.gotoAppMarket(this, entry.getStrpackage());
            finish();
        });
        btnClose.setOnClickListener(v -> finish());
    }

    @Override
    protected void bind() {
        // The screen must be started with an AppEntry under this key; without one, entry is null
        // and the next line throws.
        entry = (AppEntry) getIntent().getSerializableExtra("EXTRA_APP_ENTRY");
        tvName.setText(entry.getName());
        tvDes.setText(entry.getDes());
        loadIcon();

        // Read, add one, write back, all keyed by package name: the first showing of a package
        // reads 0 and stores 1, and the third stores 3.
        ReferenceControl.setIntValue(this, entry.getStrpackage(), ReferenceControl.getIntValue(this, entry.getStrpackage()) + 1);
        ReferenceControl.setNumAdsApp(this, ReferenceControl.getNumAdsApp(this) + 1);
    }

    /**
     * The icon is downloaded into the cache folder; until then, or when it fails, the layout's
     * image stays.
     */
    private void loadIcon() {
        String dirPath = getCacheDir().getAbsolutePath();
        // The name is the entry's icon field plus the icon suffix, so a given entry always maps to
        // the same file in the cache folder.
        String fileName = entry.getIcon() + DefJalnotiaApp.TYPE_IMAGE_ICON_APP;
        AndroidNetworking.download(entry.getLinkIcon(), dirPath, fileName)
                .setTag("downloadIconApp")
                .setPriority(Priority.MEDIUM)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Runs once the file is written; dirPath and fileName are the same values
                        // given to download, so this decodes exactly that file.
                        imgIcon.setImageBitmap(BitmapFactory.decodeFile(new File(dirPath, fileName).getAbsolutePath()));
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The layout's icon stays.
                    }
                });
    }
}
