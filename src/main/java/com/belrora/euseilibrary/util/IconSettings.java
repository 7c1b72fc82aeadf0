package com.belrora.euseilibrary.util;

public class IconSettings {
	
	public IconSettings() {
		// default
		this.label = "";
		this.jsonData = "{}";
		this.locale = "";
		this.type = "image";
	}
	
	public String label;
	public String jsonData;
	public String locale;
	public String type;

}
