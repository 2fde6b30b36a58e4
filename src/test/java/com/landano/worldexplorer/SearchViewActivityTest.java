/*
 * Robolectric tests that run real searches through SearchViewActivity against a local HTTP server,
 * started once per class as a separate Java process from stubs/GeonamesStub.java. Each search
 * builds a fresh activity, clicks Search, waits until updateUI sets the list adapter and returns
 * every row's displayedTitle in order. The cases cover server order with duplicate and incomplete
 * entries, a non-ASCII query, and both empty input and a failed fetch giving no rows.
 */
package com.landano.worldexplorer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class SearchViewActivityTest {

	/**
	 * Must come from the test run's system properties; without it Integer.parseInt(null) throws
	 * NumberFormatException before the server starts.
	 */
	private static final String PORT = System.getProperty("stubPort");
	private static Process geonamesStub;

	@BeforeClass
	public static void startGeonamesStub() throws Exception {
		// Uses the JVM running the tests, so no java on the PATH is needed.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Launching the single source file needs the project root as working directory; inheritIO
		// puts the server's output in the test log.
		geonamesStub = new ProcessBuilder(java, "stubs/GeonamesStub.java", PORT).inheritIO().start();
		// Tries up to 101 connections 200 ms apart, about 20 seconds, until the server accepts;
		// after the last failure the IOException fails the whole class.
		for (int tries = 0; ; tries++) {
			try (Socket socket = new Socket("localhost", Integer.parseInt(PORT))) {
				return;
			} catch (java.io.IOException notYet) {
				if (tries == 100) throw notYet;
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stopGeonamesStub() {
		geonamesStub.destroy();
	}

	/** Types the name, presses Search and waits (bounded) for updateUI to set the list's adapter. */
	private static List<String> search(String placeName) throws InterruptedException {
		SearchViewActivity activity = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.searchField)).setText(placeName);
		activity.findViewById(R.id.searchButton).performClick();
		ListView resultList = activity.findViewById(R.id.resultList);
		// Waits at most 100 rounds of 100 ms; idling the main looper runs any work posted to the
		// main thread. If no adapter is set in time, rows is null and getCount throws.
		for (int i = 0; i < 100 && resultList.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter rows = resultList.getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			titles.add(((Map<?, ?>) rows.getItem(i)).get("displayedTitle").toString());
		}
		return titles;
	}

	@Test
	public void searchListsDisplayedTitlesInServerOrder() throws Exception {
		// Beth matches: Bethlehem PS (country blanked, no adminName2), Bethlehem US twice with the
		// same title, Bethel without coordinates, Bethlehem ZA.
		assertEquals(Arrays.asList(
				"Bethlehem, West Bank",
				"Bethlehem, Northampton County, Pennsylvania, United States",
				"Bethlehem, Free State, South Africa"), search("beth"));
	}

	@Test
	public void nonAsciiNameIsSentPercentEncoded() throws Exception {
		assertEquals(Arrays.asList("Zürich, Bezirk Zürich, Zurich, Switzerland"), search("Zürich"));
	}

	@Test
	public void emptyFieldOrFailedFetchGivesEmptyList() throws Exception {
		assertEquals(Arrays.asList(), search(""));
		// With the HTTP proxy on port 1 the connection is expected to fail; finally restores the
		// port so tests that run afterwards reach the server again.
		System.setProperty("http.proxyPort", "1");
		try {
			assertEquals(Arrays.asList(), search("Paris"));
		} finally {
			System.setProperty("http.proxyPort", PORT);
		}
	}
}
