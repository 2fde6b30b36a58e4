/*
 * Orders string maps alphabetically, ignoring case, by the value stored under the key given at
 * construction.
 */
package com.landano.worldexplorer;

import java.util.Comparator;
import java.util.Map;

public class WikiHashMapComparator implements Comparator<Map<String, String>> {

	private final String key;

	public WikiHashMapComparator(String key) {
		this.key = key;
	}

	@Override
	public int compare(Map<String, String> first, Map<String, String> second) {
		String firstValue = first.get(key);
		String secondValue = second.get(key);
		// Both maps must hold the key: a missing value is null and throws.
		return firstValue.compareToIgnoreCase(secondValue);
	}
}
