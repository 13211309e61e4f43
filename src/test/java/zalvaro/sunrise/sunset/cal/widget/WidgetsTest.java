/*
 * Robolectric tests for the four home-screen widget styles, with Sydney stored as the place. Each
 * style must show the stored zone and today's times and open the main screen on tap. Enabling and
 * disabling a provider must set and clear that style's flag in SunriseStore, and a date change
 * must redraw only the styles whose flag is set. The nested ProviderUpdates shadow routes
 * provider-wide updates to every widget id of that provider, so views built by the providers reach
 * the widgets the tests create.
 */
package zalvaro.sunrise.sunset.cal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

import app.sunrise.util.SunriseStore;
import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.activity.CalculatedDataActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.ProviderUpdates.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** The host's part that Robolectric lacks: an update for a provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the per-id overload with every id bound to the provider; when no ids are
            // bound, nothing is updated.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Before
    public void storeSydney() {
        // Runs before each test so every widget update reads Sydney from the store.
        SunriseStore.saveLocation(app, "Australia/Sydney", "-33.8688", "151.2093");
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void everyStyleShowsTheStoredPlacesTimesAndOpensTheMainScreen() {
        // Reference calculator for Sydney, used for the expected sunrise and sunset strings for
        // today.
        SunriseSunsetCalculator sydney = new SunriseSunsetCalculator(new Location(-33.8688, 151.2093), "Australia/Sydney");
        Calendar today = Calendar.getInstance();
        // Each row gives a provider class, its layout, and the id of the root view whose click
        // must open the main screen.
        Object[][] styles = {{HorizontalBlackBackWidget.class, R.layout.widget_horizontalblackback_layout, R.id.horizontalblackbackparentid},
                {HorizontalImageBackWidget.class, R.layout.widegt_horizontalimageback_layout, R.id.horizontalimagebackparentid},
                {VerticalBlackBackWidget.class, R.layout.widget_verticalblackback_layout, R.id.verticalblackbackparentid},
                {VerticallightBackWidget.class, R.layout.widget_verticallightbacklayout, R.id.verticallightbackparentid}};
        for (Object[] style : styles) {
            @SuppressWarnings("unchecked")
            int id = widgets.createWidget((Class<? extends AppWidgetProvider>) style[0], (Integer) style[1]);
            View widget = widgets.getViewFor(id);
            assertEquals("Australia/Sydney", text(widget, R.id.timeZone));
            assertEquals(sydney.getOfficialSunriseForDate(today), text(widget, R.id.sunrise));
            assertEquals(sydney.getOfficialSunsetForDate(today), text(widget, R.id.sunset));
            // With a place stored, the widgetalert view must be hidden.
            assertEquals(View.GONE, widget.findViewById(R.id.widgetalert).getVisibility());
            widget.findViewById((Integer) style[2]).performClick();
            // Each click's started intent is consumed here, so the next round of the loop reads
            // only its own.
            assertEquals(CalculatedDataActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void enablingSetsTheStylesFlagAndDisablingClearsIt() {
        // onReceive is called directly with the enable and disable actions, which
        // AppWidgetProvider passes on to onEnabled and onDisabled.
        VerticallightBackWidget provider = new VerticallightBackWidget();
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertTrue(SunriseStore.getDefaultBoolean(app, SunriseStore.verticalLightBackLayout));
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertFalse(SunriseStore.getDefaultBoolean(app, SunriseStore.verticalLightBackLayout));
    }

    @Test
    public void aDateChangeRefreshesOnlyTheStylesWhoseFlagIsSet() {
        int light = widgets.createWidget(VerticallightBackWidget.class, R.layout.widget_verticallightbacklayout);
        int black = widgets.createWidget(VerticalBlackBackWidget.class, R.layout.widget_verticalblackback_layout);
        // Only the light style's flag is set, and the place changes to Tokyo after both widgets
        // were drawn with Sydney. After the date change the light widget must show Tokyo while the
        // black one still shows Sydney.
        SunriseStore.setDefaultBoolean(true, app, SunriseStore.verticalLightBackLayout);
        SunriseStore.saveLocation(app, "Asia/Tokyo", "35.6762", "139.6503");
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia/Tokyo", text(widgets.getViewFor(light), R.id.timeZone));
        assertEquals("Australia/Sydney", text(widgets.getViewFor(black), R.id.timeZone));
    }
}
