// Stand-in for the esafirm image picker's ReturnMode (the system chooser always returns what was picked).
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    CAMERA_ONLY
}
