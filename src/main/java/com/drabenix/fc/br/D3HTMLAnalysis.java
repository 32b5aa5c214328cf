package com.drabenix.fc.br;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;

import java.io.Serializable;

//! Supports retrieval of data items in diverse HTML receive information

/*!
The class provides defined methods for retrieving and analyzing data returned
via HTML.

This class is part of the public API for client applications.
*/


public class D3HTMLAnalysis implements Standard1, Serializable {
	/**
	 * Fixed serial version; change it only when serialized instances of the older form should stop
	 * loading.
	 */
	static final long serialVersionUID = 3900L;
	
	// String containing the raw data
	private String rawData = "";
	private static String EMPTY_STRING = "";

	/**
	 * rawData already starts as the empty string, so a default instance reports empty results and
	 * isValid false until setData is called.
	 */
	public D3HTMLAnalysis() {
		if (null == rawData)
				rawData = EMPTY_STRING;
	}
	
	/**
	 * The argument goes through D3Utils.checkInputObject, with a message naming this constructor,
	 * before it is stored.
	 */
	public D3HTMLAnalysis(String d) {
		D3Utils.checkInputObject(d, "new D3HTMLAnalysis(String = null)");
		rawData = d;
	}

	public String dump() {
		return this.toString();
	}

	/**
	 * Equality depends on the raw data alone, matching hashCode; a null or foreign argument fails
	 * instanceof and yields false.
	 */
	public boolean equals(Object obj) {
		// assume that we are NOT equal
		boolean result = false;

		do {
			if (obj instanceof D3HTMLAnalysis) {
				D3HTMLAnalysis a = (D3HTMLAnalysis) obj;

				// are the data results the same?
				boolean rawEqual = rawData.equals(a.rawData);

				// iff ALL equal, then we are equal ;->
				if (rawEqual) {
					result = true;
				} // iff all settings are equal
			} // obj

		} while (false);

		return result;
	}

	public int hashCode() {
		return D3Utils.hashcode(rawData);
	}

	//! Returns the content type
	/*!
	The class analyzes the header first line and returns the ContentType
	specified.    Usually, only "text/html" and "plain/text" are valid, however,
	all those specified are returned.
	*/
	public String getContentType() {
		// The first TYPE_CONTENT.length() characters of the trimmed first line are dropped without
		// checking what they contain; a shorter line throws and the empty result stands.
		String contentType = EMPTY_STRING;
		String firstLine = this.getHeaderFirstLine().trim();
		if (0 != firstLine.length()) {
			try {
				contentType =
					firstLine.substring(
						HTMLConstant.TYPE_CONTENT.length()).trim();
			} catch (StringIndexOutOfBoundsException e) {
				// no content type present, keep the empty string
			}
		}
		return contentType.trim();
	}

	//! Returns the first line within the HTTP header
	private String getHeaderFirstLine() {
		// Empty data returns at once, since the scan below reads charAt(0) before any length test.
		if (0 == rawData.length())
			return EMPTY_STRING;

		StringBuffer sb = new StringBuffer(rawData);
		int n = 0;
		boolean findFirstLine = true;
		char c = HTMLConstant.NULL;
		String firstLine = EMPTY_STRING;

		// n ends one past the character that stopped the scan. With END_LINE at index 2 of a
		// five-character string, n becomes 3 and the substring ends after that END_LINE. If
		// END_LINE is absent or only last, n equals the length and the empty string is returned.
		while (findFirstLine) {
			c = sb.charAt(n);
			if (c == HTMLConstant.END_LINE || n == rawData.length() - 1) {
				findFirstLine = false;
			}
			n++;
		}
		if (n < rawData.length()) {
			try {
				firstLine = sb.substring(HTMLConstant.START, n);
			} catch (StringIndexOutOfBoundsException e) {
				throw e;
			}
		}
		return firstLine;
	}

	//! Returns the redirection URL from the data
	/*!
	The class analyzes whether a redirection exists and retrieves the redirection URL
	specified.
	@see #hasRedirectionURL 
	*/
	public String getRedirectionURL() {
		if (0 == rawData.length())
			return EMPTY_STRING;

		String url = EMPTY_STRING;
		// Everything from CLOSING_PAGE_START to the end of the data is returned; data shorter than
		// that offset rethrows StringIndexOutOfBoundsException to the caller.
		if (this.hasRedirectionURL()) {
			String redirectionLine = rawData;
			try {
				url = redirectionLine.substring(
					HTMLConstant.CLOSING_PAGE_START,
					redirectionLine.length());
			} catch (StringIndexOutOfBoundsException e) {
				throw e;
			}
		}

		return url;
	} // getRedirectionURL()

	//! Returns the content of the data
	/*!
	The class analyzes the data, strips off MIME information as needed and returns
	the remaining raw HTTP message.
	*/
	public String getResult() {
		if (0 == rawData.length())
			return EMPTY_STRING;

		String result = rawData;
		String contentType = this.getContentType();
		// Any other content type, including none, hands back the raw data untouched.
		if ((0 == contentType.length()) || !(contentType.equalsIgnoreCase("text/html") || contentType.equalsIgnoreCase("plain/text"))) {
			return result;
		}
		// Outside the try below, so data shorter than this offset throws to the caller.
		result = result.substring(
				HTMLConstant.CONTENT_TYPE_START + contentType.length())
				.trim();
		// see if there are pragma, ignore them
		String pragmaSubstring = null;
		String cookieSubstring = null;
		int n = 0;
		boolean findEndOfLine = false;

		char c = HTMLConstant.NULL;
		try {
			pragmaSubstring =
				result.substring(HTMLConstant.START, HTMLConstant.PRAGMA_END)
					.trim();
			cookieSubstring =
				result
					.substring(
						HTMLConstant.START,
						HTMLConstant.SET_COOKIE_END)
					.trim();

			if ((!pragmaSubstring.equalsIgnoreCase("pragma")) && (!cookieSubstring.equalsIgnoreCase("set-cookie"))) {
				return result;
			}
			while (pragmaSubstring.equalsIgnoreCase("pragma") || cookieSubstring.equalsIgnoreCase("set-cookie")) {
				// find first end of line after pragma
				findEndOfLine = false;
				n = 0;
				while (findEndOfLine == false && n < result.length()) {
					c = result.charAt(n);
					if (c == HTMLConstant.END_LINE) {
						findEndOfLine = true;
					}
					n++;
				}
				result = result.substring(n).trim();
				pragmaSubstring =
					result.substring(
						HTMLConstant.START,
						HTMLConstant.PRAGMA_END)
						.trim();
				cookieSubstring =
					result.substring(
						HTMLConstant.START,
						HTMLConstant.SET_COOKIE_END)
						.trim();
			} // while pragma
		} catch (StringIndexOutOfBoundsException e) {
			// shorter than a pragma or cookie header: the body is what is left
		}
		return result;
	}

	//! Returns true iff data contains redirection URL
	/*!
	The class returns true iff HTTP data contains redirection URL.
	@see #getRedirectionURL
	*/
	public boolean hasRedirectionURL() {
		// assume the worst
		boolean found = false;

		if (0 == rawData.length())
			return found;

		String redirectionLine = rawData;
		String headerString = EMPTY_STRING;
		try {
			headerString =
				redirectionLine.substring(
					HTMLConstant.START,
					HTMLConstant.LOCATION_END);
		} catch (StringIndexOutOfBoundsException e) {
			// data too short to hold a location header
		}
		// Case-insensitive match on the characters from START to LOCATION_END only; what follows
		// them is not checked.
		if (headerString.equalsIgnoreCase("Location")) {
			found = true;
		}
		return found;
	} // hasRedirectionURL()

	public boolean isValid() {
		// assume the worst
		boolean result = false;

		do {
			// if no raw data, we are not valid
			if (null == rawData) {
				break;
			}

			// Valid means only that some data is present; its content is not examined.
			if (0 >= rawData.length()) {
				break;
			}

			result = true;
		} while (false);

		return result;
	} // isValid()

	//! Initialize the object with the HTTP data to analyze
	public void setData(String d) {
		// Nothing is cached, so every getter re-derives its answer from the new data.
		D3Utils.checkInputObject(d, "D3HTMLAnalysis.setData(String = null)");
		
		// import the new data
		rawData = d;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();

		result.append("\nD3HTMLAnalysis : \n");
		result.append("\t\trawData\t   = " + rawData);

		return result.toString();
	} // toString()

}
