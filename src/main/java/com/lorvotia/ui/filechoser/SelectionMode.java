package com.lorvotia.ui.filechoser;

/**
 * Holds the two file chooser modes as plain int constants.
 */
public class SelectionMode {

	/**
	 * Indicates that the user has to select a file to create.
	 */
	public static final int MODE_CREATE = 0;

	/**
	 * Indicates that the user has to select an existing file.
	 */
	public static final int MODE_OPEN = 1;

}
