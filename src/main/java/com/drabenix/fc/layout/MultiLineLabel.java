/*
 * Displays newline-separated text as one LabelCanvas per line, stacked by a MultiLineLayout that
 * uses the given alignment name.
 */
package com.drabenix.fc.layout;

import java.awt.Panel;
import java.util.StringTokenizer;

public class MultiLineLabel extends Panel {
  static final long serialVersionUID = 3900L;


  public MultiLineLabel() {
    this("", "LEFT");
  }
  public MultiLineLabel(String str) {
    this(str, "LEFT");
  }
  public MultiLineLabel(String str, String position) {
    // Empty tokens are skipped, so consecutive newlines leave no blank row.
    StringTokenizer token = new StringTokenizer(str, "\n");
    String strTemp = null;

    this.setLayout(new MultiLineLayout(position));
    while (token.hasMoreTokens()) {
     strTemp = token.nextToken();
     this.add(new LabelCanvas(strTemp));
    } // end while
    strTemp = null;
  }
  
}
