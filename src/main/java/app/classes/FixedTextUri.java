/*
 * Java file object for the compiler API whose content is the string given at construction,
 * returned as is whatever the encoding flag says.
 */
package app.classes;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

import java.net.URI;

public final class FixedTextUri extends SimpleJavaFileObject {
	public final String text;

	public FixedTextUri(URI uri, JavaFileObject.Kind kind, String text) {
		super(uri, kind);
		this.text = text;
	}

	@Override
	public final CharSequence getCharContent(boolean unused) {
		return text;
	}
}
