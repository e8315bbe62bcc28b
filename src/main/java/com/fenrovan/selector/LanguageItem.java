/*
 * Holds one language file from the archive; the constructor derives a display language and an
 * optional country from the file name, and the installed flag is set afterwards.
 */
package com.fenrovan.selector;

import java.util.Locale;

public class LanguageItem {
	private String fileName;
	
	private String language;
	
	private String country;
	
	private boolean installed;
	
	public LanguageItem(String name) {
		this.fileName = name;
		// Example: "pt_BR.glx" yields the language from "pt" and the country "BR"; a stem without
		// "_" leaves the country null, except for "ko".
		String stem = name.replace(".glx", "");
		if (stem.contains("_")) {
			String[] parts = stem.split("_");
			this.language = new Locale(parts[0]).getDisplayName(Locale.getDefault());
			this.country = parts[1];
		} else {
			this.language = new Locale(stem).getDisplayName(Locale.getDefault());
			if (stem.equals("ko")) // Fix for ko
				this.country = "KR";
		}
		this.installed = false;
	}
	
	public void setInstalled(boolean value) {
		this.installed = value;
	}
	
	public boolean getInstalled() {
		return this.installed;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public String getCountry() {
		return this.country;
	}
	
	public String getLanguage() {
		return this.language;
	}
	
	public String getPattern() {
		return this.fileName.replace(".glx", "");
	}
}
