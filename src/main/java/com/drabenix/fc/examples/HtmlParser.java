/*
 * Parses an HTML string with Swing's ParserDelegator and records each parser callback as a line of
 * text, which main prints one per line. The anonymous ParserCallback appends to the instance field
 * list, so each parse clears it first and returns that same list object, which a later parse on
 * this HtmlParser clears again.
 */
package com.drabenix.fc.examples;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class HtmlParser {
	/**
	 * Default input for main when no argument is given; it mixes a comment, an empty tag, a
	 * standalone INPUT tag and a non-standard attribute.
	 */
	static public String text = "<HTML><HEAD><TITLE>title text</TITLE></HEAD>"
		+ "<BODY><H1>Heading 1</H1> <!-- comment text -->"
		+ "<><INPUT TYPE='TEXT' NAME='TEXTNAME' VALUE='TEXTVALUE'>"
		+ "<H2 ALIGN='left' foo='bar'>H2 Text</H2></BODY></HTML>";

    private ArrayList list = new ArrayList();
    
	public ArrayList parse(String text) throws IOException
	{
		HTMLEditorKit.ParserCallback pc = 
			new HTMLEditorKit.ParserCallback()
			{
				// Scratch variables shared by both tag handlers; they only hold the current
				// attribute while it is formatted.
				Object attName = null;
				String attValue = null;
			  
				public void flush()
				{
		            list.add("SWISH, flush");
				}
			  
				public void handleComment(char[] data, int pos)
				{
					String comment = new String(data);
		            list.add("At: "+pos+" Comment: " + comment );
				};
			  
				public void	handleEndOfLineString(String data)
				{
		            list.add("EOL: " + data);
				}
			  
				public void handleEndTag(HTML.Tag t, int pos)
				{
		            list.add("At: "+pos+" End Tag: " + t);
				}
			  
				public void handleError(String errorMsg, int pos)
				{
		            list.add("At: "+pos+" Error: " + errorMsg);
				}
			  
				// Called for tags with no separate end tag, such as INPUT here; pos is the
				// character offset in the input.
				public void	handleSimpleTag(HTML.Tag t, MutableAttributeSet a, 
					int pos)
				{
		            list.add("At: "+pos+" Simple Tag: " + t);
				    for (Enumeration e = a.getAttributeNames(); 
				            	e.hasMoreElements(); ) {
						attName = e.nextElement();
					    // String.valueOf turns a null attribute value into the text null instead
					    // of throwing.
					    attValue = String.valueOf(a.getAttribute(attName));
					    list.add("\t"+attName+" = "+attValue);
					}
				}
			  
				public void handleStartTag(HTML.Tag t, MutableAttributeSet a, 
					int pos)
				{
		            list.add("At: "+pos+" Start Tag: " + t);
				    for (Enumeration e = a.getAttributeNames(); 
				            	e.hasMoreElements(); ) {
						attName = e.nextElement();
					    attValue = String.valueOf(a.getAttribute(attName));
					    list.add("\t"+attName+" = "+attValue);
					}
				}
			  
				public void	handleText(char[] data, int pos)
				{
					String text = new String(data);
		            list.add("At: "+pos+" Text: " + text);
				}
			};
			
		list.clear();
		StringReader		sr = new StringReader(text);
		ParserDelegator		pd = new ParserDelegator();

		// The false flag tells the parser to honour, not ignore, a charset declared in the
		// document.
		pd.parse(sr, pc, false);
		
		return( list );
	}

	static public void main(String[] args)
	{
		HtmlParser 		hp = new HtmlParser();
		ArrayList list = null;

		try {
		    if( 0==args.length )
		    {
			    list = hp.parse( text );
		    }
		    else
		    {
			    list = hp.parse( args[0] );
		    }
		}
		catch( IOException e )
		{
			System.out.println( "IOException " + e.toString());
			e.printStackTrace();
		}

        for( int i=0; i < list.size(); i++ )
        {
            System.out.println( (String)list.get(i) );
        }
	}
}
