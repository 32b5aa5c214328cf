package com.drabenix.fc.xml;

import java.io.IOException;
import java.io.InputStream;

/**
 *   This class wraps the inputStream.
 *
 *   The inputStream is read until it encounters the terminator "</FCREQUEST>"
 *   after which no bytes will be read from inputStream, and -1 will be returned
 *   upon further reads.
 */
class FCInputStream extends InputStream {

    private InputStream source = null;    // the raw input stream

    /**
     * The table starts after the slash because '<' and '/' are taken by STATE_BASE and
     * STATE_TAGORCOMMENT. Bytes are compared exactly, so the match is case-sensitive.
     */
    private static final int[] endTag = {70,67,82,69,81,85,69,83,84,62};
    // 'F', 'C', 'R', 'E', 'Q', 'U', 'E', 'S', 'T', '>'

    private static final int[] commentStart = {45,45};
    // '-', '-'

    private static final int[] commentEnd = {45,45,62};
    // '-', '-', '>'

    private int index = 0;		   // index into endTag, commentStart or commentEnd;
    /**
     * Always one of the STATE_ constants below. The index is shared by all three tables and goes
     * back to 0 on a failed match.
     */
    private int state = 0;		   // current state
    private int current = 0;	   // current character

    private static final int STATE_BASE = 0;
    private static final int STATE_ENDTAG = 1;
    private static final int STATE_COMMENTSTART = 2;
    private static final int STATE_COMMENTEND = 3;
    private static final int STATE_TAGORCOMMENT = 4;
    private static final int STATE_DONE = 5;

    /**
     *   Constructs an input stream from an inputstream
     *
     *   @param inputStream the stream to use as input
     */
    public FCInputStream(InputStream inputStream) {
        source = inputStream;
    }

    /**
     *   Read a single byte from the underlying inputStream, with comments and tags included.
     *   This will read until the terminator "</FCREQUEST>" is encountered, and then always return -1.
     *
     *   @exception IOException if thrown by the input stream.
     *   @return the next byte of data, or -1 if the end of the stream is reached.
     */
    public int read() throws IOException {
        // After the terminator the source is never read again, so the parser sees end of input at
        // once without waiting for the source to close.
        if (state == STATE_DONE) return -1; 	// nothing more to read!! //

        current = source.read();			  	// read a char from the underlying source //

        if(-1 == current) { state = STATE_DONE; }   // Encountered end of file so return -1 from now on //

        else { // this mess drives a state machine which looks for the end terminator "</FCREQUEST>"
            // the state machine is implemented as a switch statement //

            switch (state) {

                case STATE_BASE :
                    if ( current == (int)'<' ) state = STATE_TAGORCOMMENT;
                    break;

                case STATE_ENDTAG:        // looking for ending tag "</FCREQUEST>" //
                    // if character matches, increment index and compare next character //
                    if ( current == endTag[index] ) {
                        index++;
                        // The final '>' is still returned below, so the caller gets the complete
                        // closing tag.
                        if (index >= endTag.length)
                            state = STATE_DONE;
                    }

                    // if no match, reset state, and index //
                    else {
                        state = STATE_BASE;
                        index = 0;
                    }
                    break;

                case STATE_COMMENTSTART:    // looking for start of comment tag "<!--" //
                    // if character matches, increment index and compare next character //
                    if ( current == commentStart[index] ) {
                        index++;
                        // Inside a comment only "-->" is watched for, so a terminator written
                        // inside a comment does not end the stream.
                        if (index >= commentStart.length)
                            state = STATE_COMMENTEND;
                    }
                    // if no match, reset state, and index //
                    else {
                        index = 0;
                        state = STATE_BASE;
                    }
                    break;

                case STATE_COMMENTEND:    // looking for end of comment tag "-->" //
                    // if character matches, increment index and compare next character //
                    if ( current == commentEnd[index] ) {
                        index++;
                        if (index >= commentEnd.length) {
                            state = STATE_BASE;
                            index = 0;
                        }

                    }
                    // if no match, reset index, but stay in same state //
                    else
                        index = 0;

                    break;

                case STATE_TAGORCOMMENT :    // looking for the start of any tag//
                    // Reached only right after '<'. Any other byte, such as the first letter of an
                    // opening tag, drops back to STATE_BASE.
                    if ( current == (int)'/') {
                        state = STATE_ENDTAG;
                        break;
                    } else if ( current == (int)'!') {
                        state = STATE_COMMENTSTART;
                        break;
                    } else {
                        state = STATE_BASE;
                        break;
                    }
        	}// endswitch state //
        } // end else //

        // Every byte, including comments and the terminator, is passed on unchanged; the state
        // machine only observes.
        return current;
    }
}
