// Stand-in for the QuadFlask colour picker, which no registry here serves: the wheel types, of which
// the dialog in builder/ offers one, colours spaced around the hue circle.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
