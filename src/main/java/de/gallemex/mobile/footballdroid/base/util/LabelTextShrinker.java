/*
 * Shortens a label's text to what fits in a given pixel width over a number of lines, cutting at
 * the last space before the limit or, when there is no space, adding the three-dots string.
 */
package de.gallemex.mobile.footballdroid.base.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.R;

import java.util.Locale;

public class LabelTextShrinker {

	private final static String TAG = LabelTextShrinker.class.getSimpleName();

	public static String shrinkText(Context context, TextView label, int widthInPixel, String text, Integer lines) {
		String result = text;
	
		// Counts the uppercased characters that fit on one line, times lines. At 20 per line over
		// 2 lines the limit is 40, so a 50-character text whose last space is at 35 is cut to 35
		// characters.
		int countedChars = label.getPaint().breakText(text.toUpperCase(Locale.GERMAN), true, widthInPixel, null) * lines;

		if (countedChars < text.length()) {

			int lastIndexOfSpace = text.lastIndexOf(" ", countedChars);
			if (lastIndexOfSpace == -1) {
				// no space -> cut with dots...
				int cutPosition = countedChars - 1;
				if (cutPosition > 0 && cutPosition < text.length()) {
					result = text.substring(0, cutPosition) + context.getString(R.string.fragment_score_three_dots);
				} else {

					Log.w(TAG, "There seems to be a mistake in calculation for text '" + text + "'. cutPosition should be '" + cutPosition + "'");
				}
			} else {
				// shrink (to last whole word)
				result = text.substring(0, lastIndexOfSpace);
			}
		}
		Log.d(TAG, "Shrinked '" + text + "' to '" + result + "'.");

		return result;
	}

}
