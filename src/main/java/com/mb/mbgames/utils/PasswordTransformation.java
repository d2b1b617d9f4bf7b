/*
 * Masks a field by giving the view a wrapper that keeps a reference to the source rather than a
 * copy. Its length follows the source, so cursor and selection positions stay valid, while every
 * character read returns the same dot.
 */
package com.mb.mbgames.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every typed MPIN digit as a dot at once, instead of briefly showing the last digit.
 */
public class PasswordTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
        private final CharSequence source;

        PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            // Ignores both the index and the source, so no typed character is ever returned.
            return '\u25CF';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Slices stay masked, because the wrapper wraps the source's own slice.
            return new PasswordCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Builds one dot per character, so a four-digit source gives four dots.
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < length(); i++)
                masked.append(charAt(i));
            return masked.toString();
        }
    }
}
