// Stand-in for the YouTube player activity library's orientation setting.
package com.thefinestartist.ytpa.enums;

public enum Orientation { ONLY_LANDSCAPE }
