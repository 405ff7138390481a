package app.classes;

import dd.h;
import dd.j_2;

import java.net.URI;

/**
 * Content is fixed at construction.
 */
public final class FixedTextUri extends j_2 {
	public final String text;

	public FixedTextUri(URI uri, h.a_2 kind, String text) {
		super(uri, kind);
		this.text = text;
	}

	/**
	 * The flag is ignored, and the stored text is always returned.
	 */
	@Override
	public final CharSequence a(boolean unused) {
		return text;
	}
}
