package com.ibm.team.foundation.common.internal.text;

import java.io.IOException;
import java.io.Reader;

/**
 * A reader that hands out the characters of another reader, each one replaced by the text that
 * {@link #computeSubstitution(int)} gives for it.
 */
public abstract class SubstitutionTextReader extends Reader {

	/** The line break put in for line-breaking tags. */
	public static final String LINE_DELIM = "\n"; //$NON-NLS-1$

	private final Reader fReader;
	/** The substituted text still to be handed out, from fIndex on. */
	private String fBuffer = ""; //$NON-NLS-1$
	private int fIndex = 0;
	private boolean fReachedEnd = false;

	protected SubstitutionTextReader(Reader reader) {
		fReader = reader;
	}

	/**
	 * Returns the source reader.
	 * 
	 * @return the source reader
	 */
	protected Reader getReader() {
		return fReader;
	}

	/**
	 * Returns the next source character.
	 * 
	 * @return the next character, or -1 at the end
	 */
	protected int nextChar() throws IOException {
		return fReader.read();
	}

	/**
	 * Computes the text that stands in place of a source character. It is asked once for each
	 * character read from the source, the end of input (-1) included.
	 * 
	 * @param c the character, or -1 at the end of input
	 * @return <code>null</code> to keep c, or the text that replaces it
	 */
	protected abstract String computeSubstitution(int c) throws IOException;

	/*
	 * @see java.io.Reader#read()
	 */
	@Override
	public int read() throws IOException {
		while (fIndex >= fBuffer.length()) {
			if (fReachedEnd)
				return -1;
			int c = nextChar();
			fReachedEnd = c == -1;
			String substitution = computeSubstitution(c);
			if (substitution == null)
				return c;
			fBuffer = substitution;
			fIndex = 0;
		}
		return fBuffer.charAt(fIndex++);
	}

	/*
	 * @see java.io.Reader#read(char[], int, int)
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		int count = 0;
		while (count < len) {
			int c = read();
			if (c == -1)
				break;
			cbuf[off + count++] = (char) c;
		}
		return count == 0 && len > 0 ? -1 : count;
	}

	/*
	 * @see java.io.Reader#close()
	 */
	@Override
	public void close() throws IOException {
		fReader.close();
	}
}
