/*
 * Loads live-channel categories for an expandable list. onCreate starts a background download of
 * the category JSON, and the finished text goes to CategoryParser on the UI thread. The expand
 * listener keeps one group open by collapsing the previously expanded group. Child clicks only log
 * the section title and child text, looked up from listDataHeader and listDataChild.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.norvivio.smartvision.mobileapp.entity.LiveCategory;
import com.norvivio.smartvision.mobileapp.util.CategoryParser;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;

import java.util.HashMap;
import java.util.List;

public class ContentDetailView extends Activity {
	private static final String TAG = "ContentDetailView";
	
    private ExpandableListView expandableListView;
    /**
     * Index of the last expanded group. As an int field it starts at 0, so the first expansion of
     * any other group asks the list to collapse group 0.
     */
    private int expandedSectionPosition;
    private List<String> categoryHeaderList;
    private HashMap<String, List<String>> categoryStringList;    
    private HashMap<String, List<LiveCategory>> categoryNameList;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_detail);
        
		expandableListView = (ExpandableListView) findViewById(R.id.ex_listview);
		// The download runs in CategoryLoader.doInBackground, keeping network work off the main
		// thread.
		new CategoryLoader().execute("http://channels.example/json/categories.jsp?type=live");
		
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	        @Override
	        public void onGroupExpand(int groupPosition) {
	            // With group 1 open, expanding group 3 collapses 1 and records 3. Expanding 3
	            // again skips the collapse because the positions match.
	            if (expandedSectionPosition >= 0
	                    && expandedSectionPosition != groupPosition)
	            	expandableListView.collapseGroup(expandedSectionPosition);
	            expandedSectionPosition = groupPosition;
	        }
	    });
        
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String title = listDataHeader.get(groupPosition);
				
				Log.d(TAG, "Section " +title + " Child: " + listDataChild.get(title).get(childPosition));
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});
		
	}
	
	private class CategoryLoader extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, params[0]);
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			// The returned text is delivered to onPostExecute, which runs on the UI thread.
			return dUtil.downloadStringContent();
		}
		@Override
		protected void onPostExecute(String result) {
			// parse() is called here, and nothing it produces is stored in this activity's fields.
			CategoryParser parser = new CategoryParser(result);
			parser.parse();			
		}		
	}	
	
	
	
	
}
