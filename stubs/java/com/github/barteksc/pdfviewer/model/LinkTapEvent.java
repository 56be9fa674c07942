/* Stand-in for the PDF viewer library (a renderer): a tapped link. */
package com.github.barteksc.pdfviewer.model;

public class LinkTapEvent {

    private final String uri;

    public LinkTapEvent(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
