// Stand-in for the AnyThink (TopOn) ads SDK, which no registry here serves:
// the information about a shown ad (never produced, since no ad is ever filled).
package com.anythink.core.api;

public class ATAdInfo {
}
