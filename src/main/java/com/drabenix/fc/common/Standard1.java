/*
 * Contract for self-describing objects: dump text, equality, a validity check and a string form.
 */
package com.drabenix.fc.common;

public interface Standard1
{
	String dump();
	boolean equals(Object tstObj);
	boolean isValid();
	String toString();
}
