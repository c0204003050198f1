/*
 * Maps loaddata to key qts and dloaddata to key ans, each through the inherited loadfield.
 */
package com.lantevo;

import java.util.List;

public class fjsonparser extends jsonparser {

	// the questions
	@Override
	public List<String> loaddata(String url) {
		return loadfield(url, "qts");
	}

	// their answers
	@Override
	public List<String> dloaddata(String url) {
		return loadfield(url, "ans");
	}
}
