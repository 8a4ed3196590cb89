/*
 * Shows the game catalogue as a two-column grid. onCreate wires the views and starts GetGames,
 * which reads the bundled maniapro.json asset off the main thread while a progress dialog is
 * shown. On the main thread, its "Array" entry becomes ManiaPro items appended to
 * maniaProArrayList, and that list goes to a new ContentAdapter. The options menu opens
 * ActivityPolicyTerms with a local asset page for the terms or the privacy policy.
 */
package com.norvodor.gmaniag.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvodor.gmaniag.R;
import com.norvodor.gmaniag.models.Logcat;
import com.norvodor.gmaniag.models.ManiaPro;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManiaProActivity extends AppCompatActivity {

    public static final String tag = "ManiaProActivity";

    /**
     * Filled only in GetGames.onPostExecute and shared by reference with the adapter built in
     * loadList.
     */
    private ArrayList<ManiaPro> maniaProArrayList = new ArrayList<>();

    private LinearLayout mLayoutError;
    private RecyclerView mRecyclerViewFreeList;
    private TextView mTextViewError;
    private GridLayoutManager mLayoutManager;
    public ContentAdapter mAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maniapro);
        // Must be set before initGamesList, because the layout manager and the background task
        // both read this field.
        context = this;
        initGamesList();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {


            case R.id.action_terms:
                Intent termsintent = new Intent(this, ActivityPolicyTerms.class);
                termsintent.putExtra("link", "file:///android_asset/termsofuse.htm");
                startActivity(termsintent);
                return true;

            case R.id.action_privacy:
                Intent privacyintent = new Intent(this, ActivityPolicyTerms.class);
                privacyintent.putExtra("link", "file:///android_asset/privacypolicy.htm");
                startActivity(privacyintent);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void initGamesList() {

        mLayoutError = findViewById(R.id.layout_error);
        mRecyclerViewFreeList = findViewById(R.id.list_free);
        // Span count 2 lays the items out two per row.
        mLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerViewFreeList.setLayoutManager(mLayoutManager);
        mTextViewError = findViewById(R.id.textview_message);
        // Runs only after the views above are found, because onPostExecute ends in loadList, which
        // uses mRecyclerViewFreeList.
        new GetGames().execute();

    }

    public class GetGames extends AsyncTask<Void, Integer, JSONObject> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            try {
                pd = new ProgressDialog(ManiaProActivity.this);
                pd.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected JSONObject doInBackground(Void... values) {

            JSONObject json = null;
            try {

                // Any failure while loading is turned into a null result, which onPostExecute
                // treats as no data.
                json = loadJSONFromAsset(context, "maniapro.json");

            } catch (Exception e) {
                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // With a null result, or a missing or null "Array" key, nothing is added; loadList
            // still runs, so an empty grid is shown.
            if (result != null) {

                try {
                    if (result.has("Array") && !result.isNull("Array")) {

                        JSONArray array = result.getJSONArray("Array");

                        maniaProArrayList.addAll(ManiaPro.getContentList(array));

                    }

                } catch (Exception e) {
                }

            }
            try {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            } catch (Exception e) {
            }
            // Reached on every path, after the dialog is dismissed, so the grid always gets an
            // adapter once loading ends.
            loadList();
        }

    }

    private void loadList() {   // list is populated with games

        // Each call creates a new adapter around the same list instance.
        mAdapter = new ContentAdapter(maniaProArrayList, context);
        mRecyclerViewFreeList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    private JSONObject loadJSONFromAsset(Context context, String filename) {
        String json = null;
        JSONObject jsonobject = null;


        try {
            InputStream is = context.getAssets().open(filename);

            // The buffer is sized from available() and filled by one read, then decoded as UTF-8
            // and parsed as one JSON object.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

            jsonobject = new JSONObject(json);

            Logcat.e("tag", "json:" + jsonobject.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Logcat.e("tag", "loadJSONFromAsset:" + e.toString());
            return null;
        }

        return jsonobject;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
