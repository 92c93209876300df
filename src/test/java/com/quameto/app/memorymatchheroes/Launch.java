package com.quameto.app.memorymatchheroes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app's screens as Android does, for the tests and the start. */
final class Launch {

	/** MemoryMatchInterface is a process-wide singleton: each test starts with a new one. */
	static void resetGame() {
		// The name must match the singleton's static field. A rename fails only at run time.
		ReflectionHelpers.setStaticField(MemoryMatchInterface.class, "_gameInterfaceInstance", null);
	}

	/** The launcher activity, started by the launch intent that the package manager gives. */
	static ActivityController<MemoryMatchMain> menu() {
		Application app = RuntimeEnvironment.getApplication();
		// Going through the package manager also checks that the manifest makes the menu the
		// launcher.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MemoryMatchMain.class, intent).setup();
	}

	/** The class of the activity that the given one asked for. */
	static String startedBy(Activity from) {
		// getNextStartedActivity takes the request off the queue, so startedBy and next cannot
		// both read the same one. With nothing started, this throws NullPointerException.
		return org.robolectric.Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Starts the activity that the given one asked for, as Android does. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
		// The intent is null when nothing was started.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError(type.getSimpleName() + " was not started, but " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}
}
