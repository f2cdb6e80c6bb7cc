/*
 * Searches files under the navigator's current directory on a background task and lists the
 * matching paths with multi-select. A query submitted in the SearchView goes to onQueryTextSubmit,
 * which starts a SearchTask. The task shows a progress dialog, calls FileUtils.searchFiles off the
 * UI thread, then puts the paths in the adapter and the count in the subtitle. Tapping a folder
 * closes the screen and navigates there, and tapping a file opens it.
 */
package com.jalleto.filebrowser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vegasfly.filebrowser.R;
import com.jalleto.filebrowser.adapters.FileListAdapter;
import com.jalleto.filebrowser.adapters.Navigator;
import com.jalleto.filebrowser.controller.MultiSelectController;
import com.jalleto.filebrowser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A class for searching files in a separate activity.
 */
public class SearchActivity extends ThemableActivity implements SearchView.OnQueryTextListener {

    /**
     * Its parameter is the query string and its result is the list of matching paths. onPreExecute
     * and onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<String>> {
        private final Context context;

        private ProgressDialog progressDialog;

        private SearchTask(Context context) {
            this.context = context;
        }

        protected ArrayList<String> searchFiles(String... params) {
            // Only the first parameter is used. The search root is read from the Navigator
            // singleton when the task runs, not when it is created.
            return FileUtils.searchFiles(Navigator.getInstance().currentDir, params[0]);
        }

        protected void showResults(ArrayList<String> files) {
            // A null result counts as zero. Then a toast is shown, the subtitle is cleared, and
            // the adapter keeps whatever paths it already had.
            int resultCount = files != null ? files.size() : 0;
            this.progressDialog.dismiss();
            if (resultCount == 0) {
                Toast.makeText(this.context, R.string.itcouldntbefound, Toast.LENGTH_SHORT).show();
                SearchActivity.this.getSupportActionBar().setSubtitle(null);
                return;
            }
            SearchActivity.this.fileAdapter.setPaths(files);
            // The count goes in front of the "_files" string, e.g. 12 results give "12" followed
            // by that text.
            SearchActivity.this.getSupportActionBar().setSubtitle(String.valueOf(resultCount) + SearchActivity.this.getString(R.string._files));
        }

        @Override // android.os.AsyncTask
        protected ArrayList<String> doInBackground(String... args) {
            return searchFiles(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(ArrayList<String> results) {
            showResults(results);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(this.context, null, SearchActivity.this.getString(R.string.search));
            // A touch outside only closes the dialog; the task keeps running and its results are
            // still shown.
            this.progressDialog.setCanceledOnTouchOutside(true);
        }
    }

    private FileListAdapter fileAdapter;
    private AbsListView resultList;
    private MultiSelectController multiSelect;
    // The latest search and its query: destroying the activity cancels it, and a recreated one
    // runs it again.
    private SearchTask searchTask;
    private String searchQuery;

    private void setupList() {
        this.fileAdapter = new FileListAdapter(this, getLayoutInflater());
        this.multiSelect = new MultiSelectController(this);
        this.resultList = (ListView) findViewById(android.R.id.list);
        this.resultList.setEmptyView(findViewById(android.R.id.empty));
        this.resultList.setAdapter(this.fileAdapter);
        // Modal multiple choice lets a long press start the action mode that the
        // MultiSelectController handles.
        this.resultList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        this.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = new File(SearchActivity.this.fileAdapter.getPath(position));
                if (file.isDirectory()) {
                    // Navigator is a singleton, so the browser screen this activity returns to
                    // sees the new directory.
                    SearchActivity.this.finish();
                    Navigator.getInstance().navigateTo(file.getAbsolutePath());
                } else if (file.isFile()) {
                    FileUtils.openFile(SearchActivity.this, file);
                }
            }
        });
        // The controller is given the list after its adapter and choice mode are set.
        this.multiSelect.setListView(this.resultList);
    }

    @Override // com.jalleto.filebrowser.ThemableActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupList();
        // Restores the results saved in onSaveInstanceState under "savedList", rebuilds the
        // count subtitle and runs again a search that was still running.
        if (savedInstanceState != null) {
            this.fileAdapter.setPaths(savedInstanceState.getStringArrayList("savedList"));
            // The subtitle is rebuilt even for an empty list, e.g. "0" followed by the "_files"
            // text.
            getSupportActionBar().setSubtitle(String.valueOf(this.fileAdapter.getCount()) + getString(R.string._files));
            // getString returns null when no search was running, and onQueryTextSubmit ignores
            // null or empty queries.
            onQueryTextSubmit(savedInstanceState.getString("runningQuery"));
        }
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes any selection mode. Any other key returns false without calling super,
        // so it is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.multiSelect.isActionModeActive()) {
                this.multiSelect.finishActionMode();
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                onSearchRequested();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any selection mode that is open.
        if (this.multiSelect.isActionModeActive()) {
            this.multiSelect.finishActionMode();
        }
    }

    @Override // android.support.v7.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String newText) {
        // Results are not filtered as the user types; returning false leaves the SearchView's
        // default handling in place.
        return false;
    }

    @Override // android.support.v7.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String query) {
        // Each submit creates a new task and keeps only a reference to the latest one. An empty
        // query returns false.
        if (!TextUtils.isEmpty(query)) {
            this.searchQuery = query;
            this.searchTask = new SearchTask(this);
            this.searchTask.execute(query);
            return true;
        }
        return false;
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("savedList", this.fileAdapter.getPaths());
        // The query is saved only while its task is pending or running, so that a recreated
        // activity repeats an unfinished search.
        if (this.searchTask != null && this.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            outState.putString("runningQuery", this.searchQuery);
        }
    }

    @Override // android.support.v7.app.AppCompatActivity
    protected void onDestroy() {
        super.onDestroy();
        if (this.searchTask != null) {
            // cancel(true) means onPostExecute never runs, so the dialog would stay open; it is
            // dismissed here by hand. It exists because onPreExecute runs as soon as execute() is
            // called.
            this.searchTask.cancel(true);
            this.searchTask.progressDialog.dismiss();
        }
    }
}
