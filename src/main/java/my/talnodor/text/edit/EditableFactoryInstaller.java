/*
 * Probes once, at class load, for SpannableStringBuilder's hidden sendToSpanWatchers(int, int,
 * int). Only when it exists does it give a TextView CustomEditableFactory's shared instance;
 * otherwise the TextView keeps its current factory.
 */
package my.talnodor.text.edit;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class EditableFactoryInstaller 
{
	// Whether SpannableStringBuilder has the hidden sendToSpanWatchers(int, int, int) method
	private static boolean hasSendToSpanWatchers = false;
	
	static
	{
		try
		{
			// getDeclaredMethod finds only methods declared directly on SpannableStringBuilder,
			// not inherited ones.
			SpannableStringBuilder.class.getDeclaredMethod("sendToSpanWatchers", 
					int.class, int.class, int.class);
			hasSendToSpanWatchers = true;
		} catch (NoSuchMethodException e) {
			hasSendToSpanWatchers = false;
		}
	}
	
	public static void installEditableFactory(TextView tv)
	{
		if (hasSendToSpanWatchers)
			tv.setEditableFactory(CustomEditableFactory.getInstance());
	}

}
