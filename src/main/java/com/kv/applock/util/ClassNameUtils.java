/*
 * Strips a dotted name down to the part after its last dot, e.g. "a.b.Foo" gives "Foo". A name
 * without dots is returned whole, since lastIndexOf gives -1.
 */
package com.kv.applock.util;

public final class ClassNameUtils {

	public static String getSimpleName(String tag){
		int index = tag.lastIndexOf(".");
		tag = tag.substring(index + 1, tag.length());
		return tag;
	}
}
