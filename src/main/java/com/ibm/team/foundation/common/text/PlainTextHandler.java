package com.ibm.team.foundation.common.text;

/**
 * Plain text output handler.
 */
public class PlainTextHandler extends HTMLHandler {
	
	/**
	 * This stays null until beginDocument(); getText() or text() called earlier throws
	 * NullPointerException.
	 */
	private StringBuffer fBuffer;
	
	/*
	 * @see HTMLHandler#beginDocument()
	 */
	@Override
	public void beginDocument() {
		fBuffer= new StringBuffer();
	}
	
	/*
	 * @see HTMLHandler#endDocument()
	 */
	@Override
	public void endDocument() {
		// done
	}
	
	/*
	 * @see HTMLHandler#text(CharSequence)
	 */
	@Override
	public void text(CharSequence text) {
		// Text is appended without escaping, and styles and references are dropped, so only the
		// character content remains.
		fBuffer.append(text);
	}
	
	/*
	 * @see HTMLHandler#beginStyle(int[], int[], int)
	 */
	@Override
	public void beginStyle(int[] foreground, int[] background, int fontStyle) {
		beginStyle(foreground, background, fontStyle, null, null);
	}
	
    /*
     * @see HTMLHandler#beginStyle(int[], int[], int, String, String)
     */
    @Override
    public void beginStyle(int[] foreground, int[] background, int fontStyle, String fontFamily, String fontSize) {
		// ignore
	}
	
	/*
	 * @see HTMLHandler#endStyle()
	 */
	@Override
	public void endStyle() {
		// ignore
	}
	
	/*
	 * @see HTMLHandler#beginReference(CharSequence)
	 */
	@Override
	public void beginReference(CharSequence reference) {
	}
	
	/*
	 * @see HTMLHandler#endReference()
	 */
	@Override
	public void endReference() {
	}
	
	/**
	 * Returns the plain text.
	 * 
	 * @return the plain text
	 */
	public String getText() {
		return fBuffer.toString();
	}
}
