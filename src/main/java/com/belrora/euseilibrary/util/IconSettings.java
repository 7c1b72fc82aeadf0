package com.belrora.euseilibrary.util;

public class IconSettings {
	
	public IconSettings() {
		// default
		this.label = "";
		this.jsonData = "{}";
		this.locale = "";
		this.type = "image";
		this.serverAddress = "http://quiz-backend.example";
	}
	
	public String label;
	public String jsonData;
	public String locale;
	public String type;
	// base address of the game server (ServerClient)
	public String serverAddress;

}
