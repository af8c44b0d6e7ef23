/*
 * Covers the registration question that the launch after the first child shows, pressing its three
 * buttons by position and reading the answer from the "registration_state" key of the
 * "registration" preferences. The states seen are 0 before an answer, 1 after joining or claiming
 * membership, and 2 after asking to be reminded. Each answer that leaves the question must start
 * the tab host and finish the question.
 */
package com.galrania.ca.babyjournal.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.RegistrationActivity;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The registration question on the start after the first child: its answers and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	@Before
	public void fresh() throws Exception {
		FirstRun.freshProcess();
	}

	@Test
	public void noThenJoinOpensTheSiteAndOnReturnEntersTheApp() throws Exception {
		Activity question = question("Yes", "No");
		// "No" does not leave the question: it relabels the buttons with a follow-up offer and
		// stores nothing, so the state stays 0.
		button(question, 2).performClick();
		assertEquals(Arrays.asList("Join now", "Remind me later"), buttons(question));
		assertNull(shadowOf(question).getNextStartedActivity());
		assertEquals(0, state(question));

		button(question, 1).performClick();
		// "Join now" opens the registration URL for a result, and the state stays 0 until that
		// returns.
		IntentForResult site = shadowOf(question).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, site.intent.getAction());
		assertEquals(Uri.parse(question.getString(R.string.registration_url)), site.intent.getData());
		assertEquals(0, state(question));

		// Even a cancelled return with no data counts as joined: state 1 and the tab host.
		shadowOf(question).receiveResult(site.intent, Activity.RESULT_CANCELED, null);
		entersTheApp(question, 1);
	}

	@Test
	public void remindStoresTwoAndTheNextStartOffersAlreadyAMember() throws Exception {
		Activity question = question("Yes", "No");
		button(question, 2).performClick();
		// The second press on the same button is now "Remind me later", which stores 2.
		button(question, 2).performClick();
		entersTheApp(question, 2);

		Activity again = Launcher.launch();
		assertEquals(RegistrationActivity.class, again.getClass());
		// With state 2, the next start asks again and adds a third button.
		assertEquals(Arrays.asList("Join now", "Remind me later", "I am already a member"), buttons(again));
		button(again, 3).performClick();
		entersTheApp(again, 1);
	}

	/** The question as the start after the first child shows it, with the given button texts. */
	private static Activity question(String... texts) throws Exception {
		// With one child saved and no answer stored, the relaunch below routes to the question.
		FirstRun.firstChild("Dana", "Lea");
		Activity question = Launcher.launch();
		assertEquals(RegistrationActivity.class, question.getClass());
		assertEquals(Arrays.asList(texts), buttons(question));
		return question;
	}

	private static void entersTheApp(Activity question, int state) throws Exception {
		// Runs posted work before the stored state is read.
		Launcher.idle();
		assertEquals(state, state(question));
		FirstRun.startsTabHost(question);
		// Back from the tab host must not land on the question again.
		assertTrue(question.isFinishing());
	}

	private static Button button(Activity question, int n) {
		int[] ids = { R.id.registration_button_1, R.id.registration_button_2, R.id.registration_button_3 };
		// n is 1-based; anything outside 1 to 3 throws ArrayIndexOutOfBoundsException.
		return (Button) question.findViewById(ids[n - 1]);
	}

	private static List<String> buttons(Activity question) {
		List<String> shown = new ArrayList<String>();
		for (int n = 1; n <= 3; n++) {
			// Hidden buttons are skipped, so the list shows which answers are on offer.
			if (button(question, n).getVisibility() == View.VISIBLE) {
				shown.add(button(question, n).getText().toString());
			}
		}
		return shown;
	}

	private static int state(Activity question) {
		// Reads 0 when the key is unset, the same as before any answer.
		return question.getSharedPreferences("registration", 0).getInt("registration_state", 0);
	}
}
