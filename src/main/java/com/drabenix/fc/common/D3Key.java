package com.drabenix.fc.common;

import java.io.Serializable;

/**
 * A key unique in the running program, given to each element of a D3List.
 */
public class D3Key implements Serializable {
	static final long serialVersionUID = 3900L;

	// Count of keys handed out, shared by all instances.
	private static long fieldCount = 0;

	// Identity of this key.
	private long fieldId = 0;

	public D3Key() {
		fieldId = nextId();
	}

	synchronized private static long nextId() {
		return ++fieldCount;
	}

	public boolean equals(Object obj) {
		return (obj instanceof D3Key) && (((D3Key) obj).fieldId == fieldId);
	}

	public int hashCode() {
		return (int) (fieldId ^ (fieldId >>> 32));
	}

	public String toString() {
		return "D3Key:" + fieldId;
	}
}
