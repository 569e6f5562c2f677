/*
 * Read-only title and content of one service agreement, serializable for passing between
 * components.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMServiceAgreements implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }
}
