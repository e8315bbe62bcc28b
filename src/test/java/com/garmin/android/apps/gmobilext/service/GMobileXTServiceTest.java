/*
 * Starts GMobileXTService once and checks that it registers exactly one receiver while running and
 * unregisters it on destroy, counted against whatever the application had registered before.
 */
package com.garmin.android.apps.gmobilext.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GMobileXTServiceTest {
	@Test
	public void serviceStartsAndStopsCleanly() {
		Application app = RuntimeEnvironment.getApplication();
		int before = shadowOf(app).getRegisteredReceivers().size();
		// startCommand with flags 0 and start id 1, as for a first start.
		ServiceController<GMobileXTService> service = Robolectric.buildService(GMobileXTService.class).create().startCommand(0, 1);
		assertEquals(before + 1, shadowOf(app).getRegisteredReceivers().size());
		service.destroy();
		assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
	}
}
