/* Stand-in for the PDF viewer library (a renderer): how a page fits the view. */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
