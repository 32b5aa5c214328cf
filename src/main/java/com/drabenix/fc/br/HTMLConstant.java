package com.drabenix.fc.br;

/**
 *      This class holds static information about the HTML header components,
 *      such as the offsets used to locate the "Content-Type" and "Pragma" fields.
 **/

final class HTMLConstant
{
    // the null character
        protected static char NULL =0;
    // the end of line \n
        protected static char END_LINE ='\n';
    // the character space " "
        protected static char SPACE =' ';
    // Point to the start current content starting from the left
        protected static int START =0;
    // point to start in the HTML_CONTENT [the c in Content]
        protected static int CONTENT_TYPE_START =14;
    //point to the beginning of Pragma
        protected static int PRAGMA_START =24;
    // point to the end of Pragma
        protected static int PRAGMA_END =6;
    // point to the end of Set-Cookie
        protected static int SET_COOKIE_END =10;
    // point to the end of Location
        protected static int LOCATION_END =8;
    // point to the start of the closing page
        protected static int CLOSING_PAGE_START =10;
    // the Content-Type header field name
        protected static String TYPE_CONTENT ="Content-Type:";
}// end of class HTMLConstant
