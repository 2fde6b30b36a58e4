/*
 * Robolectric tests that click each mail button and check the ACTION_SEND wrapped in the chooser
 * it starts: MIME type, subject, recipients and body text. One test sets MyApp.hasPaid to compare
 * free and paid wording and resets it in finally, since the static flag would otherwise leak into
 * later tests. The last test makes mail intents unresolvable and expects a toast instead of a
 * crash.
 */
package com.landano.worldexplorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;

@RunWith(RobolectricTestRunner.class)
public class EmailButtonsTest {

	/**
	 * JUnit builds a new test object per method, so each test gets a fresh activity; setup() runs
	 * onCreate, which points MyApp.theContext at it.
	 */
	private final SearchViewActivity activity = Robolectric.buildActivity(SearchViewActivity.class).setup().get();

	/** Presses the button and returns the ACTION_SEND inside the chooser that it started. */
	private Intent sentBy(int buttonId) {
		activity.findViewById(buttonId).performClick();
		// Pops the oldest started intent; if the click started none, chooser is null and the next
		// line fails with a NullPointerException.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void recommendSendsStyledTextWithLinks() {
		Intent send = sentBy(R.id.recommendButton);
		assertEquals("text/html", send.getType());
		assertEquals("Wonderful app to download!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body arrives as a Spanned, not a String, so its links are checked as URLSpans.
		Spanned body = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
		URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
		assertEquals("http://play.google.com/store/apps/details?id=com.example.worldexplorer360en", links[0].getURL());
	}

	@Test
	public void recommendAsTextSendsPlainUrls() {
		Intent send = sentBy(R.id.recommendTextButton);
		assertEquals("text/plain", send.getType());
		assertEquals("Wonderful app to download!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The surrounding newlines require the URL to stand on a line of its own.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\nhttp://play.google.com/store/apps/details?id=com.example.worldexplorer\n"));
	}

	@Test
	public void contactNamesAppMarketPlaceAndVersion() {
		Intent send = sentBy(R.id.contactButton);
		assertEquals("message/rfc822", send.getType());
		assertEquals("About Atlas Pocket for Android (Google Play)", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] {"contact@developer.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("(Google Play, free version)"));

		MyApp.hasPaid = true;
		try {
			assertTrue(sentBy(R.id.contactButton).getStringExtra(Intent.EXTRA_TEXT).contains("(Google Play, paid version)"));
		} finally {
			MyApp.hasPaid = false;
		}
	}

	@Test
	public void newsletterAsksToSubscribe() {
		Intent send = sentBy(R.id.newsletterButton);
		assertEquals("message/rfc822", send.getType());
		assertEquals("World Explorer - Newsletter subscription", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] {"contact@developer.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("subscribe to your newsletter"));
	}

	@Test
	public void withoutMailAppToastsInsteadOfCrashing() {
		// With checking on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, as on a device without a mail app.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.newsletterButton).performClick();
		assertEquals("There are no email clients installed. Please, contact us by another mean at contact@developer.example",
				ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.recommendTextButton).performClick();
		// The two buttons show different messages, so each is read right after its own click.
		assertEquals("No email app installed.", ShadowToast.getTextOfLatestToast());
	}
}
