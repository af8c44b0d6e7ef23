/*
 * Tests the Advice tab, reached as tab 3 after a first child is entered. Each topic row is tapped,
 * the detail activity is started from the intent the list sent, and its web view must hold exactly
 * the head, topic and foot raw files joined. The website and visit buttons must send ACTION_VIEW
 * intents for their string links. Under Robolectric a started activity does not run by itself, so
 * each one is taken from the shadow and started through Launcher.
 */
package com.galrania.ca.babyjournal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.advice.AdviceDetailActivity;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdviceTest {
	/**
	 * TITLES, PAGES and LINKS run in parallel: index i belongs to row i of the advice table, so
	 * all three must keep the list's row order or the wrong title and page are compared.
	 */
	private static final int[] TITLES = { R.string.advice_feeding, R.string.advice_sleeping, R.string.advice_diapers,
			R.string.advice_milestone, R.string.advice_momtips, R.string.advice_dadtips };
	private static final int[] PAGES = { R.raw.feeding, R.raw.sleeping, R.raw.diapers, R.raw.milestones, R.raw.mom_tips,
			R.raw.dad_tips };
	private static final int[] LINKS = { R.string.advice_feeding_url, R.string.advice_sleeping_url,
			R.string.advice_diapers_url, R.string.advice_milestones_url, R.string.advice_mom_tips_url,
			R.string.advice_dad_tips_url };

	/** Each of the six topics opens its page (head + topic + foot) under its title, and its website button its URL. */
	@Test
	public void topicsOpenTheirPagesAndLinks() throws Exception {
		TabActivity tabs = Steps.firstChild("Mia", 2024, 2, 10);
		Activity advice = Steps.tab(tabs, 3);
		Launcher.screenshot(tabs, "t8-advice");
		for (int i = 0; i < TITLES.length; i++) {
			String title = advice.getString(TITLES[i]);
			Steps.row(advice.findViewById(R.id.adviceTableView), i);
			Intent open = shadowOf(advice).getNextStartedActivity();
			assertEquals(AdviceDetailActivity.class.getName(), open.getComponent().getClassName());
			Activity detail = Launcher.start(open);
			assertEquals(title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detail.findViewById(R.id.webview))
					.getLastLoadDataWithBaseURL();
			// The page is compared as an exact string, so any change of whitespace or line endings
			// in the three raw files fails this check.
			assertEquals(raw(advice, R.raw.advice_head) + raw(advice, PAGES[i]) + raw(advice, R.raw.advice_foot), page.data);
			assertEquals("text/html", page.mimeType);
			// Only the end is trimmed, so the page must start with "<html>" with nothing before
			// it, while trailing whitespace after "</body></html>" is allowed.
			assertTrue(page.data.startsWith("<html>") && page.data.trim().endsWith("</body></html>"));
			assertTrue(page.data, page.data.contains("<h3>" + title + "</h3>"));
			detail.findViewById(R.id.websitebutton).performClick();
			assertView(shadowOf(detail).getNextStartedActivity(), advice.getString(LINKS[i]));
		}
	}

	/** The visit button opens the visit link; Back on the list goes to the Snapshot tab. */
	@Test
	public void visitButtonAndBack() throws Exception {
		TabActivity tabs = Steps.firstChild("Mia", 2024, 2, 10);
		Activity advice = Steps.tab(tabs, 3);
		advice.findViewById(R.id.advice_visitSimilac_btn).performClick();
		assertView(shadowOf(advice).getNextStartedActivity(), advice.getString(R.string.visit_link));
		advice.onBackPressed();
		Launcher.idle();
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertEquals("snapshot", tabs.getTabHost().getCurrentTabTag());
	}

	/**
	 * Uri equality compares the parsed string form, so the started intent's data must match the
	 * resource string character for character.
	 */
	private static void assertView(Intent intent, String url) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(url), intent.getData());
	}

	/**
	 * Reads a whole raw resource as UTF-8 text and closes the stream in finally, even when the
	 * read throws. MyProfileTest uses it too, for the privacy policy.
	 */
	static String raw(Activity activity, int id) throws Exception {
		java.io.InputStream in = activity.getResources().openRawResource(id);
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
