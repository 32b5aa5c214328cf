/*
 * Stacks every child of a container from top to bottom at its preferred size. Each child is placed
 * horizontally by an alignment name of LEFT, CENTER or RIGHT, compared without case; any other
 * name lays out like LEFT. The reported size comes from the same margins and gaps, and the
 * preferred size equals the minimum size. Children are read from the container on each call, so
 * the add and remove hooks keep no state.
 */
package com.drabenix.fc.layout;

public class MultiLineLayout implements java.awt.LayoutManager {

  private String alignment = "";
  /**
   * widthInsets is the side margin, heightInsets the top margin, and heightGap the space added
   * below each child.
   */
  private int widthInsets,heightInsets,heightGap;

  public MultiLineLayout()
  {
    this("LEFT");
  }

  public MultiLineLayout(int widthInsets, int heightInsets, int heightGap,
                         String align) {
    this.widthInsets  = widthInsets;
    this.heightInsets = heightInsets;
    this.heightGap    = heightGap;
    this.alignment    = align;
  }

  public MultiLineLayout(int aInsets, int bInsets, String align) {
    this(aInsets, bInsets, 5, align);
  }

  public MultiLineLayout(String align) {
    // Defaults are a 30 px side margin, a 10 px top margin and a 5 px gap.
    this(30, 10, 5, align);
  }

  public void addLayoutComponent(String name, java.awt.Component comp) {
  }
  public void layoutContainer(java.awt.Container parent) {
    java.awt.Insets insets = parent.getInsets();

    int nextTop = heightInsets + insets.top;
    java.awt.Component comps[]  = parent.getComponents();
    for( int i = 0; i < comps.length; i++ ) {
      java.awt.Dimension d = comps[i].getPreferredSize();
      comps[i].setSize( d.width, d.height );
      if (alignment.equalsIgnoreCase("LEFT")){
         comps[i].setLocation(widthInsets + insets.left, nextTop);
      }else if (alignment.equalsIgnoreCase("CENTER")){
         // CENTER ignores both the container insets and widthInsets.
         int nextLeft =  (parent.getSize().width - d.width )/2;
         comps[i].setLocation(nextLeft, nextTop);
      }else if (alignment.equalsIgnoreCase("RIGHT")){
         // Example: a 200 px wide parent, an 80 px child, widthInsets 30 and no insets give x =
         // 200 - 80 - 30 = 90.
         int nextLeft = (parent.getSize().width - d.width ) - widthInsets - insets.right;
         comps[i].setLocation(nextLeft, nextTop);
      }else{
         comps[i].setLocation(widthInsets + insets.left, nextTop);
      }
      nextTop += heightGap + d.height;
    }
  }
  public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
    java.awt.Insets insets = parent.getInsets();

    int height = heightInsets + insets.top;
    int width  = insets.left + insets.right;

    java.awt.Component comps[] = parent.getComponents();
    for( int i = 0; i < comps.length; i++ ) {
      java.awt.Dimension d = comps[i].getPreferredSize();
      // The gap is counted after every child, including the last; two 20 px children with the
      // defaults and no insets give 10 + 25 + 25 = 60.
      height += heightGap + d.height;
      // Width is the widest child plus both insets and the margin on each side.
      width = Math.max(width, d.width + insets.left + insets.right + widthInsets * 2);
    }
    height += insets.bottom;

    return new java.awt.Dimension(width,height);
  }

  public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
    return minimumLayoutSize(parent);
  }

  public void removeLayoutComponent(java.awt.Component comp) {
  }
}
