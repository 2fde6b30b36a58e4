/*
 * Checks that WikiHashMapComparator, given a key, orders string maps by that key's value
 * regardless of case.
 */
package com.landano.worldexplorer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WikiHashMapComparatorTest {

	@Test
	public void sortsByOneKeyIgnoringCase() {
		List<Map<String, String>> pages = new ArrayList<>();
		for (String title : new String[] {"berlin", "Zurich", "amsterdam", "Cairo"}) {
			Map<String, String> page = new HashMap<>();
			page.put("title", title);
			pages.add(page);
		}
		Collections.sort(pages, new WikiHashMapComparator("title"));
		List<String> titles = new ArrayList<>();
		for (Map<String, String> page : pages) {
			titles.add(page.get("title"));
		}
		// Plain String order would give Cairo, Zurich, amsterdam, berlin, because uppercase
		// letters sort before lowercase.
		assertEquals(Arrays.asList("amsterdam", "berlin", "Cairo", "Zurich"), titles);
	}
}
