/*
 * Defines a typed card attribute, which exposes its value, its Type slot, a comparing rule, a
 * top-score flag and a display string. The nested Type enum pairs each of its six slots with an
 * Android string resource id for its label, and fromString maps a text name onto a slot regardless
 * of letter case.
 */
package de.gallemex.mobile.footballdroid.base.data.attribute;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;

import java.util.Locale;

public interface Attribute<T> {

	public static enum Type {
		ATTRIBUTE0(R.string.player_attribute_attribute0),
		ATTRIBUTE1(R.string.player_attribute_attribute1),
		ATTRIBUTE2(R.string.player_attribute_attribute2),
		ATTRIBUTE3(R.string.player_attribute_attribute3),
		ATTRIBUTE4(R.string.player_attribute_attribute4),
		ATTRIBUTE5(R.string.player_attribute_attribute5);
		
		private int stringResourceId;
		
		private Type(int stringResourceId)
		{
			this.stringResourceId = stringResourceId;
		}
		
		public int getStringResourceId()
		{
			return this.stringResourceId;
		}
		
		/**
		 * Lowercases with a fixed German locale so the match does not depend on the device's
		 * default locale; for example, "Attribute3" yields ATTRIBUTE3.
		 */
		public static Type fromString(String arg)
		{
			if ("attribute0".equals(arg.toLowerCase(Locale.GERMAN)))
			{
				return ATTRIBUTE0;
			}
			else if ("attribute1".equals(arg.toLowerCase(Locale.GERMAN)))
			{
				return ATTRIBUTE1;
			}
			else if ("attribute2".equals(arg.toLowerCase(Locale.GERMAN)))
			{
				return ATTRIBUTE2;
			}
			else if ("attribute3".equals(arg.toLowerCase(Locale.GERMAN)))
			{
				return ATTRIBUTE3;
			}
			else if ("attribute4".equals(arg.toLowerCase(Locale.GERMAN)))
			{
				return ATTRIBUTE4;
			}
			else if ("attribute5".equals(arg.toLowerCase(Locale.GERMAN)))
			{
				return ATTRIBUTE5;
			}
			else
			{
				// Any other name, such as "attribute6", ends here; a null arg fails earlier, at
				// toLowerCase.
				throw new IllegalArgumentException("Unknown argument: "+arg);
			}
		}
	}
	
	T getAttributeValue();
	Type getAttributeType();
	ComparingRule getComparingRule();
	boolean isTopScore();
	
	String getStringRepresentation();
}
