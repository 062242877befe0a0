/*
 * print walks the view tree depth-first in child order. It prints each shown TextView, including
 * subclasses such as Button, with its class name and text; it descends only into ViewGroups and
 * ignores other views.
 */
package com.game.n64maker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app as a phone would, inside Robolectric, and prints what the main screen shows.
// Not a test: run it with mvn -B test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(main.getWindow().getDecorView());
	}

	private void print(View view) {
		// A TextView is never descended into, and texts inside a hidden parent are skipped because
		// isShown checks ancestors.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
