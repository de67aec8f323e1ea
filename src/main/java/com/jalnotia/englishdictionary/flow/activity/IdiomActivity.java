/*
 * Shows idioms, phrases, proverbs and homonyms in five tabs with a search bar, loading them from a
 * local database that is downloaded when missing. Startup runs a chain of AsyncTasks.
 * DatabaseOpenTask looks for the database file in app storage. If the file is absent and the
 * network is up, DatabaseDownloadTask fetches a zip, UnZipTask extracts it and deletes the zip,
 * and DatabaseOpenTask runs again. Once a helper opens, an IdiomPresenter is built on it and asked
 * for the selected tab's data. Results from tab changes and from typed text are pushed into the
 * adapter of the currently selected tab fragment.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.englishdictionary.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.customize.searchbar.MaterialSearchBar;
import com.jalnotia.englishdictionary.database.DatabaseIdiomHelper;
import com.jalnotia.englishdictionary.flow.adapter.MyPagerAdapter;
import com.jalnotia.englishdictionary.flow.entities.Idiom;
import com.jalnotia.englishdictionary.flow.fragment.TabAllFragment;
import com.jalnotia.englishdictionary.flow.fragment.TabHomonymsFragment;
import com.jalnotia.englishdictionary.flow.fragment.TabIdiomFragment;
import com.jalnotia.englishdictionary.flow.fragment.TabPhraseFragment;
import com.jalnotia.englishdictionary.flow.fragment.TabProverbFragment;
import com.jalnotia.englishdictionary.flow.presenter.IdiomPresenter;
import com.jalnotia.englishdictionary.flow.view.IdiomSuggestView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.FileHelper;
import com.jalnotia.englishdictionary.util.UtilNetwork;
import com.jalnotia.englishdictionary.util.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class IdiomActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener, IdiomSuggestView {
    /**
     * Folder under external storage that DatabaseOpenTask removes, along with an idioms.db inside
     * it.
     */
    private static final String SD_CARD_FOLDER = "Dictionary";
    /**
     * Extension of the downloaded archive; TYPE_DATABASE is the extension of the extracted file
     * looked up in app storage.
     */
    private static final String TYPE_FILE = ".zip";
    private static final String TYPE_DATABASE = ".db";

    private MaterialSearchBar searchBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter paperAdapter;

    /**
     * Stays null until DatabaseOpenTask succeeds; the listeners below check it, so input before
     * then is ignored.
     */
    public IdiomPresenter idiomPresenter;
    public FloatingActionButton btnIdiomFavorite;

    /**
     * Created only by DatabaseDownloadTask; it is dismissed when the database opens or when the
     * download or unzip fails.
     */
    private ProgressDialog mProgressDialog = null;
    private DatabaseIdiomHelper mDB = null;
    private DatabaseDownloadTask mDatabaseDownloadTask = null;
    private DatabaseOpenTask mDatabaseOpenTask = null;
    private UnZipTask mUnZipTask = null;

    @Override
    protected void setContentView() {
        // The open/download chain starts right after the layout is set; its success handler reads
        // tabLayout, which initTab assigns.
        setContentView(R.layout.activity_idioms);

        // Open database
        new DatabaseOpenTask().execute();
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void initViews() {
        initView();

        initTab();
    }

    @Override
    protected void setListeners() {
        searchBar.setOnSearchActionListener(this);
        searchBar.addTextChangeListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are limited to the tab in view, identified by its position, and the
                // results come back through the IdiomSuggestView callbacks.
                if (idiomPresenter != null) {
                    int index = tabLayout.getSelectedTabPosition();
                    idiomPresenter.getIdiomSuggestions(s.toString(), index);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnIdiomFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IdiomActivity.this, IdiomFavoriteActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Checks the event's key code rather than the keyCode argument; releasing back closes the
        // screen, and the event still reaches the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
    }

    @Override
    public void onButtonClicked(int buttonCode) {

        // 4 is the search bar's back button
        if (buttonCode == 4) {
            // Leaves the search state before the screen closes.
            searchBar.disableSearch();

            finish();
        }
    }

    @Override
    public void showCompleteSearchSuggests(List<Idiom> idiomResult) {
        // Search results and tab data take the same route into the selected tab's list.
        notifyDataTab(idiomResult);
    }

    @Override
    public void showPreSearchSuggests() {

    }

    @Override
    public void showErrorSuggest(int error) {

    }

    @Override
    public void showCompleteGetData(List<Idiom> idiomResult) {
        notifyDataTab(idiomResult);
    }

    @Override
    public void showPreGetData() {

    }

    /**
     * Gets the fragment at the selected position and hands the list to its adapter. For example,
     * position 2 yields the third fragment added in setupViewPager, a TabPhraseFragment, so
     * tabPhraseAdapter.notifyData receives the list. Nothing happens if the pager adapter or tab
     * layout is not set yet, or if that fragment's adapter field is null.
     */
    private void notifyDataTab(List<Idiom> idiomResult) {
        if (paperAdapter != null && tabLayout != null) {
            int selectedTab = tabLayout.getSelectedTabPosition();
            Fragment fragment = paperAdapter.getItem(selectedTab);
            if (fragment != null) {
                if (fragment instanceof TabAllFragment) {
                    TabAllFragment tabAllFragment = (TabAllFragment) fragment;
                    if (tabAllFragment.tabAllAdapter != null) {
                        tabAllFragment.tabAllAdapter.notifyData(idiomResult);
                    }
                } else if (fragment instanceof TabIdiomFragment) {
                    TabIdiomFragment tabIdiomFragment = (TabIdiomFragment) fragment;
                    if (tabIdiomFragment.tabIdiomAdapter != null) {
                        tabIdiomFragment.tabIdiomAdapter.notifyData(idiomResult);
                    }
                } else if (fragment instanceof TabPhraseFragment) {
                    TabPhraseFragment tabPhraseFragment = (TabPhraseFragment) fragment;
                    if (tabPhraseFragment.tabPhraseAdapter != null) {
                        tabPhraseFragment.tabPhraseAdapter.notifyData(idiomResult);
                    }
                } else if (fragment instanceof TabProverbFragment) {
                    TabProverbFragment tabProverbFragment = (TabProverbFragment) fragment;
                    if (tabProverbFragment.tabProverbAdapter != null) {
                        tabProverbFragment.tabProverbAdapter.notifyData(idiomResult);
                    }
                } else if (fragment instanceof TabHomonymsFragment) {
                    TabHomonymsFragment tabHomonymsFragment = (TabHomonymsFragment) fragment;
                    if (tabHomonymsFragment.tabHomonymAdapter != null) {
                        tabHomonymsFragment.tabHomonymAdapter.notifyData(idiomResult);
                    }
                }
            }
        }
    }

    private void initView() {
        searchBar = (MaterialSearchBar) findViewById(R.id.searchBarInIdioms);
        btnIdiomFavorite = (FloatingActionButton) findViewById(R.id.flab_idiom_favorite);
        // Slides the favorites button in from below, taking Contants.DUR.
        YoYo.with(Techniques.SlideInUp)
                .duration(Contants.DUR)
                .playOn(btnIdiomFavorite);

    }

    private void initTab() {
        tabLayout = (TabLayout) findViewById(R.id.tab_idioms_layout);
        viewPager = (ViewPager) findViewById(R.id.pager_idioms);
        paperAdapter = new MyPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(paperAdapter);
        // With autoRefresh set to true, the tabs are rebuilt whenever the pager adapter reports a
        // change, which is how setupViewPager's refresh creates the five tabs.
        tabLayout.setupWithViewPager(viewPager, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (idiomPresenter != null) {
                    // Loads data for the tab's position, 0 for All through 4 for Homonyms, in the
                    // order the fragments are added in setupViewPager.
                    idiomPresenter.getDataIdiomByType(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Keeps the tab indicator in step with swipes in the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        setupViewPager();
    }

    private void setupViewPager() {
        paperAdapter.addFrag(new TabAllFragment(), getResources().getString(R.string.title_tab_all));
        paperAdapter.addFrag(new TabIdiomFragment(), getResources().getString(R.string.title_tab_Idiom));
        paperAdapter.addFrag(new TabPhraseFragment(), getResources().getString(R.string.title_tab_Phrase));
        paperAdapter.addFrag(new TabProverbFragment(), getResources().getString(R.string.title_tab_Proverb));
        paperAdapter.addFrag(new TabHomonymsFragment(), getResources().getString(R.string.title_tab_Homonyms));
        // Since the tab layout was attached with autoRefresh, this call rebuilds the tabs with the
        // five titles.
        paperAdapter.notifyDataSetChanged();
    }

    /**
     * DatabaseOpenTask.
     */
    private class DatabaseOpenTask extends AsyncTask<String, Void, DatabaseIdiomHelper> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected DatabaseIdiomHelper doInBackground(String... params) {

            // Remains null if the file is missing or an exception occurs; onPostExecute treats
            // null as the signal to download.
            DatabaseIdiomHelper db = null;

            try {

                String extStorageDirectory = Environment
                        .getExternalStorageDirectory().getAbsolutePath();


                // Delete file IDIOM Database in SDCARD

                File folderOnSdCard = new File(extStorageDirectory + "/" + SD_CARD_FOLDER);
                File fileOnSdCard = new File(folderOnSdCard, "idioms.db");

                // Delete database folder in SD Card
                if (fileOnSdCard.exists()) {
                    fileOnSdCard.delete();
                }

                // File.delete removes only an empty directory, so the folder is deleted only when
                // nothing else is left in it.
                if (folderOnSdCard.exists()) {
                    folderOnSdCard.delete();
                }


                // Find IDIOM database in Application file folder
                File dbIdiom = new File(Utils.getDatabasePath(IdiomActivity.this,
                        "idioms" + TYPE_DATABASE));

                // The helper is opened only when the extracted idioms.db is present in app
                // storage.
                if (dbIdiom.exists()) {

                    db = new DatabaseIdiomHelper(IdiomActivity.this, "idioms");
                } else {
                    db = null;
                }

            } catch (Exception e) {
                Log.e("DatabaseOpenTask : ", e.getMessage());
            }

            return db;
        }

        @Override
        protected void onPostExecute(DatabaseIdiomHelper result) {
            if (result == null) {

                // With no database, it downloads when online; otherwise it shows a dialog that
                // cannot be cancelled, whose OK button closes the screen.
                if (UtilNetwork.isConnected(IdiomActivity.this)) {

                    mDatabaseDownloadTask = new DatabaseDownloadTask();
                    mDatabaseDownloadTask.execute();
                } else {

                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(IdiomActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getResources().getString(R.string.check_network_lesson));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }

            } else {
                // Builds the presenter on the opened helper, then loads data for whichever tab is
                // selected.
                mDB = result;
                idiomPresenter = new IdiomPresenter(IdiomActivity.this, IdiomActivity.this, null, mDB);
                int index = tabLayout.getSelectedTabPosition();
                idiomPresenter.getDataIdiomByType(index);
                // Closes the spinner left by a download; it is still showing when this task runs
                // the second time, after the unzip.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * DatabaseDownloadTask.
     */
    private class DatabaseDownloadTask extends
            AsyncTask<String, Integer, Boolean> {

        private String urlFile = null;

        public DatabaseDownloadTask() {
            // The download URL is the resource prefix followed by idioms plus TYPE_FILE.
            urlFile = getResources().getString(R.string.urlDomainDownLoadFileIdioms) + "idioms" + TYPE_FILE;

        }

        @Override
        protected void onPreExecute() {

            // An existing dialog is reused. The try keeps a failure to create or show the dialog
            // from stopping the download.
            if (mProgressDialog == null) {

                try {

                    mProgressDialog = new ProgressDialog(IdiomActivity.this);
                    mProgressDialog.setCanceledOnTouchOutside(true);
                    mProgressDialog.setTitle(getResources().getString(R.string.please_wait));
                    mProgressDialog.setMessage(getResources().getString(R.string.downloading));
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setProgressStyle(
                            ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.show();

                } catch (Exception e) {

                }
            }

        }

        @Override
        protected Boolean doInBackground(String... param) {

            try {

                // Connectivity is checked again here because it can change after the open task
                // decided to download.
                if (!UtilNetwork.isConnected(getApplication())) {
                    Log.e("Network: ", "Network not connect");
                    return false;
                }

                // check folder exist or create folder
                File folder = new File(Utils.getPath(IdiomActivity.this));

                // Creates the Utils.getPath folder, the same folder UnZipTask later extracts into.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                URL url = new URL(urlFile);
                URLConnection conexion = url.openConnection();
                // Connecting first makes the content length header available below.
                conexion.connect();

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int lengthOfFile = conexion.getContentLength();

                String pathFileZip = Utils.getDatabasePath(
                        IdiomActivity.this, "idioms" + TYPE_FILE);

                // download the file into the output stream; both are closed on every path
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     FileOutputStream output = new FileOutputStream(pathFileZip)) {

                    // Copies in 1 KB chunks. Progress is total * 100 / lengthOfFile; for example,
                    // a 4096-byte file gives 25, 50, 75 and 100 after four full reads.
                    byte data[] = new byte[1024];

                    long total = 0;

                    int count = 0;

                    // read returns -1 at the end of the stream, and count can be below 1024, so
                    // only count bytes are written each time.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress((int) ((total * 100) / lengthOfFile));
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                    // Returning true is the only path to the unzip step; every exception returns
                    // false.
                    return true;

                } catch (Exception e) {

                    Log.e("Error: ", e.getMessage());
                    return false;
                }

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());

                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the chain continues to UnZipTask; otherwise the spinner closes and the
            // network message is shown.
            if (result.equals(true)) {

                mUnZipTask = new UnZipTask();
                mUnZipTask.execute();
            } else {
                showDownloadFailed();
            }

        }
    }

    /**
     * UnZipTask
     */

    private class UnZipTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any exception during extraction becomes false, just as when FileHelper.unZip itself
            // reports failure.
            boolean result = true;

            try {

                result = FileHelper
                        .unZip(Utils
                                        .getDatabasePath(IdiomActivity.this, "idioms" + TYPE_FILE),
                                Utils.getPath(IdiomActivity.this));

            } catch (Exception e) {
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // After extraction the zip is deleted, and DatabaseOpenTask runs again so it can find
            // the extracted database and build the presenter.
            if (result) {
                // Delete file after unzip finished
                File deleteFile = new File(Utils.getDatabasePath(
                        IdiomActivity.this, "idioms" + TYPE_FILE));
                deleteFile.delete();
                // Open database
                mDatabaseOpenTask = new DatabaseOpenTask();
                mDatabaseOpenTask.execute();
            } else {
                showDownloadFailed();
            }
        }
    }

    /**
     * Closes the download spinner and tells the user the idioms could not be loaded.
     */
    private void showDownloadFailed() {
        // Works whether or not DatabaseDownloadTask ever created a dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Uses the same check_network_lesson text that DatabaseOpenTask's offline dialog shows.
        showToast(getString(R.string.check_network_lesson));
    }
}
