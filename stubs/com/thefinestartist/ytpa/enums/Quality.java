// Replacement for the YouTube player activity library's thumbnail quality: the name of the
// thumbnail's file for that quality.
package com.thefinestartist.ytpa.enums;

public enum Quality {
    MEDIUM("mqdefault");

    public final String fileName;

    Quality(String fileName) {
        this.fileName = fileName;
    }
}
