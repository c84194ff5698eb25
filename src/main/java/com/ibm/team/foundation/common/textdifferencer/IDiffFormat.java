package com.ibm.team.foundation.common.textdifferencer;

/**
 * Formatting of the diff
 * 
 * Implementations of the IDiffFormat interface can be used during the diffing
 * to format the text when its context in the diff is known. Sub-class and
 * override the TextDifferencer.DefaultFormat
 */
public interface IDiffFormat {
    /**
     * Unchanged text
     * 
     * @param text
     *            String of unchanged text
     * @return returns the String that is appended to the diff
     */
    public String unchanged(String text);

    /**
     * Inserted text
     * 
     * @param text
     *            String of inserted text
     * @return returns the String that is appended to the diff
     */

    public String inserted(String text);

    /**
     * Removed text
     * 
     * @param text
     *            String of removed text
     * @return returns the String that is appended to the diff
     */

    public String deleted(String text);

}
