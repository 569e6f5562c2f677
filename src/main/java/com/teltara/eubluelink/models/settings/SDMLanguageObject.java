/*
 * Holds one language string, read-only, and serializable for passing between components.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMLanguageObject implements Serializable {
    private String language;

    public String getLanguage() {
        return this.language;
    }
}
