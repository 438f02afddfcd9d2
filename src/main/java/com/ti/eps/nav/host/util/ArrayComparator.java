package com.ti.eps.nav.host.util;

import java.util.Comparator;

/**
 * Orders arrays element by element, then by length; 0 means the arrays hold equal elements.
 */
public class ArrayComparator implements Comparator<Object[]> {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(Object[] a, Object[] b) {
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			// Elements must be Comparable to each other, or this throws ClassCastException; a null
			// element in a throws NullPointerException.
			int c = ((Comparable) a[i]).compareTo(b[i]);
			if (c != 0) {
				return c;
			}
		}
		// This is the length difference, not just its sign: [1, 2] against [1, 2, 3] gives -1.
		return a.length - b.length;
	}
}
