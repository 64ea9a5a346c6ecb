/*
 * Robolectric tests of the home-screen widgets, UpdateService and the boot receiver, run with
 * ShadowWidgetManager so that an update sent by provider name reaches every placed widget. Placing
 * a widget makes its provider ask for UpdateService with ACTION_FOREGROUND. Robolectric only
 * records that request, so startRequestedService builds and starts the service by hand. A battery
 * broadcast then lets the service turn level and scale into a percentage, store it in shared
 * preferences, rebroadcast it and redraw the widgets. Broadcasts are queued on the main looper, so
 * send idles the looper before any check.
 */
package com.qualetia.aurora.battery.animal.bum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetia.aurora.battery.animal.bum.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class WidgetServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app));
	}

	/** Starts the service the way the host does for the intent a provider or receiver sent. */
	private void startRequestedService() {
		// getNextStartedService removes the recorded intent, so each request can be started only
		// once.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), request.getComponent().getClassName());
		// Passes startId 1 to onStartCommand, as the first start of a service would.
		Robolectric.buildService(UpdateService.class, request).create().startCommand(0, 1);
	}

	private void send(Intent broadcast) {
		app.sendBroadcast(broadcast);
		// Without idling, the queued receivers would not have run when the assertions read the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent battery(int level, int scale) {
		// Percent is level*100/scale, so 45 of 50 gives 90.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale);
	}

	private static int imageOf(View widget) {
		ImageView image = widget.findViewById(R.id.widget_imageView);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static String textOf(View widget) {
		return ((TextView) widget.findViewById(R.id.widget_battery_textView)).getText().toString();
	}

	/** Places the widget, starts the service it asks for, and charges the battery to level/scale. */
	private View placeAndCharge(Class<? extends AppWidgetProvider> provider, int layout, int level, int scale) {
		int id = widgets().createWidget(provider, layout);
		// Only peeks, leaving the intent for startRequestedService to take.
		Intent request = shadowOf(app).peekNextStartedService();
		assertEquals(UpdateService.ACTION_FOREGROUND, request.getAction());
		startRequestedService();
		send(battery(level, scale));
		// Returns the view inflated from the last RemoteViews applied to this widget id.
		return widgets().getViewFor(id);
	}

	private void assertShowsNinetyAndOpensMain(View widget) {
		assertEquals("90%", textOf(widget));
		assertEquals(R.drawable.g1, imageOf(widget));
		widget.findViewById(R.id.widget_imageView).performClick();
		// The click fires the widget's PendingIntent, whose activity start is delivered once the
		// looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void smallWidgetShowsBatteryAndOpensMain() {
		assertShowsNinetyAndOpensMain(placeAndCharge(BatteryAppWidgetProvider.class, R.layout.widget_layout, 45, 50));
	}

	@Test
	public void largeWidgetShowsBatteryAndOpensMain() {
		assertShowsNinetyAndOpensMain(placeAndCharge(BatteryAppWidgetLargeProvider.class, R.layout.widget_layout_2, 45, 50));
	}

	@Test
	public void fullBatteryTakesTheLastImageSlot() {
		// 100 of 100 must not run past the image table; it shows g1, the same image as 90%.
		View widget = placeAndCharge(BatteryAppWidgetProvider.class, R.layout.widget_layout, 100, 100);
		assertEquals("100%", textOf(widget));
		assertEquals(R.drawable.g1, imageOf(widget));
	}

	@Test
	public void serviceStoresAndRebroadcastsPercent() {
		// A one-element array lets the anonymous receiver write a result the test can read.
		final int[] rebroadcast = {-1};
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				rebroadcast[0] = intent.getIntExtra("level", -1);
			}
		}, new IntentFilter(Utils.ACTION_WIDGET_UPDATE));
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
				new Intent(UpdateService.ACTION_FOREGROUND)).create().startCommand(0, 1);
		// The foreground start posts notification id 1; the later ACTION_BACKGROUND start, with
		// startId 2, takes it out of the foreground.
		assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
		service.withIntent(new Intent(UpdateService.ACTION_BACKGROUND)).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isForegroundStopped());

		// 30 of 60 gives 50%.
		send(battery(30, 60));
		assertEquals(50, rebroadcast[0]);
		assertEquals(50, storedLevel());

		// A broadcast without level and scale keeps the last percentage.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED));
		assertEquals(50, rebroadcast[0]);
		assertEquals(50, storedLevel());

		// Once destroyed, the service no longer listens.
		service.destroy();
		// Destroying the service stops its receiver, so this 10% broadcast leaves the stored 50
		// unchanged.
		send(battery(10, 100));
		assertEquals(50, storedLevel());
	}

	private int storedLevel() {
		// The file and the key share the name PREFS_BATTERY_LEVEL; -1 means no value was ever
		// stored.
		return app.getSharedPreferences(Utils.PREFS_BATTERY_LEVEL, 0).getInt(Utils.PREFS_BATTERY_LEVEL, -1);
	}

	@Test
	public void bootStartsServiceAndOtherActionsDoNot() {
		// Calling onReceive directly with SCREEN_ON checks that actions other than boot request no
		// service.
		new BootLoadBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(shadowOf(app).peekNextStartedService());

		// BOOT_COMPLETED goes through the manifest-registered receiver, which asks for
		// UpdateService.
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		startRequestedService();
		send(battery(45, 50));
		assertEquals(90, storedLevel());
	}

	@Test
	public void characterChangeRedrawsSmallWidgetWithLastLevel() {
		// create() alone is enough for the service to receive battery broadcasts, as the later 30%
		// shows.
		Robolectric.buildService(UpdateService.class).create();
		send(battery(30, 100));
		int id = widgets().createWidget(BatteryAppWidgetProvider.class, R.layout.widget_layout);

		// Saving the character choice for the widget redraws it from the stored level, and at 30%
		// character 0 shows g4 where 90% showed g1.
		MainActivity.saveColorPref(app, id, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View widget = widgets().getViewFor(id);
		assertEquals("30%", textOf(widget));
		assertEquals(R.drawable.g4, imageOf(widget));
	}

	@Test
	public void batteryNotificationFollowsPreference() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Robolectric.buildService(UpdateService.class).create();
		send(battery(45, 50));
		// With the preference unset, no notification with id 1234 is posted.
		assertNull(shadowOf(notifications).getNotification(1234));

		app.getSharedPreferences(Utils.PREFS_NOTI_NAME, 0).edit().putBoolean(Utils.PREFS_NOTI_NAME, true).commit();
		send(battery(45, 50));
		Notification posted = shadowOf(notifications).getNotification(1234);
		assertEquals("Battery level: 90 %", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification is ongoing, so the user cannot swipe it away while the preference stays
		// on.
		assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
	}
}
