/*
 * Reads an Omnis message one data field at a time from a character stream. The first nextLine call
 * consumes the 20-char header, which is the "<OMNIS>001" prefix plus a 10-digit total length. Each
 * call then reads a 3-digit type, 2-digit data type, 3-char property set, 10-digit length and that
 * many content chars into the protected fields, for callers to read after a true return. A running
 * remaining count, taken from the header length, is checked by readString before every read. A
 * field that would pass the declared end therefore fails as an end of data.
 */
package com.drabenix.fc.omnis;

import com.drabenix.fc.br.FCInvalidDataTypeException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

/**
 * The parser is itself the reader: it is built over a stream, reader or string, and nextLine is
 * then called until it returns false.
 */
class FCOmnisMessageParser extends BufferedReader implements FCOmnis_V1Constants {
	protected int type = INVALID_VALUE; // type, dataType, dataLength,
	protected int dataType = INVALID_VALUE; // properties and contents hold
	protected int dataLength = INVALID_VALUE; // the last data field read

	protected String properties = null;
	protected String contents = null;
	private int remaining = INVALID_VALUE; // chars left in the message

	private final static String EMPTYSTRING = "";
	private final static int READ_CHUNK = 8192; // chars read per call

	// --------------------------------------------------------------------------------------
	public FCOmnisMessageParser(final InputStream in) {
		// InputStreamReader without a charset decodes the bytes with the platform default charset.
		super(new InputStreamReader(in));
	}

	// --------------------------------------------------------------------------------------
	public FCOmnisMessageParser(final StringReader in) {
		super(in);
	}

	// --------------------------------------------------------------------------------------
	public FCOmnisMessageParser(final String in) {
		super(new StringReader(in));
	}

	// --------------------------------------------------------------------------------------
	protected boolean nextLine() // implements an iterator
	throws FCInvalidDataTypeException {
		// Reads the omnis message header and then the next data field
		// Returns true if a field type was read
		if (remaining == -1) {
			// Temporarily lets readString pass its bound check for the header reads; the parsed
			// length below overwrites this value.
			remaining = HEADER_LEN;
			try {
				readString(FCOMNIS_V1.length()); // the protocol prefix
				remaining = Integer.parseInt(readString(HEADER_LEN - FCOMNIS_V1.length()));
				// The declared length includes the header itself, so for a header of
				// "<OMNIS>0010000000041", 41 - 20 leaves 21 chars for fields.
				remaining -= HEADER_LEN;
			} catch (final NumberFormatException nfe) {
				// A non-numeric or truncated header makes nextLine report no field rather than
				// throw.
				return false;
			} catch (final IOException ioe) {
				return false;
			}
		}
		// Separates a clean end, where nothing of the next field was read, from a field cut off
		// partway.
		boolean haveData = false;

		try {
			// If this first read fails, type, dataType, properties and contents keep the previous
			// field's values.
			type = readInteger(FTYPE_LEN).intValue();
			haveData = true; // something was read
			dataType = readInteger(DTYPE_LEN).intValue();
			properties = readString(DPROP_LEN);
			dataLength = readInteger(FIELD_LEN).intValue();

			// A zero length stores the empty string without calling readString.
			if (0 != dataLength)
				contents = readString(dataLength);
			else
				contents = EMPTYSTRING;
		} catch (final NumberFormatException nfe) {
			// Bad header!
			nfe.printStackTrace(); // debug
			throw new FCInvalidDataTypeException("Omnis message is invalid");
		} catch (final EOFException eofe) {
			// With nothing read this falls through and returns false, which is the normal end:
			// remaining under 3 makes the type read throw EOFException.
			if (haveData)
				// Concluded that since some was read, not reading all
				throw new FCInvalidDataTypeException("Omnis message is invalid");
		} catch (final IOException ioe) {
			ioe.printStackTrace(); // debug
			throw new FCInvalidDataTypeException("Omnis message is invalid");
		} catch (final Throwable t) {
			t.printStackTrace(); // debug
			throw new FCInvalidDataTypeException("Omnis message is invalid");
		}

		return haveData;
	}

	// --------------------------------------------------------------------------------------
	private Integer readInteger(final int length)
	throws NumberFormatException, IOException {
		// Integer.valueOf takes the zero-padded digits directly, e.g. "0000000038" gives 38;
		// blanks or letters raise NumberFormatException.
		return Integer.valueOf(readString(length));
	}

	// --------------------------------------------------------------------------------------
	private String readString(final int length)
	throws IOException {
		int readSoFar = 0;
		int moreChars = 0;

		// Requests longer than the remaining count throw EOFException before any char is consumed.
		if( remaining >= length ) {
			final StringBuilder sb = new StringBuilder(Math.min(length, READ_CHUNK));
			final char[] buf = new char[Math.min(length, READ_CHUNK)];
			// read may return fewer chars than asked, so the loop repeats until length is reached,
			// at most READ_CHUNK at a time: 20000 chars arrive as 8192, 8192 and 3616.
			for( ; readSoFar < length; readSoFar += moreChars ) {
				moreChars =	read(buf, 0, Math.min(buf.length, length - readSoFar));
				if (moreChars == -1)
					throw new EOFException();
				sb.append(buf, 0, moreChars);
			}
			remaining -= readSoFar;
			return sb.toString();
		}
		else throw new EOFException();
	}
}
