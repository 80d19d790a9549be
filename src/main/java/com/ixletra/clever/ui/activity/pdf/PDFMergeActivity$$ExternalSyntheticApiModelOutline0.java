/*
 * An empty final class with no members or behavior.
 */
package com.ixletra.clever.ui.activity.pdf;

public final class PDFMergeActivity$$ExternalSyntheticApiModelOutline0 {
}
