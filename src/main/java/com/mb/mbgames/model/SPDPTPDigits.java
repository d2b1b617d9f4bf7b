/*
 * Mutable pair of strings, a digit and its type, built with the default constructor and filled
 * through setters.
 */
package com.mb.mbgames.model;

public class SPDPTPDigits {
    String digit;
    String digit_type;

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public String getDigit_type() {
        return digit_type;
    }

    public void setDigit_type(String digit_type) {
        this.digit_type = digit_type;
    }
}
