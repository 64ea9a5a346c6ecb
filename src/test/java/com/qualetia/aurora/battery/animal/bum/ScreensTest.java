/*
 * Robolectric tests that drive the app's screens: each test builds an activity through its full
 * lifecycle with launch, clicks its views or menu items, and checks the next intent the shadow
 * activity recorded, the views' visibility and the drawable resources shown. imageOf reads which
 * resource an ImageView's drawable was made from, so the tests compare resource ids rather than
 * bitmaps. Robolectric gives each test a fresh application, package manager and toast record, so
 * no state carries over between tests. The ad checks rest on the AdMob stub keeping the loaded
 * request in its mRequest field.
 */
package com.qualetia.aurora.battery.animal.bum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.qualetia.aurora.battery.animal.bum.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * setup() runs create, start, postCreate, resume and visible in turn, so layouts are inflated
	 * and click listeners set before any assertion.
	 */
	private static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static int imageOf(Activity activity, int id) {
		// Throws ClassCastException if the id is not an ImageView, and NullPointerException if it
		// has no drawable yet.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherStartsMainScreenWithCharacterAndAds() {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the launcher entry from the manifest, so the test fails if MainActivity stops
		// being the MAIN/LAUNCHER activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals(R.drawable.g1, imageOf(main, R.id.select_charactor_imageView));
		assertNotNull(main.findViewById(R.id.adcauly));
		assertNotNull(main.findViewById(R.id.admobView));
	}

	@Test
	public void otherCountriesHideCaulyAndLoadAdmob() {
		// The default qualifiers are not the Korean locale, so this is the non-Korean branch.
		MainActivity main = launch(MainActivity.class);
		assertEquals(View.GONE, main.findViewById(R.id.adcauly).getVisibility());
		View admob = main.findViewById(R.id.admobView);
		assertEquals(View.VISIBLE, admob.getVisibility());
		// A non-null mRequest on the AdMob stub shows that loadAd was called.
		assertNotNull(ReflectionHelpers.getField(admob, "mRequest"));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreaHidesAdmobAndLoadsNoRequest() {
		MainActivity main = launch(MainActivity.class);
		View admob = main.findViewById(R.id.admobView);
		assertEquals(View.GONE, admob.getVisibility());
		// A null mRequest means loadAd was never called on the hidden view.
		assertNull(ReflectionHelpers.getField(admob, "mRequest"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adcauly).getVisibility());
	}

	@Test
	public void tappingCharacterOpensProfileForResult() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.select_charactor_imageView).performClick();

		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The app uses request code 11 for both the profile and the collection screens.
		assertEquals(11, started.requestCode);
		assertEquals(CharacterProfileActivity.class.getName(), started.intent.getComponent().getClassName());
		// -1 as the default makes a missing ACTIVITY_TYPE extra fail the check instead of passing
		// as 0.
		assertEquals(20, started.intent.getIntExtra(Utils.ACTIVITY_TYPE, -1));
	}

	@Test
	public void backTogglesProfilePanel() {
		CharacterProfileActivity profile = launch(CharacterProfileActivity.class);
		View panel = profile.findViewById(R.id.character_profile_relativeLayout1);
		View back = profile.findViewById(R.id.back);

		// The panel starts visible, so two clicks cover both directions of the toggle.
		back.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		back.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void optionsMenuOpensCollectionAndInformation() {
		MainActivity main = launch(MainActivity.class);
		ShadowActivity shadow = shadowOf(main);
		// Menu items are looked up by item id: 0 opens the collection and 2 opens the information
		// screen, which is started without a result.
		assertEquals("Collection", shadow.getOptionsMenu().findItem(0).getTitle().toString());

		shadow.clickMenuItem(0);
		ShadowActivity.IntentForResult collect = shadow.getNextStartedActivityForResult();
		assertEquals(11, collect.requestCode);
		assertEquals(CollectActivity.class.getName(), collect.intent.getComponent().getClassName());

		shadow.clickMenuItem(2);
		assertEquals(InfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void collectionShowsInstalledAnimalsAndSellsTheRest() {
		// An app answering the rabbit category (slot 4) is installed; the others are not.
		ComponentName rabbit = new ComponentName("com.example.rabbit", "com.example.rabbit.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		// CATEGORIES is zero-based while the collect views are numbered from 1, so index 3 matches
		// collect4.
		filter.addCategory(Utils.CATEGORIES[3]);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(rabbit);
		// The filter lets the collection screen find an installed activity that answers MAIN with
		// that category.
		packages.addIntentFilterForActivity(rabbit, filter);

		CollectActivity collect = launch(CollectActivity.class);
		assertEquals(Utils.IMG_COLLECT[3], imageOf(collect, R.id.collect4));
		// An installed animal shows its image and takes no clicks, while a missing one (collect5)
		// has no drawable at all.
		assertFalse(collect.findViewById(R.id.collect4).hasOnClickListeners());
		assertNull(((ImageView) collect.findViewById(R.id.collect5)).getDrawable());

		collect.findViewById(R.id.collect3).performClick();
		// Tapping a slot that has no installed app only names the animal in a toast.
		assertEquals("Tiger Battery", ShadowToast.getTextOfLatestToast());

		View panel = collect.findViewById(R.id.buyPro_relativeLayout);
		// collect12 is the slot that opens the purchase panel.
		collect.findViewById(R.id.collect12).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		collect.findViewById(R.id.buy_button).performClick();
		Intent market = shadowOf(collect).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The buy button opens the Play market page of the full package.
		assertEquals(Uri.parse("market://details?id=com.qualetia.aurora.battery.animal.full"), market.getData());

		collect.findViewById(R.id.cancel_button).performClick();
		// Cancel hides the panel as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void infoScreenOpensWithAds() {
		InfoActivity info = launch(InfoActivity.class);
		// The information screen inflates both ad views as well.
		assertNotNull(info.findViewById(R.id.adcauly));
		assertNotNull(info.findViewById(R.id.admobView));
	}
}
