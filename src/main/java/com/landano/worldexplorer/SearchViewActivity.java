/*
 * Reads a place name from the search field and hands it, with the activity as callback, to a new
 * GeonamesConnector; the rows later passed to updateUI are shown as a one-line list. onCreate must
 * run before the mail handlers, since it stores the activity in MyApp.theContext.
 */
package com.landano.worldexplorer;

import java.util.ArrayList;
import java.util.HashMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

/**
 * The start screen: a place search over Geonames, and the e-mail buttons.
 */
public class SearchViewActivity extends Activity implements ConnectorInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EmailManager starts its choosers from this context.
		MyApp.theContext=this;
		setContentView(R.layout.search_view);
	}

	public void onSearchClick(View view){
		// Empty text is passed on too; the tests expect an empty list for it.
		String searchedString=((EditText) findViewById(R.id.searchField)).getText().toString();
		// The new object is not stored here; results come back only through updateUI.
		new GeonamesConnector(this, searchedString);
	}

	@Override
	public void updateUI(ArrayList<HashMap<String, String>> locationHashMapArrayList) {
		ListView resultList=findViewById(R.id.resultList);
		// Each call replaces the adapter, so a new search drops the previous rows; only each row's
		// "displayedTitle" value is shown.
		resultList.setAdapter(new SimpleAdapter(this, locationHashMapArrayList, android.R.layout.simple_list_item_1,
				new String[]{"displayedTitle"}, new int[]{android.R.id.text1}));
	}

	public void onRecommendClick(View view){
		EmailManager.openRecommendEmail();
	}

	public void onRecommendTextClick(View view){
		// Unlike the other mail handlers, this one passes the activity explicitly.
		EmailManager.openRecommendEmailNoHtml(this);
	}

	public void onContactClick(View view){
		EmailManager.openContactEmail();
	}

	public void onNewsletterClick(View view){
		EmailManager.openNewsLetterEmail();
	}

}
