/*
 * Wraps one string; the constructor keeps only str and ignores the rest.
 */
package app.ui.util;

public class StringHolder {
	public String text;
	
	public StringHolder(int start, String str, boolean isEncrypted){
		text = str;
	}
}
