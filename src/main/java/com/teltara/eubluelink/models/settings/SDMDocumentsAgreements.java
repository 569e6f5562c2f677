/*
 * Holds one agreement document entry: a sequence key and title as strings, its body text, and
 * whether agreement is required. All fields start null or false and change only through the
 * setters.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

public class SDMDocumentsAgreements implements Serializable {
    private String content;
    private boolean isRequired;
    private String seq;
    private String title;

    public SDMDocumentsAgreements() {
    }

    public String getContent() {
        return this.content;
    }

    public String getSeq() {
        return this.seq;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isRequired() {
        return this.isRequired;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessors drop the "is" prefix, so bean-style tools see a property named required while
     * the field is named isRequired.
     */
    public void setRequired(boolean required) {
        this.isRequired = required;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
