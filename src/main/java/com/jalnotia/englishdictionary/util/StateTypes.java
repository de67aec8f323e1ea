/*
 * Three word learning states, each paired with a fixed integer code.
 */
package com.jalnotia.englishdictionary.util;

public enum StateTypes {
	NEW(0), MARTERED(1), LEARNING(2);

	private final int value;

	StateTypes(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
