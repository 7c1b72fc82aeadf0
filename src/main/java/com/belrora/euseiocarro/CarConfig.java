/*
 * Settings for this app: label "carro", which ServerClient sends as the app name, Portuguese
 * locale, jpg images and a fixed JSON flag.
 */
package com.belrora.euseiocarro;

import com.belrora.euseilibrary.util.IconSettings;

public class CarConfig extends IconSettings {

	public CarConfig() {
		super();
		label = "carro";
        jsonData = "{\"pt\":true}";
        locale = "pt";
        type = "jpg";
	}

}
