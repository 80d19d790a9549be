// Stand-in for the AnyThink (TopOn) ads SDK, which no registry here serves:
// a load error. Every load of the stand-in ends in "no fill".
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error every stand-in load reports. */
    public static AdError noFill() {
        return new AdError("4001", "no fill (ad stand-in)");
    }

    public String getFullErrorInfo() {
        return "code: " + code + ", " + desc;
    }
}
