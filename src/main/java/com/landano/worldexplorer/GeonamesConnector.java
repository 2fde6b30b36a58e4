/*
 * Runs a place-name search against the GeoNames searchJSON web service and delivers display rows
 * to a ConnectorInterface. The constructor starts an AsyncTask at once. Its background step builds
 * the request URI, fetches the JSON through AGTools and parses it into LocationObject entries held
 * in the locationList field. Back on the UI thread, onPostExecute turns those entries into string
 * maps keyed by displayed title and keeps only the first entry for each title. It always calls
 * updateUI, with an empty list when the search failed or found nothing.
 */
package com.landano.worldexplorer;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeonamesConnector {

	private ConnectorInterface parentObject;

	private List<LocationObject> locationList;
	/**
	 * Rows handed to updateUI; each map holds name, lat, lng, countryName, fclName and
	 * displayedTitle, with coordinates as integer microdegrees.
	 */
	private ArrayList<HashMap<String, String>> locationHashMapArrayList;
	
	public GeonamesConnector(ConnectorInterface anActivityOrObject, String searchedString) {
	
		parentObject=anActivityOrObject;
		locationHashMapArrayList = new ArrayList<HashMap<String, String>>();
		// The search starts inside the constructor, so parentObject must be ready to receive
		// updateUI before construction returns.
		new LoadAndDisplaySearchResultsTask().execute(searchedString);
	}

	private class LoadAndDisplaySearchResultsTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String searchedString=params[0];

			try {
				// On a URISyntaxException locationList stays null, which onPostExecute checks
				// before building rows.
				locationList = getLocationSetFromGeonamesForSearchedString(searchedString);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				MyApp.trackException(e);
			}

			return null;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if(locationList!=null && locationList.size()>0){
				removeDoublons();
			}
			
			// Runs on every completion, so the caller is refreshed even when there are no results.
			parentObject.updateUI(locationHashMapArrayList);
			
		}
	}
	
	private void removeDoublons() {

		String name;
		double lat;
		double lng;
		String countryName;
		String fclName;
		String displayedTitle;
		
		for (int i = 0; i < locationList.size(); i++) {
			
			LocationObject curLoc=locationList.get(i);

			name=curLoc.name;
			lat=curLoc.latitude;
			lng=curLoc.longitude;
			countryName=curLoc.countryName;
			fclName=curLoc.fclName;

			displayedTitle = name;
			// Parts that are empty or a single space are left out; the single space produced by
			// convertPalIfNecessary relies on this. Example: name Springfield, adminName2 empty,
			// adminName1 Illinois, country United States gives "Springfield, Illinois, United
			// States".
			if(!curLoc.adminName2.equals("")
			&& !curLoc.adminName2.equals(" ")){
				displayedTitle = displayedTitle+", "+curLoc.adminName2;
			}
			if(!curLoc.adminName1.equals("")
			&&	!curLoc.adminName1.equals(" ")){
				displayedTitle = displayedTitle+", "+curLoc.adminName1;
			}
			if(!curLoc.countryName.equals("")
					&&	!curLoc.countryName.equals(" ")){
					displayedTitle = displayedTitle+", "+curLoc.countryName;
				}

			// Rows are compared by full title in result order, so the first entry with a given
			// title is kept and later ones are dropped.
			if(displayedTitleNotYetAddedToList(displayedTitle, locationHashMapArrayList)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", name);
				// Degrees times 1E6, truncated toward zero by the int cast: 48.8566 becomes
				// 48856600; at most 180 degrees, the product stays within int range.
				map.put("lat", Integer.toString((int)(lat * 1E6)));
				map.put("lng", Integer.toString((int)(lng * 1E6)));
				map.put("countryName", countryName);
				map.put("fclName", fclName);
				map.put("displayedTitle", displayedTitle);
				locationHashMapArrayList.add(map);
			}
		}
		
	}

	private List<LocationObject> getLocationSetFromGeonamesForSearchedString(String searchedString) throws URISyntaxException {
		if(MyApp.debugMode) Log.d("MyApp", "SearchViewActivity getLocationSetFromGeonamesForSearchedString(String searchedString)");

		// The three-argument URI constructor quotes characters that are illegal in the
		// scheme-specific part, such as spaces in the searched text; the query asks for at most 50
		// rows with fuzzy matching at 0.8.
		URI geonamesURI = new URI("http",
				"//ws.geonames.net/searchJSON?q="+searchedString+"&lang="+MyApp.userLanguage+"&fuzzy=0.8&maxRows=50&username=YOUR_GEONAMES_USERNAME", null);

		String geonamesJsonString = AGTools.getJsonStringForURI(geonamesURI);
		List<LocationObject> locationList=null;

		try {
			locationList = getLocationListFromJsonString(geonamesJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			MyApp.trackException(e);
		}

		return locationList;
	}



	private List<LocationObject> getLocationListFromJsonString(String geonamesJsonString) throws JSONException {

		AGTools.logd("MyApp", "SearchViewActivity getLocationListFromJsonString");

		// Throws JSONException when the body is not a JSON object or has no geonames array; the
		// caller then returns null.
		JSONObject jObject = new JSONObject(geonamesJsonString);
		JSONArray geonamesJsonArray = jObject.getJSONArray("geonames");

		String name;
		double lat;
		double lng;
		String countryName;
		String fclName;
		String countryCode;
		String adminName1;
		String adminName2;
		JSONObject locationJsonObject;
		LocationObject aLocationObject;

		List<LocationObject> locationList = new ArrayList<LocationObject> ();

		for (int i = 0; i < geonamesJsonArray.length(); i++) {
			locationJsonObject = geonamesJsonArray.getJSONObject(i);

			// Every field is reset for each entry, so values from the previous entry never carry
			// over into one that lacks them.
			name="";
			lat=0;
			lng=0;
			countryName="";
			fclName="";
			countryCode="";
			adminName1="";
			adminName2="";

			if(locationJsonObject.has("name")){
				name=locationJsonObject.getString("name");
			}	
			if(locationJsonObject.has("lat")){
				lat=locationJsonObject.getDouble("lat");
			}	
			if(locationJsonObject.has("lng")){
				lng=locationJsonObject.getDouble("lng");
			}	
			if(locationJsonObject.has("countryName")){
				countryName=locationJsonObject.getString("countryName");
			}	
			// Runs after the optional read, so it also sees the empty default.
			countryName = convertPalIfNecessary(countryName);
			if(locationJsonObject.has("fclName")){
				fclName=locationJsonObject.getString("fclName");
			}
			if(locationJsonObject.has("countryCode")){
				countryCode=locationJsonObject.getString("countryCode");
			}	
			if(locationJsonObject.has("adminName1")){
				adminName1=locationJsonObject.getString("adminName1");
			}	
			if(locationJsonObject.has("adminName2")){
				adminName2=locationJsonObject.getString("adminName2");
			}	

			// Skip entries without coordinates or name
			if(lat!=0 && lng!=0 && !name.equals("")){
				// Because 0 is also the default, a place lying exactly on the equator or the prime
				// meridian is skipped as well.
				aLocationObject=new LocationObject(lat, lng, name, countryName, fclName, adminName1, adminName2, countryCode);
				locationList.add(aLocationObject);
			}

		}

		return locationList;

	}


	 /**
	  * Each match maps to a single space, which removeDoublons treats like an empty name and
	  * leaves out of the title; the contains checks are case-sensitive, hence two spellings, while
	  * the last test ignores case but needs the whole name to match.
	  */
	 public String convertPalIfNecessary(String countryName) {

		// Country names referring to Palestine are blanked out
		if(countryName.contains("Palestin")){
			countryName = " ";
		}
	
		if(countryName.contains("palestin")){
			countryName = " ";
		}
		
		if(countryName.contains("פלסטינה")){
			countryName=" ";
		}
		if(countryName.equalsIgnoreCase("השטחים הפלסטיניים")){
			countryName=" ";
		}
		
		return countryName;
	}

	
	/**
	 * Linear scan that stops at the first map whose displayedTitle equals the candidate; maps
	 * without that key are ignored. With the request capped at 50 rows, the quadratic cost stays
	 * small.
	 */
	private boolean displayedTitleNotYetAddedToList(String displayedTitle, ArrayList<HashMap<String, String>> locationHashMapSet) {
		boolean displayedTitleNotYetAddedToList=true;

		HashMap<String, String> locationHashMap;
		
		for (int i = 0; i < locationHashMapSet.size() && displayedTitleNotYetAddedToList; i++) {
			
			locationHashMap = locationHashMapSet.get(i);
			String curDisplayedTitle = locationHashMap.get("displayedTitle");

			if(curDisplayedTitle!=null){
				if(curDisplayedTitle.equals(displayedTitle)){
					displayedTitleNotYetAddedToList=false;
				}
			}

		}
		
		return displayedTitleNotYetAddedToList;
		
	}

}
