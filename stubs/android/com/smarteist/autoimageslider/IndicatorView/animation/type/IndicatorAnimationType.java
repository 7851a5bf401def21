// Stand-in for the Auto Image Slider library (not served by any registry reached here).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType { WORM }
