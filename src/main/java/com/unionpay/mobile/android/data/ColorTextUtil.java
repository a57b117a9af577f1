/*
 * Wraps text in a SpannableString colored from a ";"-separated list of hex codes, falling back to
 * a fixed default; isNamedColor, a case-insensitive match against eleven names, ends the scan.
 */
package com.unionpay.mobile.android.data;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.unionpay.mobile.android.utils.StringUtil;

import java.util.HashMap;

public final class ColorTextUtil
{
	public static final HashMap<String, Integer> colorNames;

	static
	{
		AppMethodBeat.i(88681);
		colorNames = new HashMap<>();
		AppMethodBeat.o(88681);
	}

	// Colors the text gray, then with the last valid hex color of the ";"-separated list
	// that comes before any named color.
	public static SpannableString createColoredText(String text, String color_str)
	{
		AppMethodBeat.i(88668);
		SpannableString tspan = new SpannableString(text);
		// Default kept when color_str is null, has no valid code, or starts with a named color.
		int color = 0xff666666;
		tspan.setSpan(new ForegroundColorSpan(color), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (color_str == null)
		{
			AppMethodBeat.o(88668);
			return tspan;
		}
		String[] colors = color_str.split(";");
		for (String c : colors)
		{
			// For "zz;ff0000;red;00ff00", zz fails to parse, ff0000 is taken and red stops the
			// loop, so #ff0000 wins.
			if (isNamedColor(c))
			{
				break;
			}
			try
			{
				// A failing entry keeps the previous color.
				color = Color.parseColor("#" + c);
			}
			catch (Exception e)
			{
			}
		}
		tspan.setSpan(new ForegroundColorSpan(color), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AppMethodBeat.o(88668);
		return tspan;
	}

	public static final boolean isNamedColor(String color)
	{
		AppMethodBeat.i(88679);
		boolean isNamed;
		if (StringUtil.isEmpty(color))
		{
			isNamed = false;
		}
		else
		{
			isNamed = false;
			String[] colors = new String[] { "black", "darkgray", "gray",
					"lightgray", "white", "red", "green", "blue", "yellow",
					"cyan", "magenta" };
			String[] colors2 = colors;
			int i = 0;
			while (i < 11)
			{
				// "RED" matches here, while a hex code such as "ff0000" never does.
				if (colors2[i].equalsIgnoreCase(color))
				{
					isNamed = true;
					break;
				}
				i++;
			}
		}
		AppMethodBeat.o(88679);
		return isNamed;
	}
}
