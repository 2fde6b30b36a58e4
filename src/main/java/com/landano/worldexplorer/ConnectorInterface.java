/*
 * Callback for handing a list of result rows, each a string map, back to a screen.
 */
package com.landano.worldexplorer;

import java.util.ArrayList;
import java.util.HashMap;

public interface ConnectorInterface {

	void updateUI(ArrayList<HashMap<String, String>> locationHashMapArrayList);

}
