package com.teltara.eubluelink.activities.guide;

/**
 * Simple model for a single FAQ question/answer pair.
 * Used by SDMFAQListAdapter and SDMFAQActivity.
 */
public class FaqItem {

    /**
     * Both fields stay null until set, and the setters accept null without checks.
     */
    private String question;
    private String answer;

    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }

    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
}
