package com.cmcm.gamemaster.feedback;

import java.io.File;

/**
 * A file sent as one part of a multipart form, under its form name.
 */
public class FormFile {

	private File mFile;
	private String mFormName;

	public File getFile() {
		return mFile;
	}

	public void setFile(File file) {
		mFile = file;
	}

	public String getFormName() {
		return mFormName;
	}

	public void setFormName(String formName) {
		mFormName = formName;
	}
}
