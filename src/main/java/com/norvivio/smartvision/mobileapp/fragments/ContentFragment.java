/*
 * Shows one category's name and the channels downloaded from the server, in a ListView or a
 * GridView depending on which one the host activity's layout contains. onCreateView restores the
 * category and parent from saved state. onStart then calls updateArticleView, using the fragment
 * arguments if there are any and the restored category otherwise. updateArticleView finds its
 * views in the activity and starts ChannelLoader. ChannelLoader downloads the text on a worker
 * thread, parses it into LiveChannel objects and fills the chosen view with their names, showing a
 * progress dialog that cannot be cancelled until loading ends.
 */
package com.norvivio.smartvision.mobileapp.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.entity.LiveCategory;
import com.norvivio.smartvision.mobileapp.entity.LiveChannel;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.LiveChannelParser;
import com.norvivio.smartvision.mobileapp.util.Util;

import java.util.ArrayList;

public class ContentFragment extends Fragment {
    private final String TAG = "com.norvivio.worldondemand.app.fragments.ContentFragment";
    private TextView categoryTitleView;
    private LiveCategory mCategory = null;
    private String mParent = "";
    private ListView channelListView;
    private GridView channelGridView;
    private View emptyView;
    /**
     * Once a layout without channel_list sets this to true, nothing in this class sets it back to
     * false.
     */
    private boolean showGrid = false;
    private ArrayList<LiveChannel> channelList;

    /**
     * These keys are shared by the fragment arguments and the saved instance state, so both carry
     * the same two values.
     */
    public static String CATEGORY = "category";
    public static String PARENT = "parent";

    public ContentFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // If activity recreated (such as from screen rotate), restore
        // the previous selection set by onSaveInstanceState().
        if (savedInstanceState != null) {
        	mCategory = savedInstanceState.getParcelable(CATEGORY);
        	mParent = savedInstanceState.getString(PARENT);
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_content_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // During startup, check if there are arguments passed to the fragment.
        // onStart is a good place to do this because the layout has already been
        // applied to the fragment.
        Bundle args = getArguments();
        // Arguments take priority over restored state, so a fragment created with arguments shows
        // that category again after recreation.
        if (args != null) {
            // Set article based on argument passed in
            updateArticleView(args.getParcelable(CATEGORY), args.getString(PARENT));
        } else if (mCategory != null) {
            // Set article based on saved instance state defined during onCreateView
            updateArticleView(mCategory, mParent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current selection in case we need to recreate
        // the fragment
        outState.putParcelable(CATEGORY, mCategory);
        outState.putString(PARENT, mParent);
    }

    public void updateArticleView(LiveCategory category, String parent) {
    	
        // The views are looked up in the activity's hierarchy rather than the fragment's own view,
        // so this only works once the layout is attached, which is why onStart calls it.
        channelListView = (ListView) getActivity().findViewById(R.id.channel_list);
        // Layouts without a list show the channels in a grid
        if ( channelListView == null ) { 
        	channelGridView = (GridView) getActivity().findViewById(R.id.channel_grid);
        	showGrid = true;
        } 
        
        categoryTitleView = (TextView) getActivity().findViewById(R.id.category_name);
        emptyView = getActivity().findViewById(android.R.id.empty);
        
        // The category is used only for this title. The request below does not include the
        // category or the parent.
        categoryTitleView.setText(category.getCategoryName());

        new ChannelLoader().execute(Util.getBaseUrl()+"list_free_channels.jsp?v="+Util.getCurrentTime());
        // Only the list gets an empty view. In grid mode nothing is shown while the adapter is
        // empty.
        if ( ! showGrid) channelListView.setEmptyView(emptyView);
        
    }
    
    /**
     * Takes the request URL as its single parameter and hands the raw response text from the
     * worker thread to the UI thread.
     */
    private class ChannelLoader extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        @Override 
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading channels");
            // Because the dialog cannot be cancelled, the user stays blocked until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.d(TAG,params[0]);
            DownloadUtil dUtil = new DownloadUtil(params[0]);
            // Runs off the main thread, so the network read does not block the UI.
            return dUtil.downloadStringContent();
        }

        @Override
        protected void onPostExecute(String result) { 
            // onPostExecute runs on the UI thread, which allows the adapter to be attached to the
            // view here.
            LiveChannelParser parser = new LiveChannelParser(result);
            parser.parse();
            channelList = parser.getChannelList();

            Log.d(TAG, channelList.toString());
            ArrayList<String> names = new ArrayList<String>();
            for (LiveChannel channel : channelList)
                names.add(channel.getContentName());
            // The adapter holds only the names, so an item's position matches the index of its
            // LiveChannel in channelList.
            ListAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
            if (showGrid) channelGridView.setAdapter(adapter);
            else channelListView.setAdapter(adapter);
            
            pDialog.dismiss();
        }
    }
}
