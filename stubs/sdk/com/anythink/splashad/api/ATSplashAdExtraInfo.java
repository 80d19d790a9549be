// Stand-in for the AnyThink (TopOn) ads SDK, which no registry here serves:
// extra information passed when a splash ad closes (never produced).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
