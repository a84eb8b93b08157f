/*
 * Carries one swipe result, its list position and kind (left, right, click or default), and orders
 * results by position so they can be sorted.
 */
package com.dorvonix.swipedismiss;

public class SwipeInfo implements  Comparable<SwipeInfo>{

  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_CLICK = 3;
  public static final int TYPE_LEFT = 1;
  public static final int TYPE_RIGHT = 2;

  int position;
  int type = TYPE_DEFAULT;

  public SwipeInfo(int pos, int type) {
    this.position = pos;
    this.type = type;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }


  public boolean isToRight(){
    return type == TYPE_RIGHT;
  }

  public boolean isToLeft(){
    return type == TYPE_LEFT;
  }

  public boolean isToClick(){
    return type == TYPE_CLICK;
  }

  @Override
  public int compareTo(SwipeInfo another) {
    // Subtraction gives the sign of the difference: 5 against 2 gives 3, so later positions sort
    // after.
    return position - another.position;
  }
}
